/*
 * Pass-through activity. It reads the path list from ImageListHolder, starts EditorActivity with
 * the chosen path and a new output path, and finishes once the editor's result arrives, copying
 * its code and data to its own caller.
 */
package com.image.singleselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.image.singleselector.entry.ImageListHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Opens the photo editor on the viewer's item at select_position, saving the result as a new
 * IMG_date.jpg beside the original, and hands the editor's result back.
 */
public class EditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = ImageListHolder.getImagePaths();
        int position = getIntent().getIntExtra(StaticFields.ACTION.SELECT_POSITION, 0);
        // An index outside the shared path list ends the activity at once without setResult, so
        // the caller gets RESULT_CANCELED.
        if (position < 0 || position >= paths.size()) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return; // rebuilt by a turn while the editor is open: its result still comes here
        }
        String path = paths.get(position);
        // The name is built from the current time to the second and placed in the source file's
        // folder.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        EditorActivity.start(this, path, new File(new File(path).getParentFile(), name).getAbsolutePath(), "single_image_to_edit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, since only the editor is started from here; its result
        // code and data are passed on unchanged.
        setResult(resultCode, data);
        finish();
    }
}
