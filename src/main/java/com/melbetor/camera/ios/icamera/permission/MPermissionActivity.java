/*
 * Gate activity that asks for storage, camera, audio and fine-location permissions before it opens
 * MainActivity. onCreate builds the list and either shows a prompt layout or goes straight on. The
 * accept button sends request 200. Its result narrows permissionList to the denied entries, then
 * moves on, asks again through MPermissionDialog, or shows that dialog in settings mode. Settings
 * mode sets isOpenSetting, and onResume re-checks the list when the user returns from the system
 * settings screen.
 */
package com.melbetor.camera.ios.icamera.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MPermissionActivity extends Activity implements View.OnClickListener, MPermissionDialogListener {

    /**
     * Kept only for the settings-mode dialog so onResume can dismiss it; it is assigned whenever
     * isOpenSetting becomes true.
     */
    private MPermissionDialog appMinixOpneSettingDialog;
    private boolean isOpenSetting = false;
    /**
     * Starts as all four requested permissions and after each result holds only the denied ones,
     * so a repeat request asks just for those.
     */
    private List<String> permissionList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // True only after a denial with no rationale; onResume also runs on first start, when this
        // is still false, so the check is skipped then.
        if (isOpenSetting) {
            if (MPermissionCompat.isGrantedPermission(MPermissionActivity.this, permissionList)) {
                appMinixOpneSettingDialog.dismiss();
                nextPage();
            }
        }
    }

    private void initView() {
        permissionList.clear();
        permissionList.addAll(Arrays.asList(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION}));

        // Below API 23 no runtime request is made, so the prompt layout appears only on 23+ while
        // some permission is still missing; otherwise MainActivity opens at once.
        if (Build.VERSION.SDK_INT >= 23 && !MPermissionCompat.isGrantedPermission(this, permissionList)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(getResources().getIdentifier("appmix_activity", "layout", getPackageName()));
            findViewById("appmix_accept_permission").setOnClickListener(this);
            return;
        }

        nextPage();
    }

    /**
     * Starts MainActivity by class name in a new task and finishes this activity, so back does not
     * return here.
     */
    private void nextPage() {
        startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName(this, "com.melbetor.camera.ios.icamera.MainActivity"));
        finish();
    }

    /**
     * Resolves a view by its resource name instead of a generated R id.
     */
    private <T extends View> T findViewById(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getPackageName()));
    }

    @Override
    public void onClick(View view) {
        openAcceptPermissions();
    }

    private void openAcceptPermissions() {
        try {
            if (permissionList == null || permissionList.isEmpty()) {
                nextPage();
                return;
            }
            MPermissionCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);
        } catch (Exception ex) {
            // Any failure while requesting still lets the user through to MainActivity.
            ex.printStackTrace();
            nextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches the code passed in openAcceptPermissions; permissions[i] pairs with
        // grantResults[i], so results {granted, denied, granted, denied} for the four requested
        // entries leave permissionList as [CAMERA, ACCESS_FINE_LOCATION].
        if (requestCode == 200) {
            permissionList.clear();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }
            if (permissionList.isEmpty()) {
                nextPage();
            } else if (MPermissionCompat.shouldShowRequestPermissionRationale(MPermissionActivity.this, permissionList)) {
                // Rationale still allowed: the dialog's grant button dismisses it and requests the
                // remaining permissions again.
                isOpenSetting = false;
                new MPermissionDialog(this)
                        .setListener(this)
                        .show();
            } else {
                // No rationale for the remaining list: the grant button opens the app's settings
                // page instead of requesting again.
                isOpenSetting = true;
                appMinixOpneSettingDialog = new MPermissionDialog(this)
                        .setListener(this);
                appMinixOpneSettingDialog.show();
                // Text is set after show() because mTextMessage is looked up in the dialog's
                // onCreate, which runs on the first show; an earlier call would hit a null field.
                appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]")
                        .setGrantButtonMessage("Go to Setting");
            }
        }
    }

    @Override
    public void onGrant(Dialog dialog) {
        // The dialog stays up while settings is open; onResume closes it and moves on once every
        // remaining permission is granted.
        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Ends the flow without opening MainActivity.
        dialog.dismiss();
        finish();
    }
}
