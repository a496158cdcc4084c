/*
 * Checks that the app starts as its manifest describes. The Application object must be the app's
 * own class, and the launcher activity found through the package manager must come up with a
 * laid-out, visible screen.
 */
package com.melbetor.camera.ios.icamera;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void manifestLauncherStartsWithTheApplicationAndShowsItsScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        // A width and height above zero show that layout ran, not only that a view exists.
        assertTrue(screen.isShown() && screen.getWidth() > 0 && screen.getHeight() > 0);
    }
}
