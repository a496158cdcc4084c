/*
 * Demo screen that wires each button to one ad, rating, more-apps, update or navigation call.
 * onCreate works in a fixed order: it initialises the camera SDK with its start-app placement,
 * builds the exit dialog, looks up the buttons by resource name, and then attaches click handlers.
 * Most handlers pass a placement key plus the name of a view that receives the ad, so changing a
 * key or view name here changes which placement or container is used. The exit dialog made in
 * onCreate is kept in a field and shown by onBackPressed.
 */
package com.melbetor.camera.ios.icamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melbetor.camera.ios.icamera.admob.AdmobController;
import com.melbetor.camera.ios.icamera.backads.DialogExitApp;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import com.melbetor.camera.ios.icamera.fan.FANController;
import com.melbetor.camera.ios.icamera.getdata.GetAppDataConfig;
import com.melbetor.camera.ios.icamera.moreapp.MyStore;
import com.melbetor.camera.ios.icamera.object.AppUpdate;
import com.melbetor.camera.ios.icamera.rateapp.RateApp;
import com.melbetor.camera.ios.icamera.updateapp.UpdateApp;
import com.melbetor.camera.ios.icamera.util.Utility;

public class MainActivity extends Activity {

    /**
     * Button fields are filled in onCreate by resolving each id from its name; if the layout has
     * no view with that id, findViewById returns null and the matching setOnClickListener call
     * throws NullPointerException.
     */
    Button btn_loadandshow_admob, btn_banner_admob, btn_native_admob;
    Button btn_loadandshow_fan, btn_banner_fan, btn_native_fan;
    Button btn_rate, btn_more, btn_crash, btn_update;
    Button btn_next2, btn_next3;
    Button btn_late;
    /**
     * Built once in onCreate and reused by every back press; building it already asks
     * AdmobController for the native exit ad, so that request happens even if the dialog is never
     * shown.
     */
    DialogExitApp dialogExitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up from the string activity_main through Utility, so a renamed
        // layout file fails at run time, not at compile time.
        setContentView(Utility.getIdLayout(this, "activity_main"));

        // step 1: init Camera SDK
        iCamera2Controller.initSDK(this, "FULL_START_APP", "viewspl");

        // step 2: init dialog exit app
        dialogExitApp = new DialogExitApp(this, "NATIVE_MAIN_ACTIVITY");

        // step 3: init button
        btn_loadandshow_admob = (Button) findViewById(Utility.getIdView(this, "btn_loadandshow_admob"));
        // All lookups must finish before the listeners below are attached, since each listener
        // call dereferences its field.
        btn_banner_admob = (Button) findViewById(Utility.getIdView(this, "btn_banner_admob"));
        btn_native_admob = (Button) findViewById(Utility.getIdView(this, "btn_native_admob"));
        btn_loadandshow_fan = (Button) findViewById(Utility.getIdView(this, "btn_loadandshow_fan"));
        btn_banner_fan = (Button) findViewById(Utility.getIdView(this, "btn_banner_fan"));
        btn_native_fan = (Button) findViewById(Utility.getIdView(this, "btn_native_fan"));
        btn_rate = (Button) findViewById(Utility.getIdView(this, "btn_rate"));
        btn_late = (Button) findViewById(Utility.getIdView(this, "btn_late"));
        btn_more = (Button) findViewById(Utility.getIdView(this, "btn_more"));
        btn_crash = (Button) findViewById(Utility.getIdView(this, "btn_crash"));
        btn_update = (Button) findViewById(Utility.getIdView(this, "btn_update"));

        // The two navigation buttons differ: btn_next2 opens Main2Activity directly, while
        // btn_next3 goes through a full ad that then opens Main3Activity.
        btn_next2 = (Button) findViewById(Utility.getIdView(this, "btn_next2"));
        btn_next3 = (Button) findViewById(Utility.getIdView(this, "btn_next3"));

        // btn show full admob
        btn_loadandshow_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses placement key FULL_MAIN2_ACTIVITY with an empty view name; the btn_late
                // handler below passes the same pair and differs only in calling the late variant.
                iCamera2Controller.showFullAds(MainActivity.this,"FULL_MAIN2_ACTIVITY", "");
            }
        });

        btn_late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCamera2Controller.showFullAdsLate(MainActivity.this, "FULL_MAIN2_ACTIVITY", "");

            }
        });

        // btn show banner admob
        btn_banner_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Banner and native ads both go into the view named container_ads, which the three
                // FAN buttons below also target.
                iCamera2Controller.showBanner(MainActivity.this, "BANNER_MAIN_ACTIVITY","container_ads");
            }
        });

        // btn show native admob
        btn_native_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCamera2Controller.showNative(MainActivity.this, "NATIVE_MAIN_ACTIVITY","container_ads");
            }
        });

        // btn show full fan
        btn_loadandshow_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FANController takes its own key, full_fan_demo, separate from the
                // iCamera2Controller placement keys used above.
                FANController.LoadAndShowFullAdsWithParam(MainActivity.this, "full_fan_demo", "container_ads");
            }
        });

        // btn show banner fan
        btn_banner_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FANController.showBannerWithNameView(MainActivity.this, "banner_fan_demo","container_ads");
            }
        });

        // btn show native fan
        btn_native_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FANController.showNativeWithNameView(MainActivity.this, "banner_fan_demo","container_ads");
            }
        });

        btn_crash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView iv_crash = (ImageView) findViewById(Utility.getIdView(MainActivity.this, "btn_crash"));
                iv_crash.setImageResource(Utility.getIdDrawable(MainActivity.this, "ic_launcher"));
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 2, 4 and true; the more-apps button below passes the same 2 and 4 but
                // false as its last argument.
                RateApp.rateAppLate(MainActivity.this, 2, 4, true);
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyStore.showMoreAppLate(MainActivity.this, 2, 4, false);
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GetAppDataConfig.appUpdate is read at click time, not in onCreate, so the update
                // dialog gets whatever value that static field holds when the button is pressed.
                AppUpdate appUpdate = GetAppDataConfig.appUpdate;
                UpdateApp.showUpdateApp(MainActivity.this, appUpdate);

            }
        });

        // click btn next activity
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The target is given as a fully qualified class name string, so renaming or moving
              // Main2Activity is not caught by the compiler.
              Utility.nextActivity(MainActivity.this, "com.melbetor.camera.ios.icamera.Main2Activity");
            }
        });

        // show ads and next activity
        btn_next3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Combines a full ad under key FULL_MAIN3_ACTIVITY with navigation to
                // Main3Activity; the empty third argument matches the view name passed by the
                // first full-ad button.
                iCamera2Controller.showFullAdsAndNext(MainActivity.this, "FULL_MAIN3_ACTIVITY", "", "com.melbetor.camera.ios.icamera.Main3Activity");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished here, and leaving by
        // the back key goes through the dialog's confirm button, which finishes this activity.
        dialogExitApp.show();
    }

    public void function(){
        iCamera2Controller.showFullAdsLate(this, "FULL_START_APP", "view_hide");
        iCamera2Controller.showFullAds(this, "FULL_START_APP", "view_hide");
        iCamera2Controller.showFullAdsAndNext(this, "FULL_START_APP", "view_hide","com.melbetor.camera.ios.icamera.Main3Activity");
        iCamera2Controller.showBackAds(this, "back_ads", "img_thankyou");
        iCamera2Controller.showBanner(this, "BANNER_MAIN_ACTIVITY","container_ads");
        iCamera2Controller.showNative(this, "NATIVE_MAIN_ACTIVITY","container_ads");

        AdmobController.LoadAndShowFullAdsWithParam(this, "full_admob_demo", "view_hide");
        FANController.LoadAndShowFullAdsWithParam(this, "full_fan_demo", "container_ads");
        AdmobController.showBannerWithNameView(this, "BANNER_MAIN_ACTIVITY","container_ads");
        AdmobController.showNativeWithNameView(this, "NATIVE_MAIN_ACTIVITY","container_ads");

        // Các chức năng khác
        RateApp.rateAppLate(this, 2,4, false);
        RateApp.rateAppNow(this, true);
        MyStore.showMoreApp(this, true);
        MyStore.showMoreAppLate(this, 2,4, false);
        Utility.nextActivity(this,"com.melbetor.camera.ios.icamera.Main2Activity");

        AdmobController.LoadAndShowFullAdsAndNextActivity(this, "FULL_MAIN3_ACTIVITY", "", "com.melbetor.camera.ios.icamera.Main3Activity");
        AdmobController.ShowBackAds(this, "back_ads", "img_thankyou");
        DialogExitApp dialog = new DialogExitApp(this, "NATIVE_MAIN_ACTIVITY");
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
