package com.image.singleselector;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.image.singleselector.util.IntentUtils;

final class ShowProductImageActivity$21 implements View.OnClickListener {
    final ShowProductImageActivity host;
    /**
     * When true, a click also stores had_goto_google_play_rate as true before the dialog is
     * dismissed.
     */
    final boolean flag;
    final Dialog dialog;

    ShowProductImageActivity$21(ShowProductImageActivity host, boolean z, Dialog dialog) {
        this.host = host;
        this.flag = z;
        this.dialog = dialog;
    }

    @Override public final void onClick(final View view) {
        goToGooglePlay(host, host.getPackageName());
        if (flag) {
            PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("had_goto_google_play_rate", true).apply();
        }
        dialog.dismiss();
    }

    private static void goToGooglePlay(final Context context, final String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        intent.setPackage("com.android.vending");
        if (IntentUtils.canOpen(context, intent)) {
            return;
        }

        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        // The package is cleared so that any app that handles the https link can resolve the
        // intent, not only the store app.
        intent.setPackage(null);
        if (IntentUtils.canOpen(context, intent)) {
            return;
        }

        try {
            ToastUtil.makeText(context, context.getString(R.string.no_google_play_toast)).show();
        } catch (Exception ignore) {
        }
    }
}
