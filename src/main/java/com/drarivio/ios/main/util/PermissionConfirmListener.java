/*
 * Builds the application-details settings intent for this app's package, taken from
 * MyApplication.appContext, and starts it from that context.
 */
package com.drarivio.ios.main.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drarivio.ios.main.ui.MyApplication;

/** The OK button of a "permission denied" dialog: opens this app's page in the system settings. */
public final class PermissionConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + MyApplication.appContext.getPackageName()));
        // The start goes through the application context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }
}
