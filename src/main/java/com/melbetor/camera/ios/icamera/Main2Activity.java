/*
 * Shows the activity_main2 layout, found by name through Utility.getIdLayout rather than through
 * an R constant.
 */
package com.melbetor.camera.ios.icamera;

import android.app.Activity;
import android.os.Bundle;

import com.melbetor.camera.ios.icamera.util.Utility;

public class Main2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utility.getIdLayout(this, "activity_main2"));
    }
}
