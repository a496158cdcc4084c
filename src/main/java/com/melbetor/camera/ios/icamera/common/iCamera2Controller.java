/*
 * Sets up Audience Network, Flurry and StartApp, then routes every ad request to one of three
 * networks. Each show method first reads the shared preferences "ADS_ENABLE" and "ADS_TYPE", both
 * defaulting to 1, and checks connectivity. Type 1 goes to AdmobController, 2 goes to
 * FANController, and any other value goes to StartApp. Views are passed by resource name, and
 * nameView_2 is hidden or shown around the ad. Exceptions thrown inside each method are caught and
 * printed rather than passed to the caller. The static count keeps state across showFullAdsLate
 * calls for the life of the process.
 */
package com.melbetor.camera.ios.icamera.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.a_2;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.melbetor.camera.ios.icamera.admob.AdmobController;
import com.melbetor.camera.ios.icamera.fan.FANController;
import com.melbetor.camera.ios.icamera.getdata.GetAppDataConfig;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class iCamera2Controller {
    public static void initSDK(final Activity content, String nameView_1, String nameView_2) {
        try {

            // Audience Network is initialized here so that later FANController requests have an
            // initialized SDK.
            com.facebook.ads.AudienceNetworkAds.initialize(content);
            // Registers these device hashes so Audience Network serves test ads on those devices.
            AdSettings.addTestDevice("c5aab071-8833-429e-832c-edf3e6e9a1fa");
            AdSettings.addTestDevice("c52a37cb-179a-431e-a26f-8d1676c026b0");
            AdSettings.addTestDevice("9cd91fa6-5a9e-4f2b-9ced-6c7affa52019");
            FlurryAgent.Builder flurryAgent = new FlurryAgent.Builder();
            // Flurry is built with uncaught-exception capture on, and a session resumes if the app
            // returns within 10 seconds.
            flurryAgent.withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10_000)
                    .withLogLevel(Log.VERBOSE)
                    .build(content, Constant.ID_FLURRY);

            final FlurryConfig mFlurryConfig = FlurryConfig.getInstance();
            // The listener is registered before fetchConfig below, so none of its callbacks can be
            // missed.
            mFlurryConfig.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Fetched values take effect only after activateConfig, which then leads to
                    // onActivateComplete reading them.
                    mFlurryConfig.activateConfig();
                    Log.d(Constant.TAG,"onFetchSuccess");
                }

                @Override
                public void onFetchNoChange() {
                    Log.d(Constant.TAG, "onFetchNoChange");
                }

                @Override
                public void onFetchError(boolean b) {
                    Log.d(Constant.TAG, "onFetchError");

                    // If the fetch fails, app data is still loaded, from the default config URL.
                    GetAppDataConfig getAppDataConfig = new GetAppDataConfig(content, Constant.URL_APP_CONFIG_DEFAULT);
                    getAppDataConfig.execute();
                }

                @Override
                public void onActivateComplete(boolean b) {
                    Log.d(Constant.TAG, "onActivateComplete");
                    // When the key is absent, getString returns the default URL. The else branch
                    // runs only if a null comes back, and both branches load app data from a URL.
                    String nameConfig = mFlurryConfig.getString("URL_APP_CONFIG", Constant.URL_APP_CONFIG_DEFAULT);

                    if (nameConfig != null) {
                        GetAppDataConfig getAppDataConfig = new GetAppDataConfig(content, nameConfig);
                        getAppDataConfig.execute();
                    } else {
                        GetAppDataConfig getAppDataConfig = new GetAppDataConfig(content, Constant.URL_APP_CONFIG_DEFAULT);
                        getAppDataConfig.execute();
                    }

                    Log.d(Constant.TAG, nameConfig);
                }

            });

            // The ad below is picked from whatever ADS_ENABLE and ADS_TYPE hold at this moment.
            mFlurryConfig.fetchConfig();
            showFullAds(content, nameView_1, nameView_2);

            StartAppSDK.init(content, Constant.ID_STARTAPP, true);
            // StartApp's own automatic interstitial and splash are turned off, so its ads appear
            // only through the showAd calls in this class.
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();

            new CountDownTimer(3500, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //hàm hiển thị ads
    public static void showFullAds(Activity content, String nameView_1, String nameView_2) {
        try {

            // This gate is shared by every show method. A missing preference counts as enabled, so
            // ads run unless ADS_ENABLE holds a value other than 1, and only when a connection
            // exists.
            if (MySharedPreferences.getInt(content, "ADS_ENABLE", 1) == 1 && Utility.isConnected(content)) {
                int idAds = MySharedPreferences.getInt(content, "ADS_TYPE", 1);
                if (idAds == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.LoadAndShowFullAdsWithParam(content, nameView_1, nameView_2);
                } else if (idAds == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    FANController.LoadAndShowFullAdsWithParam(content, nameView_1, nameView_2);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    StartAppAd.showAd(content);
                    // The StartApp path has no load callback here, so nameView_2 is hidden right
                    // after showAd is called.
                    Utility.setVisibility_Gone(content, nameView_2);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable or No Internet");
                // When ads are skipped, nameView_2 is hidden just as on the StartApp path.
                Utility.setVisibility_Gone(content, nameView_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //hàm hiển thị ads hiển thị next activity
    public static void showFullAdsAndNext(Activity content, String nameView_1, String nameView_2, String nameClas) {
        try {

            // AdmobController handles both the ad and the move to nameClas. The other two paths
            // navigate here themselves.
            if (MySharedPreferences.getInt(content, "ADS_ENABLE", 1) == 1 && Utility.isConnected(content)) {
                int idAds = MySharedPreferences.getInt(content, "ADS_TYPE", 1);
                if (idAds == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.LoadAndShowFullAdsAndNextActivity(content, nameView_1, nameView_2, nameClas);

                } else if (idAds == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    // The FAN path starts the ad, then at once hides nameView_2 and opens nameClas
                    // without waiting for the ad to finish.
                    FANController.LoadAndShowFullAdsWithParam(content, nameView_1, nameView_2);
                    Utility.setVisibility_Gone(content, nameView_2);
                    Utility.nextActivity(content, nameClas);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    Utility.setVisibility_Gone(content, nameView_2);
                    // On StartApp the next activity is started before showAd is called.
                    Utility.nextActivity(content, nameClas);
                    StartAppAd.showAd(content);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable or No Internet");
                // With ads off or no connection this hides the view and moves straight to the
                // next activity.
                Utility.setVisibility_Gone(content, nameView_2);
                Utility.nextActivity(content, nameClas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0 when the process starts and is raised by every showFullAdsLate call, from any
     * activity.
     */
    private static int count = 0;

    public static void showFullAdsLate(Activity content, String nameView_1, String nameView_2) {
        try {

            // first and low come from preferences, falling back to the Constant values. With
            // first=3 and low=5, ads show on calls 3, 5, 7 and so on. Reaching low shows an ad and
            // sets count back to first, so when low is above first, later ads come every low minus
            // first calls.
            int first = MySharedPreferences.getInt(content, "FIRST_SHOW", Constant.FIRST_SHOW);
            int low = MySharedPreferences.getInt(content, "NEXT_SHOW", Constant.NEXT_SHOW);
            Log.d(Constant.TAG, "First & Show: " + first + "  "+ low);
            count++;
            Log.d(Constant.TAG, "Count Show: " + count);

            if (count == first) {
                showFullAds(content, nameView_1, nameView_2);

            }

            if (count == low) {

                showFullAds(content, nameView_1, nameView_2);

                count = first;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //hàm hiển thị ads back
    public static void showBackAds(final Activity content, String nameView_1, String nameView_2) {
        try {

            if (MySharedPreferences.getInt(content, "ADS_ENABLE", 1) == 1 && Utility.isConnected(content)) {
                int idAds = MySharedPreferences.getInt(content, "ADS_TYPE", 1);
                if (idAds == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.ShowBackAds(content, nameView_1, nameView_2);
                } else if (idAds == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    FANController.ShowBackAds(content, nameView_1, nameView_2);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    // Without a back ad from StartApp, nameView_2 is made visible for the 2500 ms
                    // before the activity closes.
                    Utility.setVisibility_Visible(content, nameView_2);

                    // The no-argument Handler binds to the calling thread's Looper, so this must
                    // run on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay the activity is finished and a_2.b() is called, in
                            // that order.
                            content.finish();
                            a_2.b();
                        }
                    }, 2500);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
                // Same delayed close as the StartApp branch, so leaving the screen still completes
                // when ads are off or the device is offline.
                Utility.setVisibility_Visible(content, nameView_2);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.finish();
                        a_2.b();
                    }
                }, 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //hàm hiển thị banner ads
    public static void showBanner(Activity content, String nameView_1, String nameView_2) {
        try {

            // Banners exist only for Admob and FAN. For StartApp, or when ads are off, the views
            // are left exactly as the layout sets them.
            if (MySharedPreferences.getInt(content, "ADS_ENABLE", 1) == 1 && Utility.isConnected(content)) {
                int idAds = MySharedPreferences.getInt(content, "ADS_TYPE", 1);
                if (idAds == 1) {
                    AdmobController.showBannerWithNameView(content, nameView_1, nameView_2);
                } else if (idAds == 2) {
                    FANController.showBannerWithNameView(content, nameView_1, nameView_2);

                } else {
                    Log.d(Constant.TAG, "Ads is StartApp and no banner");
                }

            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //hàm hiển thị ads native
    public static void showNative(Activity content, String nameView_1, String nameView_2) {
        try {

            // Like showBanner, natives are shown only for Admob and FAN, and nothing else is
            // touched in the other cases.
            if (MySharedPreferences.getInt(content, "ADS_ENABLE", 1) == 1 && Utility.isConnected(content)) {
                int idAds = MySharedPreferences.getInt(content, "ADS_TYPE", 1);

                if (idAds == 1) {

                    AdmobController.showNativeWithNameView(content, nameView_1, nameView_2);

                } else if (idAds == 2) {
                    FANController.showNativeWithNameView(content, nameView_1, nameView_2);

                } else {

                    Log.d(Constant.TAG, "Ads is StartApp and no native");
                }

            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
