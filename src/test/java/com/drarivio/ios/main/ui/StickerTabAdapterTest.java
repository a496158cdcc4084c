/*
 * Checks that an emoji download started from the sticker tab adapter ends on its failure path.
 * Binding the row at position 8 shows its download icon, and a click marks the "emojis" preference
 * as "downloading". After the main looper runs, the mark is removed, the icon is still shown, and
 * the adapter's activeUrls has moved to serverUrls. RemoteConfigManager.updateInProgress is set at
 * the end.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.drarivio.ios.main.util.RemoteConfigManager;
import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTabAdapterTest {
    @Test
    public void emojiTabDownloadEndsInItsErrorPathAndSwitchesSource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the plain Activity an AppCompat theme before the adapter inflates its rows with it
        // as context.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // RemoteConfigManager.testMode is static, so this setting stays in force for later tests
        // in the same process.
        RemoteConfigManager.testMode = false;
        StickerTabAdapter adapter = new StickerTabAdapter(activity);
        // Uses view type 8 for position 8, the same value as the position bound next.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 8);
        adapter.onBindViewHolder(holder, 8);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.scene_download_icon).getVisibility());

        holder.itemView.performClick();
        // The mark is written synchronously in the click handler, before any queued work runs.
        assertEquals("downloading", prefs.getString("emojis", null));
        // Runs the main-looper work the click queued, which ends the download and clears the mark.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(prefs.getString("emojis", null));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.scene_download_icon).getVisibility());
        // The next attempt goes to the other source.
        assertSame(adapter.serverUrls, adapter.activeUrls);
        assertTrue(RemoteConfigManager.updateInProgress);
    }
}
