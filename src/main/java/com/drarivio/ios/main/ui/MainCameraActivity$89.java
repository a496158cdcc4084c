/*
 * Click handler for a dialog button. It runs the activity's handleDialogConfirm first and then
 * dismisses the dialog passed to its constructor.
 */
package com.drarivio.ios.main.ui;

import android.app.Dialog;
import android.view.View;

final class MainCameraActivity$89 implements View.OnClickListener {
	final MainCameraActivity activity;
	final Dialog dialog;

	MainCameraActivity$89(MainCameraActivity mainActivity, Dialog shownDialog) {
		activity = mainActivity;
		dialog = shownDialog;
	}

	public final void onClick(View view) {
		activity.handleDialogConfirm();
		dialog.dismiss();
	}
}
