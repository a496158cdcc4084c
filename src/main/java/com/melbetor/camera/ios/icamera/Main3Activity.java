/*
 * Bare screen that only inflates the layout whose id Utility resolves from the name
 * activity_main3; MainActivity's third button opens it after a full ad.
 */
package com.melbetor.camera.ios.icamera;

import android.app.Activity;
import android.os.Bundle;

import com.melbetor.camera.ios.icamera.util.Utility;

public class Main3Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utility.getIdLayout(this, "activity_main3"));
    }
}
