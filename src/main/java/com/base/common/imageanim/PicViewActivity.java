/*
 * Screen that loads the path from its intent into one ImageView with Glide and closes without
 * animation on a tap.
 */
package com.base.common.imageanim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.base.common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Full-screen view of the file in the "image_file" extra; a tap closes it. */
public class PicViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        ImageView picView = (ImageView) findViewById(R.id.pic_view);
        String imageFile = getIntent().getStringExtra("image_file");
        if (imageFile != null) {
            // With the disk cache off, Glide reads the file itself each time instead of a stored
            // disk copy.
            Glide.with(this).load(imageFile).diskCacheStrategy(DiskCacheStrategy.NONE).into(picView);
        }
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations make the screen vanish at once; without the extra the image
                // stays empty but a tap still closes it.
                overridePendingTransition(0, 0);
            }
        });
    }
}
