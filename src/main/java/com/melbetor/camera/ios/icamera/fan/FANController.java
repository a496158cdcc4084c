/*
 * Loads and shows ads through the com.facebook.ads SDK: full-screen interstitials (either before
 * continuing or before leaving a screen), banners, and native ads built from a layout. The
 * Activity passed in is looked up by resource name, and the placement ID is read from
 * MySharedPreferences under a key derived from the caller's string, with a Constant default. Ad
 * objects, target containers and the progress dialog live in static fields, so a new call replaces
 * what an earlier one set. Three entry points fall back when a load fails and the stored ADS_TYPE
 * is 2: they hand the same request to AdmobController, and the plain interstitial otherwise uses
 * StartAppAd.
 */
package com.melbetor.camera.ios.icamera.fan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.a_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.melbetor.camera.ios.icamera.admob.AdmobController;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class FANController {

    /**
     * Current banner; each showBannerWithNameView call creates a new one and overwrites this
     * reference.
     */
    private static AdView adView;
    /**
     * Container used by the last banner call; its children are cleared at the start of the next
     * call so banners do not pile up.
     */
    private static ViewGroup view_Banner;
    /**
     * Container that inflateAd attaches the native layout to; showNativeExit points it at the exit
     * container only for the duration of its inflateAd call.
     */
    private static ViewGroup view_Native;
    private static ViewGroup view_Native_Exit;
    /**
     * Shared by both native paths, so starting a newer load makes an older listener's onAdLoaded
     * see a different object and return early.
     */
    private static NativeAd nativeAd;
    /**
     * Shared by both interstitial methods; each listener's onAdLoaded shows whatever this field
     * holds when the callback runs.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Only one loading dialog is tracked; each interstitial call dismisses any existing one before
     * showing its own.
     */
    public static ProgressDialog progressDialog;
    /**
     * Root of the most recently inflated native layout.
     */
    static LinearLayout lnAdView;

    /**
     * Dismisses the shared dialog unless the activity is already destroyed or finishing, in which
     * case it returns without touching the dialog; any exception is printed and swallowed.
     */
    public static void mDismissProgressDialog(final Activity context) {
        try {
            // Activity.isDestroyed exists only from API 17, so older devices fall back to
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                /* if context is destroyed */
                if (context.isDestroyed()) {
                    return;
                }
            } else if (context.isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
                // Clearing the field makes later null checks treat the dialog as gone, so a repeat
                // call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loading dialog, loads an interstitial and displays it as soon as it loads; view_hide
     * is hidden once the ad is displayed, fails, times out or cannot be requested.
     */
    public static void LoadAndShowFullAdsWithParam(final Activity activity, String idString, final String view_hide) {
        try {
            // Read once, before loading, so the error listener uses the ad type stored at call
            // time; an unset value counts as 1.
            final int type_ads = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
            // When offline, no ad is requested: the view is hidden and the dialog is dismissed
            // straight away.
            if (Utility.isConnected(activity)) {
                if (progressDialog != null) {
                    FANController.mDismissProgressDialog(activity);
                }
                progressDialog = ProgressDialog.show(activity, "", "Loading");
                // Five-second timeout with no per-tick work; if no callback cancels it first,
                // onFinish hides the view and dismisses the dialog, but the load keeps running and
                // onAdLoaded can still show the ad afterwards.
                final CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Gone(activity, view_hide);
                    }
                }.start();

                // For example, idString "main" reads the preference "FAN_main", falling back to
                // the default full-screen ID.
                interstitialAd = new InterstitialAd(activity, MySharedPreferences.getString(activity, "FAN_" + idString, Constant.ID_FULL_ADS_FAN_DEFAULT));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(Constant.TAG, "Interstitial ad displayed.");
                        // Cancelling stops onFinish from repeating the hide-and-dismiss work.
                        mCountDownTimer.cancel();
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Gone(activity, view_hide);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(Constant.TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(Constant.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                        mCountDownTimer.cancel();
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Gone(activity, view_hide);

                        // ADS_TYPE 2 retries the same request through AdmobController; any other
                        // value shows a StartAppAd instead.
                        if (type_ads == 2) {
                            AdmobController.LoadAndShowFullAdsWithParam(activity, idString, view_hide);
                        } else {
                            StartAppAd.showAd(activity);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's loaded
                        Log.d(Constant.TAG, "Interstitial ad is loaded and ready to be displayed!");
                        // The dialog stays up until onInterstitialDisplayed dismisses it.
                        mCountDownTimer.cancel();
                        interstitialAd.show();
                    }


                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(Constant.TAG, "Interstitial ad clicked!");
                        // A click or an impression also stops the timeout.
                        mCountDownTimer.cancel();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(Constant.TAG, "Interstitial ad impression logged!");
                        mCountDownTimer.cancel();
                    }
                });

                interstitialAd.loadAd();
            } else {
                Utility.setVisibility_Gone(activity, view_hide);
                FANController.mDismissProgressDialog(activity);
            }

        } catch (Exception ex) {
            // Any exception while setting up gets the same cleanup as the offline branch.
            ex.printStackTrace();
            Utility.setVisibility_Gone(activity, view_hide);
            FANController.mDismissProgressDialog(activity);
        }
    }

    /**
     * Shows an interstitial and then reveals view_back, finishes the activity and calls a_2.b()
     * after a delay; this finishing step runs on timeout, dismissal, load error, no connection or
     * an exception, but not while a shown ad is still open.
     */
    public static void ShowBackAds(final Activity activity, String idString, final String view_back) {
        try {
            if (Utility.isConnected(activity)) {
                if (progressDialog != null) {
                    FANController.mDismissProgressDialog(activity);
                }
                progressDialog = ProgressDialog.show(activity, "", "Loading");

                final CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Visible(activity, view_back);
                        // The timeout path waits 1500 ms before finishing, whereas the other
                        // finishing paths wait 2500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                a_2.b();
                            }
                        }, 1500);
                    }
                }.start();

                interstitialAd = new InterstitialAd(activity, MySharedPreferences.getString(activity, "FAN_" + idString, Constant.ID_FULL_ADS_FAN_DEFAULT));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(Constant.TAG, "Interstitial ad displayed.");
                        mCountDownTimer.cancel();

                        // The dialog is dismissed 200 ms after display rather than immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FANController.mDismissProgressDialog(activity);
                            }
                        }, 200);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback

                        mCountDownTimer.cancel();
                        // Closing the ad reveals view_back, and the activity finishes 2500 ms
                        // later.
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Visible(activity, view_back);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                a_2.b();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(Constant.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // A load error gives the same ending as dismissal, with no fallback to
                        // another network.
                        mCountDownTimer.cancel();
                        FANController.mDismissProgressDialog(activity);
                        Utility.setVisibility_Visible(activity, view_back);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                a_2.b();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's loaded
                        Log.d(Constant.TAG, "Interstitial ad is loaded and ready to be displayed!");
                        mCountDownTimer.cancel();
                        interstitialAd.show();
                    }


                    // Unlike LoadAndShowFullAdsWithParam, clicks and impressions here leave the
                    // timer running.
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(Constant.TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(Constant.TAG, "Interstitial ad impression logged!");
                    }
                });

                interstitialAd.loadAd();
            } else {
                // Offline path shows no dialog; it reveals view_back and finishes after 2500 ms.
                Utility.setVisibility_Visible(activity, view_back);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        a_2.b();
                    }
                }, 2500);
            }

        } catch (Exception ex) {
            // An exception during setup still reveals view_back and finishes the activity after
            // 2500 ms.
            ex.printStackTrace();
            Utility.setVisibility_Visible(activity, view_back);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    a_2.b();
                }
            }, 2500);
        }
    }

    /**
     * Creates a 50dp-high banner, adds it to the container found by name and starts loading; on
     * error with ADS_TYPE 2 the request goes to AdmobController instead.
     */
    public static void showBannerWithNameView(final Activity activity, String idString, String viewString) {
        try {
            final int type_ads = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
            // Clears the previously used container, which may differ from the one about to be
            // looked up.
            if (!(view_Banner == null)) {
                view_Banner.removeAllViews();
            }

            // Placement ID comes from "FAN_" + idString, defaulting to the banner constant.
            adView = new AdView(activity, MySharedPreferences.getString(activity, "FAN_" + idString, Constant.ID_BANNER_FAN_DEFAULT), AdSize.BANNER_HEIGHT_50);

            // If no view matches the name, findViewById returns null and addView throws, which the
            // catch below absorbs.
            view_Banner = activity.findViewById(Utility.getIdView(activity, viewString));
            view_Banner.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d(Constant.TAG, "Error: " + adError.getErrorMessage());
                    // Other ADS_TYPE values leave the slot empty after an error.
                    if (type_ads == 2) {
                        AdmobController.showBannerWithNameView(activity, idString, viewString);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d(Constant.TAG, "Banner ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            adView.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the container by name, loads a native ad and, once loaded, fills the container through
     * inflateAd.
     */
    public static void showNativeWithNameView(final Activity activity, String idString, String viewString) {
        try {
            final int type_ads = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
            view_Native = activity.findViewById(Utility.getIdView(activity, viewString));
            // Replacing the static nativeAd here invalidates any earlier request still in flight.
            nativeAd = new NativeAd(activity, MySharedPreferences.getString(activity, "FAN_" + idString, Constant.ID_NATIVE_FAN_DEFAULT));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(Constant.TAG, "onMediaDownloaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(Constant.TAG, "onAdClicked");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(Constant.TAG, "onAdLoaded");

                    // Visibility is set before the stale check, so the container is shown even
                    // when a stale ad's content is skipped.
                    view_Native.setVisibility(View.VISIBLE);

                    // The callback's ad must be the one currently stored; otherwise a newer load
                    // has replaced it and this result is dropped.
                    if (nativeAd == null || nativeAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }

                    inflateAd(activity, nativeAd);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load hides the container; with ADS_TYPE 2 AdmobController then
                    // tries the same slot.
                    view_Native.setVisibility(View.GONE);
                    Log.e(Constant.TAG, adError.getErrorMessage());
                    if (type_ads == 2) {
                        AdmobController.showNativeWithNameView(activity, idString, viewString);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Native ad for a container passed directly by the caller; unlike the other methods the
     * preference key is idString itself, with no "FAN_" prefix, and errors only hide the
     * container.
     */
    public static void showNativeExit(final Activity activity, String idString, ViewGroup mViewGroup) {
        try {
            // Stored in a field so the listener callbacks can reach the container.
            view_Native_Exit = mViewGroup;
            nativeAd = new NativeAd(activity, MySharedPreferences.getString(activity, idString, Constant.ID_NATIVE_FAN_DEFAULT));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(Constant.TAG, "onMediaDownloaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(Constant.TAG, "onAdClicked");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(Constant.TAG, "onAdLoaded");

                    view_Native_Exit.setVisibility(View.VISIBLE);

                    if (nativeAd == null || nativeAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }

                    // inflateAd adds its layout to view_Native, so view_Native points at the exit
                    // container for this call and is restored afterwards.
                    ViewGroup previousNative = view_Native;
                    view_Native = view_Native_Exit;
                    inflateAd(activity, nativeAd);
                    view_Native = previousNative;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // No fallback network is tried for the exit slot.
                    view_Native_Exit.setVisibility(View.GONE);
                    Log.e(Constant.TAG, adError.getErrorMessage());
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the native_fan_layout template from the ad's metadata, attaches it to view_Native and
     * registers its title and button for clicks.
     */
    public static void inflateAd(Activity ctx, NativeAd nativeAd) {
        try {
            // Unregister last ad
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Passing view_Native as parent with attachToRoot false gives the layout that parent's
            // layout params without adding it; the add happens below.
            lnAdView = (LinearLayout) inflater.inflate(Utility.getIdLayout(ctx, "native_fan_layout"), view_Native, false);
            // With no container the layout is still built and registered but never attached to the
            // screen.
            if (!(view_Native == null)) {
                view_Native.addView(lnAdView);
            }

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_layout_1"));
            // Inserted at index 0 so the AdChoices icon comes before the other children of
            // native_ad_layout_1.
            AdChoicesView adChoicesView = new AdChoicesView(ctx, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_icon"));
            TextView nativeAdTitle = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_title"));
            MediaView nativeAdMedia = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_media"));
            TextView nativeAdSocialContext = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_social_context"));
            TextView nativeAdBody = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_body"));
            TextView sponsoredLabel = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_sponsored_label"));
            Button nativeAdCallToAction = lnAdView.findViewById(Utility.getIdView(ctx, "native_ad_call_to_action"));

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are clickable; the media and icon views
            // are passed separately to registerViewForInteraction.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(lnAdView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception ex) {
            // A missing view ID throws here, leaving the layout attached but only partly filled.
            ex.printStackTrace();
        }
    }
}
