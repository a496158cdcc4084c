/*
 * Runs the whole app start as one Robolectric test that saves a screenshot of each screen. start()
 * brings up the config server and the cameras before any screen opens. walk() builds each screen
 * from the intent the previous one queued, idles it, hosts the camera preview where needed, draws
 * it to a PNG and taps through WALK. The methods share Robolectric's started-activity queue:
 * allowRequestedPermissions empties it before granting, tapWalkView only peeks at it, and walk()
 * takes the intent that remains.
 */
package com.melbetor.camera.ios.icamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.drarivio.ios.main.ui.MainCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: the Application, then the manifest's
 * launcher activity (the privacy consent, then the camera), then each screen that the one before
 * opens, tapping the views named in WALK as a user would. On the camera screen the start is the
 * GL host: it hands the renderer its surface and draws a frame, so the preview starts. The
 * first-run screens that the launcher no longer opens (splash, permissions, the demo main screen)
 * are walked after it. A screenshot of every screen goes to target/screens/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen
public class AppStart {
    /** View ids, by name, that the walk taps on the screen that holds them. */
    private static final String[] WALK = {"tv_agree", "btn_agree", "btn_skip",
            "appadx_view_start", "appadx_btn_skip_ad", "appmix_accept_permission", "btn_next3", "parent"};
    /**
     * Caps each walk, so screens that open each other in a cycle cannot keep the test running
     * forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // The remote config server, which runs elsewhere for the real app, runs on this machine.
        configserver.AppConfigServer.start(new File("stubs/configserver").getAbsoluteFile());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The cameras must exist before the camera screen opens, or it has none to open.
        installCameras();
        System.out.println("Application: " + app.getClass().getName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The launcher intent comes from the manifest, as on a device, and the number returned is
        // where the second walk's screenshots continue.
        int n = walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), dir, 1);
        walk(new Intent(app, com.melbetor.camera.ios.icamera.permission.SupportSplashActivity.class), dir, n);
    }

    /** Walks from the screen the intent opens, numbering the screenshots from n; answers the next number. */
    private static int walk(Intent intent, File dir, int n) throws Exception {
        // n grows by one per screen and ends as the next free number. For example, starting at 1
        // with three screens, the loop stops with n at 4, so the splash walk names its first shot
        // 4-…; each walk takes at most MAX_SCREENS shots.
        for (int last = n + MAX_SCREENS; intent != null && n < last; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The user looks at the screen for a few seconds (splash animations, ad timeouts).
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Only the camera screen needs the renderer calls, because the test plays the GL
            // thread's part there.
            if (activity instanceof MainCameraActivity) {
                hostPreview((MainCameraActivity) activity);
            }
            String name = activity.getClass().getSimpleName();
            // Names such as 3-MainActivity.png keep the shots in walk order.
            File shot = new File(dir, n + "-" + name + ".png");
            screenshot(activity, shot);
            System.out.println("Screen " + n + ": " + name + " -> " + shot);
            tapWalkView(activity);
            // Takes the intent that tapWalkView left in the queue; null ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return n;
    }

    /** The device's cameras (Robolectric's camera shadow): a back and a front one, with video sizes as phones list them. */
    private static void installCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Ids 0 and 1 match CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so camera 0 faces back
            // and camera 1 faces front.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            Camera camera = Camera.open(id);
            camera.getParameters().set("video-size-values", "1280x720,640x480");
            // Releasing each camera leaves it free for the app to open later.
            camera.release();
        }
    }

    /** What the GL thread does once the preview's surface exists: create, size, draw a frame. */
    private static void hostPreview(MainCameraActivity camera) {
        View surface = camera.glRootView;
        camera.glRender.onSurfaceCreated(null, null);
        // The renderer is sized to the view's laid-out width and height, which exist because setup
        // and the idle above have already run.
        camera.glRender.onSurfaceChanged(null, surface.getWidth(), surface.getHeight());
        camera.glRender.onDrawFrame(null);
        System.out.println("Camera preview: " + (camera.glRender.cameraPreview.previewing ? "started" : "not started"));
        // Two seconds let the preview's posted work settle before the screenshot.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the WALK views shown, in order, until one opens the next screen. */
    private static void tapWalkView(Activity activity) {
        for (String id : WALK) {
            // getIdentifier returns 0 for a name absent from the app's resources, and such names
            // are skipped.
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            View view = res == 0 ? null : activity.findViewById(res);
            // Hidden views are skipped, so a name that is in the layout but not on screen is not
            // tapped.
            if (view != null && view.isShown()) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                allowRequestedPermissions(activity);
                // peek leaves the intent in the queue for walk(); a tap that opens nothing falls
                // through to the next name in WALK.
                if (Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
                    return;
                }
            }
        }
    }

    /** The user allows the permissions the screen asked for. */
    private static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Drains the intents queued so far, including the system permission screen the request
        // opened, so walk() does not take it as the next app screen.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // The system's permission screen, which the user answers here.
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission and
        // matches the grant above.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Runs whatever the result handler posted, such as the start of the next screen.
        ShadowLooper.idleMainLooper();
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so a screen that has not been laid out
        // still yields a 1 by 1 image.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // In native graphics mode the draw writes real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
