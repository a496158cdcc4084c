/*
 * Opens the video preview screen for the saved file, passing the time since lastSensorTime in
 * whole seconds.
 */
package com.drarivio.ios.main.ui;

import android.content.Intent;

final class MainCameraActivity$61 implements Runnable {
    final MainCameraActivity mainActivity;
    final String savedMediaFile;

    MainCameraActivity$61(MainCameraActivity paramMainCameraActivity, String paramString) {
        mainActivity = paramMainCameraActivity;
        savedMediaFile = paramString;
    }

    public final void run() {

        // Elapsed milliseconds since lastSensorTime, measured when this task runs.
        long l = System.currentTimeMillis() - mainActivity.lastSensorTime;
        Intent localIntent = new Intent(mainActivity, CameraShowVideoActivity.class);
        // The division is on longs, so seconds are truncated before Math.round: 2999 ms gives 2.
        localIntent.putExtra("video_time", Math.round(l / 1000L));
        localIntent.putExtra("saved_media_file", savedMediaFile);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP: activities above an existing preview screen in the task
        // are closed instead of a second one being stacked.
        localIntent.setFlags(67108864);
        mainActivity.startActivity(localIntent);
        mainActivity.overridePendingTransition(com.drarivio.ios.main.R.anim.activity_in, 0);
    }
}
