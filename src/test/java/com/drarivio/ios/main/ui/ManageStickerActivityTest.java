/*
 * Checks that a downloaded sticker effect is listed, and that deleting it removes its folder and
 * its stored state. The test seeds a folder and a "downloaded" preference, opens
 * ManageStickerActivity, and waits for the list to fill. It then clicks the first row's delete
 * view and checks the folder, the preference, one "update_sticker_state" local broadcast and the
 * empty-list view. Steps that finish later on the main looper are awaited through settle.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageStickerActivityTest {
    /**
     * Polls an assertion: each round idles the main looper, runs the check and returns if it
     * passes, or sleeps 20 ms after an AssertionError. After 100 failed rounds (about 2 s of
     * sleep) the check runs once more outside the try, so its failure reaches JUnit with the real
     * message.
     */
    private static void settle(Runnable until) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                until.run();
                return;
            } catch (AssertionError e) {
                Thread.sleep(20);
            }
        }
        until.run();
    }

    @Test
    public void downloadedEffectIsListedAndDeleted() throws Exception {
        // The folder name matches the preference key, so the activity finds both the file and its
        // "downloaded" state for the same effect.
        File effect = new File(StoragePaths.getOnlineEffectPath(), "glasses_2");
        effect.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("glasses_2", "downloaded").apply();

        ManageStickerActivity activity = Robolectric.buildActivity(ManageStickerActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.st);
        settle(() -> assertEquals(1, list.getAdapter().getItemCount()));

        // Creates and binds a row holder directly at position 0, so its delete view can be clicked
        // without laying out the RecyclerView.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // A one-element array holds the count, because the anonymous receiver can only capture
        // effectively final locals.
        final int[] cameraListsUpdated = {0};
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                cameraListsUpdated[0]++;
            }
        }, new android.content.IntentFilter("update_sticker_state"));
        holder.itemView.findViewById(R.id.manage_sticker_delete).performClick();

        // The folder and the preference are checked right after the click, so both must be removed
        // synchronously in the click handler; only the broadcast and the reload are awaited.
        assertFalse(effect.exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("glasses_2", null));
        settle(() -> assertEquals(1, cameraListsUpdated[0]));
        // The list reloads and, now empty, shows the empty view.
        settle(() -> assertEquals(View.VISIBLE, activity.findViewById(R.id.store_start_btn).getVisibility()));
    }
}
