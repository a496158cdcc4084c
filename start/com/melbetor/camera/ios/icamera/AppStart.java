package com.melbetor.camera.ios.icamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the Application, then the manifest's
 * launcher activity, then each screen that the one before opens, tapping the views named in
 * WALK as a user would. A screenshot of every screen goes to target/screens/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** View ids, by name, that the walk taps on the screen that holds them. */
    private static final String[] WALK = {"tv_agree", "btn_agree", "btn_skip"};
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            ShadowLooper.idleMainLooper();
            String name = activity.getClass().getSimpleName();
            File shot = new File(dir, n + "-" + name + ".png");
            screenshot(activity, shot);
            System.out.println("Screen " + n + ": " + name + " -> " + shot);
            tapWalkView(activity);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void tapWalkView(Activity activity) {
        for (String id : WALK) {
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            View view = res == 0 ? null : activity.findViewById(res);
            if (view != null && view.isShown()) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
