/*
 * Reads the saved file's path and rotation from the launching Intent, decodes the whole file,
 * turns it when needed and shows it in one ImageView, all in onCreate on the main thread. The Back
 * view only finishes the activity.
 */
package com.drarivio.ios.main.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.base.common.rate.AppConfig;
import com.drarivio.ios.main.R;

/**
 * Photo review: shows the picture just taken ("saved_image_file"), turned by the device's
 * rotation at the time of the shot ("saved_image_rotation", degrees); Back returns to the camera.
 */
public class CameraShowPictureActivity extends AppCompatActivity {
    ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_show_picture);
        pictureView = (ImageView) findViewById(R.id.review_picture);
        findViewById(R.id.review_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("saved_image_file");
        // A camera may only tag its JPEG with the turn, which decodeFile doesn't apply.
        int rotation = getIntent().getIntExtra("saved_image_rotation", 0) + AppConfig.getImageDegree(path);
        // A missing path or an unreadable file leaves picture null, which clears the ImageView.
        Bitmap picture = path != null ? BitmapFactory.decodeFile(path) : null;
        if (picture != null && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // With the matrix, createBitmap returns a new, filtered, turned bitmap; width and
            // height swap for a turn of 90 or 270.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        }
        pictureView.setImageBitmap(picture);
    }
}
