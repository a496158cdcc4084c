/*
 * Runnable that lowers its own thread to priority 10 (Process.THREAD_PRIORITY_BACKGROUND), then
 * calls access$38700 on the activity.
 */
package com.drarivio.ios.main.ui;

final class MainCameraActivity$9 implements Runnable {
	final MainCameraActivity activity;

	MainCameraActivity$9(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	public final void run() {
		android.os.Process.setThreadPriority(10);
		MainCameraActivity.access$38700(activity);
	}
}
