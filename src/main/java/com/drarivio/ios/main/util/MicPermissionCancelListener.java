/*
 * Cancel handler that only dismisses the dialog; unlike PermissionCancelListener it leaves the
 * activity running.
 */
package com.drarivio.ios.main.util;

import android.content.DialogInterface;

/** The Cancel button of the microphone permission dialog: the camera goes on without sound. */
public final class MicPermissionCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
