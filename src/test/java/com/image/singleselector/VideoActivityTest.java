/*
 * Drives the video player screen while Robolectric's main looper stays paused. play() opens the
 * activity with a media path extra, hands it a ready surface by hand and lets it start. Each test
 * then clicks controls and moves the looper clock forward with idle() so that playback time
 * passes. Screen state is read back from view text, text colours and the resource ids that icons
 * were made from, along with the activity's ended flag and savedPath.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static void idle(long ms) {
        // Only tasks that fall due within the given span run, so positions and ends move by
        // exactly the span asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The player as the viewer's play button opens it, with its surface ready and playing. */
    private static VideoActivity play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("saved_media_file", path);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        // The fake holder never reports a surface by itself, so every registered callback is told
        // here that one exists; without this the player has nothing to draw on.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs the work the activity posted while it started playback.
        idle(10);
        return activity;
    }

    private static String text(VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(VideoActivity activity, int id) {
        // Drawables are compared by the resource id they were made from, so no bitmaps need to be
        // compared.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksLoopsAndChangesSpeed() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The zone is changed only while the activity is built and is put back in finally, because
        // the default zone is shared by every later test in this JVM.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour zone
        VideoActivity activity;
        try {
            activity = play(Media.add("play.mp4", 1_000_000));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // Under a half-hour offset, a time formatted in the local zone would be off by thirty
        // minutes, so 00:03 here shows the duration is formatted without any zone offset.
        assertEquals("00:03", text(activity, R.id.video_duration_text));
        // One second of playback moves the position text to 00:01.
        idle(1000);
        assertEquals("00:01", text(activity, R.id.video_position_text));

        // Each click swaps the play button's icon between video_pause and video_play.
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(R.drawable.video_pause, icon(activity, R.id.btn_play));
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(R.drawable.video_play, icon(activity, R.id.btn_play));

        SeekBar seekBar = activity.findViewById(R.id.video_sb);
        // fromUser true makes the listener treat the call as a drag by the user, and the 100 ms
        // idle lets the seek land before the position text is read.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        idle(100);
        assertEquals("00:02", text(activity, R.id.video_position_text));

        activity.findViewById(R.id.speed_2).performClick();
        // The chosen speed takes the highlight colour and the speed it replaces goes back to
        // opaque white, so only one speed shows as selected.
        assertEquals(0xFFF7B935, ((TextView) activity.findViewById(R.id.speed_2)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.speed_1)).getCurrentTextColor());

        // With loop on, the end starts the video again; with it off, playback stops there.
        activity.findViewById(R.id.btn_loop).performClick();
        assertEquals(R.drawable.ic_loop_on, icon(activity, R.id.btn_loop));
        // 3500 ms is longer than the 00:03 duration, so each idle runs past the end once.
        idle(3500);
        assertFalse(activity.ended);
        activity.findViewById(R.id.btn_loop).performClick();
        idle(3500);
        assertTrue(activity.ended);
        assertEquals(R.drawable.video_pause, icon(activity, R.id.btn_play));

        activity.findViewById(R.id.btn_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog's duration matches the duration text shown on the player.
        assertEquals("Duration: 00:03", ((TextView) info.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void grabbedFrameIsSavedAsJpegAndCanBeDeletedKeptOrShared() throws Exception {
        VideoActivity activity = play(Media.add("grab.mp4", 1_000_000));
        idle(3500);
        activity.findViewById(R.id.btn_shoot).performClick();
        idle(300);
        // savedPath holds the path of the latest grab and is read again after each grab.
        File saved = new File(activity.savedPath);
        assertTrue(saved.exists());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Media.FOLDER), saved.getParentFile());
        // Save keeps the file that the grab has already written.
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_save).performClick();
        assertTrue(saved.exists());

        // Without the wait the next grab would get the same name, and the exists checks at the end
        // could not tell the frames apart.
        Thread.sleep(1100); // frame files are named by the second
        activity.findViewById(R.id.btn_shoot).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        File second = new File(activity.savedPath);
        dialog.findViewById(R.id.shoot_share).performClick();
        // Share starts a chooser for a result; the send intent sits inside it as EXTRA_INTENT and
        // carries the frame as EXTRA_STREAM.
        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        // The stream is a content uri under the provider authority named after the app package,
        // not a file path.
        assertEquals("com.melbetor.camera.ios.icamera.provider", uri.getAuthority());

        Thread.sleep(1100);
        activity.findViewById(R.id.btn_shoot).performClick();
        idle(300);
        File third = new File(activity.savedPath);
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_delete).performClick();
        // Delete removes only the frame whose dialog it belongs to; the saved and shared frames
        // stay.
        assertFalse(third.exists());
        assertTrue(second.exists());
        assertTrue(saved.exists());
    }
}
