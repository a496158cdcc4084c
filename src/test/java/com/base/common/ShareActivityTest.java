/*
 * Robolectric tests for ShareActivity and the PicViewActivity it opens. Each test starts the
 * activity on a photo path as if it came from the camera, taps its buttons, and checks the intents
 * it starts, the toasts it shows and the broadcasts it sends. tap resets lastClickTime before
 * every click; without that, every tap after the first in a test would fall inside the debounce
 * and be dropped. Started intents are taken from the shadow's queue in order, with one
 * getNextStartedActivity for each tap that starts something.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.base.common.imageanim.PicViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * extra_output carries the photo path and enter_from_camera is set to true; setup takes the
     * activity through create, start and resume, so its views exist when the test looks for them.
     */
    private ShareActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("extra_output", path).putExtra("enter_from_camera", true);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** The same tap counts only after the shared 500 ms debounce. */
    private static void tap(ShareActivity activity, int id) {
        // Zero makes the next click count, however recent the previous one was.
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    @Test
    public void sharesToInstalledAppsAndOpensViewer() throws Exception {
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "ShareHandler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), instagram);
        // The file only has to exist, not hold an image; the other test shows that a missing file
        // makes sharing fail.
        File photo = File.createTempFile("photo", ".jpg");
        new FileOutputStream(photo).close();

        ShareActivity activity = open(photo.getPath());
        // The installed-app scan runs on its own thread.
        for (int i = 0; i < 100 && !activity.instagramInstalled; i++) {
            Thread.sleep(20);
        }
        assertTrue(activity.instagramInstalled);

        tap(activity, R.id.instagram);
        // The share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND pinned to the
        // registered package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("image/*", share.getType());

        // The target app for this button was never registered, so the activity shows a toast
        // instead of starting anything.
        tap(activity, R.id.twitter);
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());

        // The general share button opens a chooser around a plain ACTION_SEND with no package set.
        tap(activity, R.id.more_share);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The preview opens PicViewActivity with the path in image_file; the viewer is then built
        // from that same intent, and a click on its picture must finish it.
        tap(activity, R.id.profile_image);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("image_file"));
        PicViewActivity picView = Robolectric.buildActivity(PicViewActivity.class, viewer).setup().get();
        picView.findViewById(R.id.pic_view).performClick();
        assertTrue(picView.isFinishing());
    }

    @Test
    public void missingFileSharesNothingAndMakeAgainClosesScreens() {
        // A path in the cache folder where no file was ever created.
        ShareActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath());
        // With no file, more_share starts nothing and shows the Error! toast.
        tap(activity, R.id.more_share);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());

        final List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // The receiver is registered before the tap so that it is in place when receiver_finish is
        // sent.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("receiver_finish"));
        tap(activity, R.id.make_again);
        // Idling the main looper runs any delivery that was posted to it before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receiver_finish", received.get(0));
        assertTrue(activity.isFinishing());
    }
}
