/*
 * Callbacks MPermissionDialog makes when its grant or later button is tapped.
 */
package com.melbetor.camera.ios.icamera.permission;

import android.app.Dialog;

public interface MPermissionDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
