/*
 * A full-screen viewer that pages horizontally through a list of photo and mp4 file paths and acts
 * on the page being shown: favorite, share, delete, edit, show details and rate. onCreate takes
 * the path list from ImageListHolder and gives it to an ImagePagerAdapter on a SpeedRecyclerView.
 * An ImageSelector is attached to the same view, and every button handler reads its currentIndex
 * as the page in view. Local broadcasts tie the screen to others: actionReceiver closes it, plays
 * videos or puts a new file in front, and the handlers send reload and finish actions of their
 * own. Favorites are changed in the shared ImageSelection.favorites list and written to SQLite in
 * onStop. Default shared preferences carry the reload, ad-free and prime flags read across the
 * methods.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.AppInfo;
import com.base.common.toast.ToastUtil;
import com.base.common.rate.AppConfig;
import com.base.common.rate.EditionChecker;
import com.base.common.rate.ShowFrequencyChecker;
import com.image.singleselector.adapter.ImagePagerAdapter;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageListHolder;
import com.image.singleselector.util.ImageSelection;
import com.image.singleselector.view.ImageSelector;
import com.image.singleselector.view.SpeedRecyclerView;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import com.melbetor.camera.ios.icamera.rateapp.RateApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Each handler checks currentIndex against imagePaths.size() before reading a path. The list
 * shrinks on delete and grows when a new file is put in front, so an index saved earlier can point
 * past its end.
 */
public class ShowProductImageActivity extends AppCompatActivity {

    /**
     * The launching intent is kept so that the delete handler can later read its action and tell a
     * viewer opened by ACTION_VIEW from one opened inside the app.
     */
    private Intent intent;
    /**
     * Read together with reloadImage. When either is true on the way out, the back and home paths
     * broadcast "reload_image_from_sdcard". onPause clears both.
     */
    boolean reloadVideo;
    /**
     * Set to true by the delete confirmation, so the next exit through back or home asks other
     * screens to reload the files from storage.
     */
    boolean reloadImage;
    /**
     * Its currentIndex is the page the handlers act on. onCreate seeds it from selectPosition and
     * onSaveInstanceState stores it.
     */
    ImageSelector imageSelector;
    SimpleDateFormat dateTimeFormat;
    SimpleDateFormat durationFormat;

    /**
     * This empty list is replaced in onCreate by the holder's list. The adapter's paths field is
     * pointed at this same list object, so adds and removes made here are what the adapter draws
     * after a notify call.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Screen height over width. For a 1080 by 2340 pixel display this is 2340 / 1080 ≈ 2.17.
     */
    private float aspectRatio;
    SpeedRecyclerView recyclerView;
    ImagePagerAdapter imageAdapter;
    LinearLayoutManager layoutManager;

    /**
     * With inJustDecodeBounds set, a decode through these options fills in only the image's width
     * and height and returns no bitmap.
     */
    BitmapFactory.Options decodeOptions;

    private RelativeLayout backUpGalleryLayout;

    private LinearLayout backToMainButton;
    private ImageView backToMainIcon;

    private LinearLayout favoriteButton;
    ImageView favoriteIcon;
    private LinearLayout beautyButton;
    private ImageView beautyIcon;
    private LinearLayout editButton;
    private ImageView editIcon;
    private FrameLayout editIconBg;

    private LinearLayout deleteButton;
    private LinearLayout detailButton;
    private LinearLayout rateButton;
    private ImageView rateImage;
    private LinearLayout shareButton;
    private LinearLayout whatsappShareButton;
    private LinearLayout twitterShareButton;
    private LinearLayout facebookShareButton;
    private LinearLayout instagramShareButton;
    private LinearLayout linkedinShareButton;
    private LinearLayout moreShareButton;
    private LinearLayout downButton;
    LinearLayout snackbarLayout;
    private LinearLayout albumButton;
    private LinearLayout primeLayout;
    private ImageView primeIcon;
    FrameLayout primeBannerLayout;
    FrameLayout primeRemoveAdBannerLayout;
    private ImageView primeBannerClose;
    private ImageView primeRemoveAdBannerClose;

    private LinearLayout coinLayout;
    private TextView coinText;

    /**
     * Static, so it outlives this screen. onCreate sets it on every launch to the uppercased
     * network country code, or to the locale's country when the network gives none.
     */
    public static String countryCode;

    /**
     * Written by the refresh methods and by most handlers whenever they read the current page.
     * shareToApp sends whatever path was stored here last.
     */
    String currentPath;
    /**
     * The extra that says where the viewer was opened from. A missing extra is treated as
     * "select_image_from_main", which reverses the list order.
     */
    private String selectSource = null;
    private int selectPosition = 0;
    String folderPath;

    private ObjectAnimator rotationAnimator;

    private String appPath;

    private Calendar calendar;
    private int enterProductionCount;
    SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Holds the path of a newly made file that should be put in front of the list. Both the
     * receiver and onActivityResult set it to null once it has been handled, so the same file is
     * not added twice.
     */
    String videoShootPath;

    File currentFile;

    ProgressDialog loadingDialog;

    boolean hasFacebook;
    boolean hasInstagram;
    boolean hasTwitter;
    boolean hasWhatsapp;
    boolean hasLinkedin;
    String pendingImagePath;
    /**
     * Set when the user closes a prime banner. Each place that hides the share sheet checks it
     * before showing a banner again.
     */
    boolean adShown = false;

    Random random = new Random();

    long lastTime;
    long elapsedTime;

    String lastPath;

    String extraPath;

    String tempPathS;
    String tempPathR;
    String tempPathU;
    String tempPathT;

    String displayName;
    String dateTaken;
    String fileSize;
    String dataPath;
    String imageWidth;
    String imageHeight;
    String locationAddress;
    long videoDuration;

    /**
     * Registered at the end of onCreate for the seven actions listed in the filter and
     * unregistered in onDestroy. LocalBroadcastManager delivers to it on the main thread, so it
     * can touch views directly.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();


            // "finish_production_activity" also reaches this same instance when onActivityResult
            // sends it, which is how a result from the edit or video screen closes the viewer.
            if (action.equals("finish_production_activity")) {
                finish();
            } else if (action.equals("image_double_tab_enable")) {
                // These two actions only flip the flag on the SpeedRecyclerView. The delete
                // handler also clears it after removing a page.
                ShowProductImageActivity.this.recyclerView.doubleTapEnabled = true;
            } else if (action.equals("image_double_tab_disable")) {
                ShowProductImageActivity.this.recyclerView.doubleTapEnabled = false;
            } else if (action.equals("play_video")) {

                try {
                    // The page is played only if its path contains ".mp4". Any other page, or an
                    // index out of range, makes the action do nothing, and an exception while
                    // starting the activity is swallowed.
                    int currentIndex = imageSelector.currentIndex;
                    if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                        currentPath = imagePaths.get(currentIndex);
                        if (currentPath.contains(".mp4")) {
                            Intent playVideoIntent = new Intent(ShowProductImageActivity.this, VideoActivity.class);
                            playVideoIntent.putExtra("saved_media_file", currentPath);
                            playVideoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(playVideoIntent);
                            overridePendingTransition(Res.AnimRes.activity_in, 0);
                        }
                    }
                } catch (Exception e) {
                }

            } else if (action.equals("receiver_finish")) {
                // The edit handler sends this same action for image pages, so opening the editor
                // closes this viewer through here. Broadcast delivery is asynchronous, so the
                // handler's startActivityForResult runs before this finish.
                finish();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                localBroadcastManager.sendBroadcast(new Intent("finish_activity"));


            } else if (action.equals("dismiss_share_anima")) {
                // Collapses the share sheet: it slides down by its own height over 300 ms and is
                // set to GONE only when the animation ends. The same pattern is repeated in the
                // background, home, album, down and back-key handlers.
                if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            snackbarLayout.setVisibility(View.GONE);
                            // A banner comes back only when neither the "is_remove_ad" nor the
                            // "is_prime_month" flag is set, the edition is not the iOS-style one,
                            // and the user has not closed a banner (adShown). The S10 edition
                            // shows the remove-ad banner and every other edition shows the prime
                            // banner. A banner that was never inflated stays null and is skipped.
                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                                    && !EditionChecker.isIosCamera(getPackageName())) {
                                if (!EditionChecker.isOneS10Camera(getPackageName())) {
                                    if (!adShown && ShowProductImageActivity.this.primeBannerLayout != null) {
                                        ShowProductImageActivity.this.primeBannerLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!adShown && ShowProductImageActivity.this.primeRemoveAdBannerLayout != null) {
                                        ShowProductImageActivity.this.primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            } else if (action.equals("refresh_video_shoot_image")) {
                // The extra is copied to videoShootPath so that the same put-in-front steps used
                // by onActivityResult apply. A null extra skips the whole block, including the
                // reload broadcast.
                String path = intent.getStringExtra("video_shoot_image_path");
                videoShootPath = path;
                if (videoShootPath != null) {
                    currentFile = new File(videoShootPath);
                    if (currentFile.exists()) {
                        // The new file goes in at index 0, so each existing page moves up by one.
                        // For example, the page at index 3 is at index 4 afterwards.
                        imagePaths.add(0, videoShootPath);
                        imageAdapter.paths = imagePaths;
                        imageAdapter.notifyDataSetChanged();

                        // Setting the adapter again after notifyDataSetChanged rebuilds the pages.
                        // The list is made transparent and the loading dialog is shown, so the
                        // rebuild and the jump to the new first page are not seen.
                        recyclerView.setAdapter(imageAdapter);
                        try {
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        } catch (Exception e) {
                        }
                        ShowProductImageActivity.this.recyclerView.setAlpha(0);
                        // The scroll to position 0, the dismissal of the dialog and the restore of
                        // alpha happen 100 ms later in a posted runnable, after the adapter swap
                        // has been queued on the same view. An exception while scrolling or
                        // dismissing is swallowed, but alpha is still set back to 1.
                        ShowProductImageActivity.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    ShowProductImageActivity.this.recyclerView.scrollToPosition(0);
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }

                                ShowProductImageActivity.this.recyclerView.setAlpha(1.0f);
                            }
                        }, 100);
                    } else {
                        // Falls back to a PNG with the same name. replace changes every ".jpg" in
                        // the path, so "/DCIM/a.jpg" becomes "/DCIM/a.png". If neither file
                        // exists, nothing is added.
                        videoShootPath = videoShootPath.replace(".jpg", ".png");
                        currentFile = new File(videoShootPath);
                        if (currentFile.exists()) {
                            imagePaths.add(0, videoShootPath);
                            imageAdapter.paths = imagePaths;
                            imageAdapter.notifyDataSetChanged();

                            recyclerView.setAdapter(imageAdapter);
                            try {
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                            } catch (Exception e) {
                            }
                            ShowProductImageActivity.this.recyclerView.setAlpha(0);
                            ShowProductImageActivity.this.recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        ShowProductImageActivity.this.recyclerView.scrollToPosition(0);
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }

                                    ShowProductImageActivity.this.recyclerView.setAlpha(1.0f);
                                }
                            }, 100);

                        }
                    }
                    // Sent whenever the extra was present, even if neither the .jpg nor the .png
                    // file was found.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                    localBroadcastManager.sendBroadcast(new Intent("reload_image_from_sdcard"));
                    videoShootPath = null;

                }

            }

        }
    };

    /**
     * Uses the same "select_position" key as the launching extra. onCreate reads the saved value
     * over the extra, so a rebuilt screen reopens at the page that was showing.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_position", imageSelector.currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try. Any exception finishes the activity and shows an "open
        // error" toast, so a failure partway through never leaves a half-built viewer on screen.
        try {
            super.onCreate(savedInstanceState);

            float width = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float height = getResources().getDisplayMetrics().heightPixels * 1.0f;
            aspectRatio = height / width;

            // The main package uses its own layout. Views looked up later (beauty, prime, coin)
            // exist only in the layouts or editions that check for them.
            if (!EditionChecker.isMainPackage(getPackageName())) {
                setContentView(Res.LayoutRes.activity_show_production_image);
            } else {
                setContentView(Res.LayoutRes.activity_show_production_image_camera_x);
            }

            iCamera2Controller.showFullAds(ShowProductImageActivity.this, "full_gallery", "over_view");
            iCamera2Controller.showBanner(ShowProductImageActivity.this, "banner", "view_banner");


            // App infos are loaded on a background thread, so the has* flags start false. A
            // per-app share button does nothing until this thread has set that app's flag. The
            // match is a substring test on each package name.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AppConfig.appInfos != null) {
                            if (AppConfig.appInfos.size() > 0) {
                                AppConfig.appInfos.clear();
                            }
                        }


                        // Locking on the class makes concurrent loads from several instances of
                        // this screen assign the shared AppConfig.appInfos one at a time. An
                        // exception anywhere in the thread is swallowed and leaves the flags as
                        // they were.
                        synchronized (ShowProductImageActivity.class) {
                            AppConfig.appInfos = AppConfig.loadAppInfos(getApplicationContext());
                            if (AppConfig.appInfos.size() > 0) {

                                for (AppInfo info : AppConfig.appInfos) {
                                    if (info.packageName.contains("com.facebook.katana")) {
                                        hasFacebook = true;
                                    }

                                    if (info.packageName.contains("com.instagram.android")) {
                                        hasInstagram = true;
                                    }

                                    if (info.packageName.contains("com.twitter.android")) {
                                        hasTwitter = true;
                                    }

                                    if (info.packageName.contains("com.whatsapp")) {
                                        hasWhatsapp = true;
                                    }

                                    if (info.packageName.contains("com.linkedin.android")) {
                                        hasLinkedin = true;
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();

            // The back key can cancel the dialog, but a touch outside it cannot. It is shown while
            // the list is hidden, during first positioning and when a file is put in front.
            loadingDialog = new ProgressDialog(ShowProductImageActivity.this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            durationFormat = new SimpleDateFormat("mm:ss");

            intent = getIntent();
            selectSource = intent.getStringExtra("select_image_from_where");
            selectPosition = intent.getIntExtra("select_position", 0);
            // Rebuilt by a turn, the viewer opens on the page it showed.
            if (savedInstanceState != null) {
                selectPosition = savedInstanceState.getInt("select_position", selectPosition);
            }
            folderPath = intent.getStringExtra("select_image_folder_path");
            // All paging, sharing and deleting works on this list. Its order is changed below
            // depending on where the viewer was opened from.
            imagePaths = ImageListHolder.getImagePaths();


            recyclerView = (SpeedRecyclerView) findViewById(Res.IdRes.recyclerview);

            backUpGalleryLayout = (RelativeLayout) findViewById(Res.IdRes.back_up_gallery);

            backToMainButton = (LinearLayout) findViewById(Res.IdRes.back_to_main);
            backToMainIcon = (ImageView) findViewById(Res.IdRes.back_to_main_icon);

            favoriteButton = (LinearLayout) findViewById(Res.IdRes.favorite);

            albumButton = (LinearLayout) findViewById(Res.IdRes.album);

            shareButton = (LinearLayout) findViewById(Res.IdRes.share);

            deleteButton = (LinearLayout) findViewById(Res.IdRes.delete);

            editButton = (LinearLayout) findViewById(Res.IdRes.edit);

            detailButton = (LinearLayout) findViewById(Res.IdRes.detail);

            rateButton = (LinearLayout) findViewById(Res.IdRes.rate);
            rateImage = (ImageView) findViewById(Res.IdRes.rate_image);

            favoriteIcon = (ImageView) findViewById(Res.IdRes.favorite_icon);
            // The beauty views are looked up only in the main package. refreshBeautyIcon returns
            // early in any other package, so these fields are never used there while null.
            if (EditionChecker.isMainPackage(getPackageName())) {
                beautyButton = (LinearLayout) findViewById(Res.IdRes.beauty);
                beautyIcon = (ImageView) findViewById(Res.IdRes.beauty_icon);
            }
            editIcon = (ImageView) findViewById(Res.IdRes.edit_icon);
            editIconBg = (FrameLayout) findViewById(Res.IdRes.edit_icon_bg);


            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;

            if (selectSource == null) {
                selectSource = "select_image_from_main";
            }

            // random.nextInt(n) returns a value from 0 to n - 1. With the preference "3", show is
            // 0 about once in three openings, and with the default "1" it is always 0. A value of
            // "0" or text that is not a number throws, and the outer catch then closes the screen.
            if (selectSource.equals("select_image_from_main")) {

                if (EditionChecker.isS9Camera(getPackageName()) || EditionChecker.isMixCamera(getPackageName()) || EditionChecker.isOneS10Camera(getPackageName())) {
                    int intervalCount = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                    int show = random.nextInt(intervalCount);
                    if (show == 0) {
                        if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            }
                        }
                    }
                } else {
                    if (EditionChecker.isMainPackage(getPackageName()) && ShowFrequencyChecker.shouldShow(ShowProductImageActivity.this)) {


                        if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)) {
                        }
                    }
                }

                // Records the entry route for onKeyDown: false here means back finishes without
                // asking for a reload, true from the gallery means it does.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();

                // For entries from the main screen the order of imagePaths is reversed, so the
                // last path from ImageListHolder becomes position 0. selectPosition is then
                // applied to the reversed order. Gallery entries keep the holder's order.
                // The holder's list is reversed in place, so a screen rebuilt by a turn leaves it.
                if (savedInstanceState == null) {
                    Collections.reverse(imagePaths);
                }
            } else if (selectSource.equals("select_image_from_gallery")) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                    if (EditionChecker.isS9Camera(getPackageName()) || EditionChecker.isMixCamera(getPackageName()) || EditionChecker.isOneS10Camera(getPackageName())) {
                        int intervalCount = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                        int show = random.nextInt(intervalCount);
                        if (show == 0) {
                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)) {
                                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                                }
                            }
                        }
                    }
                }

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
            }

            appPath = com.blankj.utilcode.util.b.a();

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if (recyclerView == null) {
                recyclerView = (SpeedRecyclerView) findViewById(Res.IdRes.recyclerview);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is given the same list object that the handlers change, which is why
            // later code can assign imageAdapter.paths = imagePaths and then only notify.
            imageAdapter = new ImagePagerAdapter(this, imagePaths);
            recyclerView.setAdapter(imageAdapter);

            imageSelector = new ImageSelector();
            // currentIndex is set before attachTo, so the handlers see the requested page as
            // current from the first frame.
            imageSelector.currentIndex = selectPosition;
            imageSelector.attachTo(recyclerView);

            // When opening past the first page, the list starts transparent with the loading
            // dialog up, so the pages are not seen before the view reaches selectPosition.
            if (selectPosition != 0) {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                }
                recyclerView.setAlpha(0);
            }


            // When a drag starts, the edit icon is set for the page that was current when the drag
            // began, using the same edition rules as refreshEditIcon. Videos get a disabled look
            // except in the S9 edition, where video editing is allowed.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                        if (imageSelector != null) {
                            int currentIndex = imageSelector.currentIndex;
                            if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                                String path = imagePaths.get(currentIndex);
                                if (path.contains(".mp4")) {
                                    if (EditionChecker.isS9Camera(getPackageName())) {
                                        editIcon.setImageResource(Res.DrawableRes.edit_icon);
                                        editIconBg.setBackgroundResource(0);
                                    } else if (EditionChecker.isOneS10Camera(getPackageName())) {
                                        editIcon.setImageResource(Res.DrawableRes.s10_edit_icon);
                                        editIconBg.setBackgroundResource(Res.DrawableRes.s10_edit_icon_unenable_bg);
                                    } else {
                                        editIcon.setImageResource(Res.DrawableRes.unedit_icon);
                                        editIconBg.setBackgroundResource(0);
                                    }
                                } else {
                                    if (!EditionChecker.isMainPackage(getPackageName())) {
                                        if (EditionChecker.isOneS10Camera(getPackageName())) {
                                            editIcon.setImageResource(Res.DrawableRes.s10_edit_icon);
                                            editIconBg.setBackgroundResource(Res.DrawableRes.s10_edit_icon_enable_bg);
                                        } else {
                                            editIcon.setImageResource(Res.DrawableRes.edit_icon);
                                            editIconBg.setBackgroundResource(0);
                                        }
                                    } else {
                                        editIcon.setImageResource(Res.DrawableRes.camera_x_edit_icon);
                                        editIconBg.setBackgroundResource(0);
                                    }
                                }
                            }
                        }
                    }
                }

            });
            recyclerView.addOnScrollListener(new ShowProductImageActivity$12(this));

            snackbarLayout = (LinearLayout) findViewById(Res.IdRes.my_snackbar);

            instagramShareButton = (LinearLayout) findViewById(Res.IdRes.share_instagram);
            twitterShareButton = (LinearLayout) findViewById(Res.IdRes.share_twitter);
            whatsappShareButton = (LinearLayout) findViewById(Res.IdRes.share_whatsapp);
            facebookShareButton = (LinearLayout) findViewById(Res.IdRes.share_facebook);
            linkedinShareButton = (LinearLayout) findViewById(Res.IdRes.share_linkedin);
            moreShareButton = (LinearLayout) findViewById(Res.IdRes.share_more);
            downButton = (LinearLayout) findViewById(Res.IdRes.down_btn);


            // The layout has not run yet at this point, so getHeight() is 0 and the 20 ms
            // animation moves nothing. Its end listener is what sets the sheet to GONE, the state
            // the share handler needs before it will open the sheet.
            snackbarLayout.setVisibility(View.INVISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
            objectAnimator.setDuration(20);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    snackbarLayout.setVisibility(View.GONE);

                    if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                            && !EditionChecker.isIosCamera(getPackageName())) {
                        if (!EditionChecker.isOneS10Camera(getPackageName())) {
                        } else {
                        }
                    }
                }
            });


            // The prime entry is built only in editions other than HW, Mi, iOS-style and S9. The
            // S10 edition gets the remove-ad banner and loses its rate button, and the others get
            // the prime banner.
            if (!EditionChecker.isOneHwCamera(getPackageName())
                    && !EditionChecker.isMiCamera(getPackageName()) && !EditionChecker.isIosCamera(getPackageName())) {
                if (!EditionChecker.isS9Camera(getPackageName())) {

                    primeLayout = (LinearLayout) findViewById(Res.IdRes.prime);
                    primeIcon = (ImageView) findViewById(Res.IdRes.prime_icon);
                    if (EditionChecker.isOneS10Camera(getPackageName())) {
                        primeIcon.setImageResource(Res.DrawableRes.ic_prime_remove_ad);
                    } else {
                        primeIcon.setImageResource(Res.DrawableRes.ic_prime);
                    }
                    primeLayout.setVisibility(View.VISIBLE);

                    primeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                    if (EditionChecker.isOneS10Camera(getPackageName())) {
                        rateButton.setVisibility(View.GONE);
                        primeRemoveAdBannerLayout = (FrameLayout) findViewById(Res.IdRes.prime_remove_ad_banner_layout);
                        primeRemoveAdBannerClose = (ImageView) findViewById(Res.IdRes.prime_remove_ad_banner_close);

                        primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);

                        primeRemoveAdBannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        primeRemoveAdBannerClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Marks the banner as closed, so collapsing the share sheet later
                                // does not show it again.
                                adShown = true;
                                primeRemoveAdBannerLayout.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        primeBannerLayout = (FrameLayout) findViewById(Res.IdRes.prime_banner_layout);
                        primeBannerClose = (ImageView) findViewById(Res.IdRes.prime_banner_close);

                        primeBannerLayout.setVisibility(View.VISIBLE);

                        primeBannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        primeBannerClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Sets adShown, which blocks the prime banner from coming back
                                // after the share sheet collapses.
                                adShown = true;

                            }
                        });
                    }
                }
            }

            // Only the S9 edition shows the coin count. onResume fills coinText from the
            // "coin_quantity" preference, which defaults to 20.
            if (EditionChecker.isS9Camera(getPackageName())) {
                coinLayout = (LinearLayout) findViewById(Res.IdRes.coin_layout);
                coinText = (TextView) findViewById(Res.IdRes.coin_text);

                coinLayout.setVisibility(View.VISIBLE);
                coinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            if (PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_enter_from_homepage", false)) {
                backToMainIcon.setImageResource(Res.DrawableRes.ic_home);
            } else {
                backToMainIcon.setImageResource(Res.DrawableRes.ic_close);
            }

            // Tapping the background area only collapses an open share sheet. It does not leave
            // the screen.
            backUpGalleryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                snackbarLayout.setVisibility(View.GONE);
                                if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                                        && !EditionChecker.isIosCamera(getPackageName())) {
                                    if (!EditionChecker.isOneS10Camera(getPackageName())) {
                                        if (!adShown && ShowProductImageActivity.this.primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (!adShown && ShowProductImageActivity.this.primeRemoveAdBannerLayout != null) {
                                            primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Sets the reload preferences and broadcasts a reload only when a delete happened
            // since the last onResume. finish is called right away, not after the sheet's slide
            // ends.
            backToMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                snackbarLayout.setVisibility(View.GONE);
                                if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                                        && !EditionChecker.isIosCamera(getPackageName())) {
                                    if (!EditionChecker.isOneS10Camera(getPackageName())) {
                                        if (!adShown && ShowProductImageActivity.this.primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (!adShown && ShowProductImageActivity.this.primeRemoveAdBannerLayout != null) {
                                            primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_CHECKIN_VIEW, true).apply();

                    if (reloadImage || reloadVideo) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                        localBroadcastManager.sendBroadcast(new Intent("reload_image_from_sdcard"));
                    }

                    finish();
                }
            });

            // With the sheet open, the MAIN broadcast, finish and the preference writes wait for
            // the slide to end. Otherwise they run at once. The preferences are still written
            // after finish, because finish only schedules the teardown.
            albumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                                localBroadcastManager.sendBroadcast(new Intent("android.intent.action.MAIN"));

                                finish();


                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_CHECKIN_VIEW, true).apply();
                            }
                        });
                    } else {


                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                        localBroadcastManager.sendBroadcast(new Intent("android.intent.action.MAIN"));

                        finish();


                        PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_CHECKIN_VIEW, true).apply();
                    }
                }
            });

            // Toggles the current page in ImageSelection.favorites. The change reaches the
            // database only when onStop rewrites the table.
            favoriteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    if (imageSelector != null) {

                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            currentPath = imagePaths.get(currentIndex);

                            File currentFile = new File(currentPath);
                            if (ImageSelection.favorites.size() > 0) {

                                int index = -1;
                                int favoritesSize = ImageSelection.favorites.size();
                                // The matching rule depends on the extension. When both the
                                // favorite and the current file have ".jpg" or ".JPG" in their
                                // names, only the file names are compared, so "/DCIM/A/IMG_1.jpg"
                                // matches "/DCIM/B/IMG_1.jpg". Otherwise the full paths must be
                                // equal. The first match ends the search.
                                for (int i = 0; i < favoritesSize; i++) {
                                    File favoriteFile = new File(ImageSelection.favorites.get(i).path);
                                    if (favoriteFile.getName().contains(".jpg") || favoriteFile.getName().contains(".JPG")) {
                                        if (currentFile.getName().contains(".jpg") || currentFile.getName().contains(".JPG")) {
                                            if (currentFile.getName().equals(favoriteFile.getName())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    } else {
                                        if (ImageSelection.favorites.get(i).path.equals(currentPath)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }

                                if (index != -1) {


                                    // Removing by int index uses ArrayList.remove(int), which
                                    // takes out only that one entry, at the position found above.
                                    ImageSelection.favorites.remove(index);

                                    favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_default);

                                    if (EditionChecker.isS9Camera(getPackageName())) {
                                        PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_FAVORITE_VIEW_PAGER, true).apply();
                                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);

                                        localBroadcastManager.sendBroadcast(new Intent("reload_favorite_view_pager"));
                                    }
                                } else {




                                    // A new favorite takes the file's last-modified time, which is
                                    // 0 for a missing file, and its duration in milliseconds.
                                    // Image files give no duration, so extractMetadata returns
                                    // null and duration keeps the value Image gives it.
                                    Image favoriteItem = new Image();
                                    favoriteItem.path = currentPath;


                                    File file = new File(currentPath);

                                    Date lastModDate = new Date(file.lastModified());

                                    favoriteItem.time = lastModDate.getTime();

                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(currentPath);
                                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    if (time != null) {
                                        long timeInMillisec = Long.parseLong(time);

                                        favoriteItem.duration = timeInMillisec;
                                    }


                                    ImageSelection.favorites.add(favoriteItem);

                                    favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_select);

                                    // Only the S9 edition keeps a separate favorites pager. It is
                                    // marked for a rebuild through a preference and told to reload
                                    // through a broadcast.
                                    if (EditionChecker.isS9Camera(getPackageName())) {
                                        PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_FAVORITE_VIEW_PAGER, true).apply();
                                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);

                                        localBroadcastManager.sendBroadcast(new Intent("reload_favorite_view_pager"));
                                    }
                                    playFavoriteAnimation();
                                }
                            } else {




                                // With an empty favorites list there is nothing to match, so the
                                // page is always added, with the same steps as the add branch
                                // above.
                                Image favoriteItem = new Image();
                                favoriteItem.path = currentPath;


                                File file = new File(currentPath);

                                Date lastModDate = new Date(file.lastModified());

                                favoriteItem.time = lastModDate.getTime();

                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(currentPath);
                                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (time != null) {
                                    long timeInMillisec = Long.parseLong(time);

                                    favoriteItem.duration = timeInMillisec;
                                }


                                ImageSelection.favorites.add(favoriteItem);

                                favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_select);

                                if (EditionChecker.isS9Camera(getPackageName())) {
                                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_FAVORITE_VIEW_PAGER, true).apply();
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);

                                    localBroadcastManager.sendBroadcast(new Intent("reload_favorite_view_pager"));
                                }
                                playFavoriteAnimation();
                            }

                        }
                    }
                }
            });


            // Each per-app button shares only when the background scan found that app. setPackage
            // limits the chooser to that one app. Paths containing ".mp4" go out as "video/mp4"
            // and every other file as "image/jpeg". The stream is the MediaStore URI from
            // getContentUri.
            facebookShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (hasFacebook) {
                                if (path.contains(".mp4")) {
                                    File videoFile = new File(path);

                                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareVideoIntent.setType("video/mp4");
                                    shareVideoIntent.setPackage("com.facebook.katana");

                                    // getContentUri returns null when the file is not indexed and
                                    // does not exist, and the intent then carries a null
                                    // EXTRA_STREAM.
                                    Uri videoUri = getContentUri(videoFile);

                                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                                } else {
                                    File imageFile = new File(path);

                                    Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareImageIntent.setType("image/jpeg");
                                    shareImageIntent.setPackage("com.facebook.katana");

                                    Uri imageUri = getContentUri(imageFile);

                                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                                }
                            }
                        }
                    }
                }
            });

            // The same flow as the button above, limited to the package whose flag is
            // hasInstagram.
            instagramShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (hasInstagram) {
                                if (path.contains(".mp4")) {
                                    File videoFile = new File(path);

                                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareVideoIntent.setType("video/mp4");
                                    shareVideoIntent.setPackage("com.instagram.android");

                                    Uri videoUri = getContentUri(videoFile);

                                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                                } else {
                                    File imageFile = new File(path);

                                    Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareImageIntent.setType("image/jpeg");
                                    shareImageIntent.setPackage("com.instagram.android");

                                    Uri imageUri = getContentUri(imageFile);

                                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                                }
                            }
                        }
                    }
                }
            });

            // The same flow, limited to the package whose flag is hasTwitter. When the flag is
            // false the tap has no effect.
            twitterShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (hasTwitter) {
                                if (path.contains(".mp4")) {
                                    File videoFile = new File(path);

                                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareVideoIntent.setType("video/mp4");
                                    shareVideoIntent.setPackage("com.twitter.android");

                                    Uri videoUri = getContentUri(videoFile);

                                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                                } else {
                                    File imageFile = new File(path);

                                    Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareImageIntent.setType("image/jpeg");
                                    shareImageIntent.setPackage("com.twitter.android");

                                    Uri imageUri = getContentUri(imageFile);

                                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                                }
                            }
                        }
                    }
                }
            });

            // The same flow, limited to the package whose flag is hasWhatsapp.
            whatsappShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (hasWhatsapp) {
                                if (path.contains(".mp4")) {
                                    File videoFile = new File(path);

                                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareVideoIntent.setType("video/mp4");
                                    shareVideoIntent.setPackage("com.whatsapp");

                                    Uri videoUri = getContentUri(videoFile);

                                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                                } else {
                                    File imageFile = new File(path);

                                    Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareImageIntent.setType("image/jpeg");
                                    shareImageIntent.setPackage("com.whatsapp");

                                    Uri imageUri = getContentUri(imageFile);

                                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                                }
                            }
                        }
                    }
                }
            });

            // The same flow, limited to the package whose flag is hasLinkedin.
            linkedinShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (hasLinkedin) {
                                if (path.contains(".mp4")) {
                                    File videoFile = new File(path);

                                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareVideoIntent.setType("video/mp4");
                                    shareVideoIntent.setPackage("com.linkedin.android");

                                    Uri videoUri = getContentUri(videoFile);

                                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                                } else {
                                    File imageFile = new File(path);

                                    Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareImageIntent.setType("image/jpeg");
                                    shareImageIntent.setPackage("com.linkedin.android");

                                    Uri imageUri = getContentUri(imageFile);

                                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                                }
                            }
                        }
                    }
                }
            });

            // No package is set and no flag is checked, so the chooser lists every app that
            // accepts the MIME type.
            moreShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            if (path.contains(".mp4")) {
                                File videoFile = new File(path);

                                Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareVideoIntent.setType("video/mp4");

                                Uri videoUri = getContentUri(videoFile);

                                shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(shareVideoIntent, getResources().getString(Res.StringRes.str_share_to)));

                            } else {
                                File imageFile = new File(path);

                                Intent shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareImageIntent.setType("image/jpeg");

                                Uri imageUri = getContentUri(imageFile);

                                shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                startActivity(Intent.createChooser(shareImageIntent, getResources().getString(Res.StringRes.str_share_to)));
                            }

                        }
                    }
                }
            });

            // Collapses the sheet with the 300 ms slide. When the sheet is not VISIBLE, the tap
            // does nothing.
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (snackbarLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                snackbarLayout.setVisibility(View.GONE);
                                if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                                        && !EditionChecker.isIosCamera(getPackageName())) {
                                    if (!EditionChecker.isOneS10Camera(getPackageName())) {
                                        if (!adShown && ShowProductImageActivity.this.primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (!adShown && ShowProductImageActivity.this.primeRemoveAdBannerLayout != null) {
                                            primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Opens the sheet only from GONE, so the INVISIBLE state set at the start of onCreate
            // does not count until the first slide ends. The sheet slides from its height to 0,
            // and both banners are hidden once the slide finishes.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (snackbarLayout.getVisibility() == View.GONE) {
                        snackbarLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0);
                        objectAnimator.setDuration(300);
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (primeBannerLayout != null) {
                                    primeBannerLayout.setVisibility(View.GONE);
                                }
                                if (primeRemoveAdBannerLayout != null) {
                                    primeRemoveAdBannerLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                        objectAnimator.start();

                    }
                }
            });

            // Deletion asks for confirmation first. The index is read again when the dialog is
            // confirmed, and the page is removed only if that index is still in range.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {

                    if (imageSelector != null) {

                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            currentPath = imagePaths.get(currentIndex);

                            AlertDialog.Builder moveDialogBuilder = new AlertDialog.Builder(ShowProductImageActivity.this);
                            moveDialogBuilder.setTitle(getResources().getString(Res.StringRes.str_delete_photo));
                            moveDialogBuilder.setMessage(getResources().getString(Res.StringRes.str_delete_photo_desribe));
                            moveDialogBuilder.setNegativeButton(getResources().getString(Res.StringRes.str_dialog_cancel), null);
                            moveDialogBuilder.setPositiveButton(getResources().getString(Res.StringRes.str_dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    int currentIndex = imageSelector.currentIndex;
                                    if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                                        String path = imagePaths.get(currentIndex);

                                        // A "delete_photo" event is broadcast under SAVE_EVENT_LOG
                                        // before the file is checked, so the event is sent even
                                        // when the file turns out to be missing.
                                        Intent logEventIntent = new Intent(StaticFields.ACTION.SAVE_EVENT_LOG);
                                        logEventIntent.putExtra(StaticFields.INTENT_EXTRA_KEY.EVENT_NAME, "delete_photo");
                                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                                        localBroadcastManager.sendBroadcast(logEventIntent);

                                        ShowProductImageActivity.this.reloadImage = true;
                                        File file = new File(path);

                                        // A missing file leaves both the list and the favorites as
                                        // they were. Only reloadImage changes.
                                        if (file.exists()) {
                                            int index = -1;
                                            if (ImageSelection.favorites.size() > 0) {

                                                int size = ImageSelection.favorites.size();

                                                for (int i = 0; i < size; i++) {
                                                    File favoriteFile = new File(ImageSelection.favorites.get(i).path);
                                                    // Unlike the favorite toggle, a favorite counts here
                                                    // when its full path or only its file name matches,
                                                    // whatever the extension. The first match is
                                                    // removed.
                                                    if (ImageSelection.favorites.get(i).path.equals(path) || favoriteFile.getName().equals(file.getName())) {
                                                        index = i;

                                                        break;
                                                    }

                                                }
                                            }
                                            if (index != -1) {

                                                ImageSelection.favorites.remove(index);
                                                if (EditionChecker.isS9Camera(getPackageName())) {
                                                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_FAVORITE_VIEW_PAGER, true).apply();
                                                    LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                                                    localBroadcastManager1.sendBroadcast(new Intent("reload_favorite_view_pager"));
                                                }
                                            }

                                            // indexOf and remove(Object) both act on the first
                                            // equal path. With five pages and index 2 deleted,
                                            // notifyItemRemoved(2) is followed by
                                            // notifyItemRangeChanged(2, 4), so the pages that
                                            // moved down are bound again.
                                            int pos = imagePaths.indexOf(path);
                                            imagePaths.remove(path);
                                            imageAdapter.paths = imagePaths;
                                            imageAdapter.notifyItemRemoved(pos);
                                            imageAdapter.notifyItemRangeChanged(pos, imagePaths.size());
                                            // Only the shown page can be zoomed; the page now shown is at 1x,
                                            // so the pager takes swipes again.
                                            recyclerView.doubleTapEnabled = false;
                                            ShowProductImageActivity.this.reloadImage = true;

                                            // The page leaves the list before the file is deleted.
                                            // If delete returns false, the page stays out of the
                                            // list while the file remains on disk, and no scan or
                                            // preference write happens.
                                            boolean deleteSuccess = file.delete();
                                            if (deleteSuccess) {
                                                // The connection calls onMediaScannerConnected itself, and the scan's end disconnects it.
                                                new ShowProductImageActivity.MediaScanner(ShowProductImageActivity.this, path);


                                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_CHECKIN_VIEW, true).apply();
                                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean(StaticFields.VALUE.IS_REBUILD_FEED, true).apply();


                                                if (imagePaths.size() == 0) {
                                                    // This reads the activity's intent field. The local
                                                    // intent declared a few lines below comes into scope
                                                    // only after its own declaration.
                                                    String action = intent.getAction();
                                                    if (action != null) {
                                                        if (action.equals(Intent.ACTION_VIEW)) {
                                                            finish();
                                                            return;
                                                        }
                                                    }
                                                    // With the list empty and the viewer opened from
                                                    // inside the app, the camera screen is asked to take
                                                    // over through a broadcast and then this screen
                                                    // finishes.
                                                    Intent intent = new Intent("redirect_camera_activity");
                                                    LocalBroadcastManager localBroadcastManager2 = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                                                    localBroadcastManager2.sendBroadcast(intent);
                                                    finish();
                                                }
                                            }


                                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)) {
                                                if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)) {
                                                }
                                            }
                                        }

                                    }
                                }
                            });
                            moveDialogBuilder.create();
                            moveDialogBuilder.show();
                        }
                    }
                }
            });

            EditionChecker.isMainPackage(getPackageName());

            // The edit action depends on the page type. For a video page, the S9 edition opens
            // VideoActivity for request code 2 and other editions show an "unable to edit" dialog,
            // then return. For an image page, the editor is opened.
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {

                    if (imageSelector != null) {

                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            currentPath = imagePaths.get(currentIndex);
                            if (currentPath.contains(".mp4")) {

                                if (EditionChecker.isS9Camera(getPackageName())) {
                                    Intent playVideoIntent = new Intent(ShowProductImageActivity.this, VideoActivity.class);
                                    playVideoIntent.putExtra("saved_media_file", currentPath);
                                    playVideoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(playVideoIntent, 2);
                                    overridePendingTransition(Res.AnimRes.activity_in, 0);
                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowProductImageActivity.this, Res.StyleRes.CustomAlertDialogTheme);

                                    builder.setTitle(getResources().getString(Res.StringRes.str_unable_edit_video));
                                    builder.setMessage(getResources().getString(Res.StringRes.str_unable_edit_video_message));
                                    builder.setPositiveButton(getResources().getString(Res.StringRes.str_dialog_ok), null);
                                    builder.create();
                                    builder.show();
                                }

                                return;
                            } else {

                                // The "receiver_finish" broadcast also reaches this screen's own
                                // receiver and finishes it, after EditActivity has been started.
                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                                localBroadcastManager.sendBroadcast(new Intent("receiver_finish"));
                                localBroadcastManager.sendBroadcast(new Intent("finish_camera_save_activity"));
                            }

                            Intent playVideoIntent = new Intent(ShowProductImageActivity.this, EditActivity.class);
                            // Passes the index into the current list order, which was reversed
                            // earlier for entries from the main screen.
                            playVideoIntent.putExtra(StaticFields.ACTION.SELECT_POSITION, currentIndex);
                            playVideoIntent.putExtra("from_production_edit", true);
                            startActivityForResult(playVideoIntent, 2);
                            overridePendingTransition(Res.AnimRes.activity_in, 0);
                        }
                    }
                }
            });

            // Collects the file name, last-modified time in milliseconds, duration string and path
            // for DetailDialogFragment. For an image file the duration string is null.
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (imageSelector != null) {
                        int currentIndex = imageSelector.currentIndex;
                        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                            String path = imagePaths.get(currentIndex);

                            File file = new File(path);
                            Date lastModDate = new Date(file.lastModified());

                            long time = lastModDate.getTime();

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                            String durationTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);


                            DetailDialogFragment dialogFragment = DetailDialogFragment.newInstance(file.getName(), time, durationTime, path);
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            dialogFragment.show(transaction, "dialog_fragment");
                        }
                    }
                }
            });

            // Passes zero launches, zero days and true to RateApp.rateAppLate, where onResume
            // passes two launches, three days and false.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    int daysUntilPrompt = 0;
                    int launchesUntilPrompt = 0;

                    RateApp.rateAppLate(ShowProductImageActivity.this, launchesUntilPrompt, daysUntilPrompt, true);


                }
            });


            // Removes the window's background drawable, so only the layout's own backgrounds are
            // drawn behind the pager.
            getWindow().setBackgroundDrawable(null);

            IntentFilter filter = new IntentFilter();
            filter.addAction("finish_production_activity");
            filter.addAction("image_double_tab_enable");
            filter.addAction("image_double_tab_disable");
            filter.addAction("play_video");
            filter.addAction("receiver_finish");
            filter.addAction("dismiss_share_anima");
            filter.addAction("refresh_video_shoot_image");

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.registerReceiver(actionReceiver, filter);


            // The rate dialog is scheduled only in the iOS-style, Mi, HW and S9 editions. A
            // missing stored day or year defaults to today, so on the first run the day difference
            // is 0.
            if (EditionChecker.isIosCamera(getPackageName()) || EditionChecker.isMiCamera(getPackageName())
                    || EditionChecker.isOneHwCamera(getPackageName()) || EditionChecker.isS9Camera(getPackageName())) {

                calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int year = calendar.get(Calendar.YEAR);

                int showRateDialogDay = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getInt("show_rate_dialog_day", day);
                int showRateDialogYear = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getInt("show_rate_dialog_year", year);
                boolean hasShowRateDialog = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("had_show_rate_dialog", false);
                boolean hasGotoGP = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("had_goto_google_play_rate", false);
                // In a new year the counter-reset broadcast and the cleared flags go out, but
                // showRateDialogDay keeps last year's value. For example, stored day 360 and today
                // day 5 give 5 - 360 = -355, so the check below takes the under-two-days branch.
                if (year > showRateDialogYear) {
                    LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(this);
                    localBroadcastManager1.sendBroadcast(new Intent("reset_enter_production_activity_count"));

                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }

                if (!hasGotoGP) {
                    enterProductionCount = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getInt("enter_production_activity_count", 0);

                    // After two or more days, the count is reset and the shown flag is cleared in
                    // preferences. The dialog still opens only when the count read before the
                    // reset is exactly 20 and the hasShowRateDialog read earlier is false. For
                    // example, stored day 100, today 103 and count 20 show it.
                    if (day - showRateDialogDay >= 2) {
                        LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(this);
                        localBroadcastManager1.sendBroadcast(new Intent("reset_enter_production_activity_count"));

                        PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("had_show_rate_dialog", false).apply();

                        if (enterProductionCount == 20) {

                            if (!hasShowRateDialog) {
                                showRateDialog(true);
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("had_show_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                            }
                        }
                    } else {
                        // Within two days of the stored day, the dialog opens only at exactly the
                        // second entry, and the day and year are then stored again.
                        if (enterProductionCount == 2) {
                            if (!hasShowRateDialog) {
                                showRateDialog(true);
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("had_show_rate_dialog", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                                PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                            }
                        }
                    }
                }
            }


            // The network ISO code is uppercased, so "de" becomes "DE". The locale's country is
            // the fallback when the network code is empty.
            Locale locale = Locale.getDefault();

            String country = locale.getCountry();

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String where = tm.getNetworkCountryIso();
            where = where.toUpperCase();
            if (where != null && where.length() > 0) {
                countryCode = where;
            } else {
                countryCode = country;
            }

        } catch (Exception e) {
            finish();

            ToastUtil.makeText(ShowProductImageActivity.this, "open error").show();
        }


    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs again every time the screen comes back, so icons and banners reflect changes made in
     * other screens, such as favorites edited elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        int daysUntilPrompt = 3;
        int launchesUntilPrompt = 2;

        RateApp.rateAppLate(ShowProductImageActivity.this, launchesUntilPrompt, daysUntilPrompt, false);

        // The rate icon spins once through 360 degrees in 60-degree steps over 2 seconds. The spin
        // is skipped only on Android N or later when the manufacturer string equals the one
        // checked, ignoring case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            rotationAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", 0, 60, 120, 180, 240, 300, 360);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setRepeatCount(0);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.start();
        }

        refreshFavoriteIcon();
        refreshBeautyIcon();
        refreshEditIcon();


        // When the remove-ad or prime preference is set (and the edition is not the iOS-style
        // one), the banner for the edition and the prime entry are hidden. This covers a purchase
        // made while the user was away from this screen.
        if ((PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false))
                && !EditionChecker.isIosCamera(getPackageName())) {
            if (!EditionChecker.isOneS10Camera(getPackageName())) {
                if (primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }

                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            } else {
                if (primeRemoveAdBannerLayout != null) {
                    primeRemoveAdBannerLayout.setVisibility(View.GONE);
                }

                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            }

        }

        if (EditionChecker.isS9Camera(getPackageName())) {
            int coins = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coins));
            }
        }
    }

    /**
     * Unlike the favorite toggle, this check matches full paths only. A favorited ".jpg" with the
     * same name in another folder makes the toggle remove it, yet the icon shows the default here.
     */
    public final void refreshFavoriteIcon() {
        if (imageSelector != null) {
            int currentIndex = imageSelector.currentIndex;
            if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                currentPath = imagePaths.get(currentIndex);

                if (ImageSelection.favorites.size() > 0) {

                    int favoritesSize = ImageSelection.favorites.size();
                    for (int i = 0; i < favoritesSize; i++) {
                        if (ImageSelection.favorites.get(i).path.equals(currentPath)) {
                            favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_select);

                            return;
                        }
                    }
                    favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_default);
                } else {
                    favoriteIcon.setImageResource(Res.DrawableRes.ic_favorite_default);

                }
            }
        }
    }

    /**
     * Videos get the disabled beauty icon and images the normal one. Packages other than the main
     * one have no beauty views and return at once.
     */
    public final void refreshBeautyIcon() {
        if (!EditionChecker.isMainPackage(getPackageName())) {
            return;
        }

        if (imageSelector != null) {
            int currentIndex = imageSelector.currentIndex;

            if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                currentPath = imagePaths.get(currentIndex);

                if (currentPath.contains(".mp4")) {
                    beautyIcon.setImageResource(Res.DrawableRes.beauty_icon_disabled);
                } else {
                    beautyIcon.setImageResource(Res.DrawableRes.beauty_icon);
                }
            }
        }
    }

    /**
     * Sets the icon for the page in view. A video shows as disabled except in the S9 edition,
     * which can open videos from the edit button. The S10 edition adds an enabled or disabled
     * background, and the main package has its own icon.
     */
    public final void refreshEditIcon() {
        if (imageSelector != null) {
            int currentIndex = imageSelector.currentIndex;

            if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
                currentPath = imagePaths.get(currentIndex);

                if (currentPath.contains(".mp4")) {
                    if (EditionChecker.isS9Camera(getPackageName())) {
                        editIcon.setImageResource(Res.DrawableRes.edit_icon);
                        editIconBg.setBackgroundResource(0);
                    } else if (EditionChecker.isOneS10Camera(getPackageName())) {
                        editIcon.setImageResource(Res.DrawableRes.s10_edit_icon);
                        editIconBg.setBackgroundResource(Res.DrawableRes.s10_edit_icon_unenable_bg);
                    } else {
                        editIcon.setImageResource(Res.DrawableRes.unedit_icon);
                        editIconBg.setBackgroundResource(0);
                    }
                } else {
                    if (!EditionChecker.isMainPackage(getPackageName())) {
                        if (EditionChecker.isOneS10Camera(getPackageName())) {
                            editIcon.setImageResource(Res.DrawableRes.s10_edit_icon);
                            editIconBg.setBackgroundResource(Res.DrawableRes.s10_edit_icon_enable_bg);
                        } else {
                            editIcon.setImageResource(Res.DrawableRes.edit_icon);
                            editIconBg.setBackgroundResource(0);
                        }
                    } else {
                        editIcon.setImageResource(Res.DrawableRes.camera_x_edit_icon);
                        editIconBg.setBackgroundResource(0);
                    }
                }
            }
        }
    }

    /**
     * The heart grows to 1.5 times its size and back on both axes together over 500 ms. It plays
     * only when a favorite is added.
     */
    public final void playFavoriteAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 1f, 1.5f, 1f);
        set.play(objectAnimatorX).with(objectAnimatorY);
        set.setDuration(500);


        set.start();
    }

    /**
     * Clearing here means an exit only broadcasts a reload for deletes made since the last
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        reloadImage = false;
        reloadVideo = false;

    }

    /**
     * Runs on the main thread on every stop. Any SQLException or other exception is swallowed,
     * which can leave the table dropped or partly refilled.
     */
    @Override
    public void onStop() {
        super.onStop();

        int i = 0;

        try {
            if (ImageSelection.favorites != null) {
                    FavoriteDbHelper dbHelper = FavoriteDbHelper.getInstance(ShowProductImageActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The table is rebuilt from ImageSelection.favorites on every stop: dropped,
                    // created and refilled, so an emptied list empties it too.
                    // favorite_path is the primary key, so a second entry with the same path
                    // fails to insert and db.insert returns -1 for it.
                    db.execSQL("DROP TABLE IF EXISTS favorite_table");
                    db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");


                    int favoritesSize = ImageSelection.favorites.size();
                    // Each favorite becomes one row of path, time and duration, in list order.
                    for (i = 0; i < favoritesSize; i++) {
                        ContentValues values = new ContentValues();

                        values.put("favorite_path", ImageSelection.favorites.get(i).path);
                        values.put("favorite_time", ImageSelection.favorites.get(i).time);
                        values.put("favorite_duration", ImageSelection.favorites.get(i).duration);
                        db.insert("favorite_table", null, values);
                    }
            }
        } catch (SQLException e1) {

        } catch (Exception e) {

        }
    }

    /**
     * Unregistering here matches the registration in onCreate. The rate animator is cancelled and
     * released so it no longer holds the rate image.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (actionReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(actionReceiver);
        }

        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

    }


    /**
     * Back always returns true and is consumed. With the sheet open it only collapses the sheet,
     * over 400 ms here. Otherwise the "is_select_image_from_gallery" flag set in onCreate picks
     * the exit path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());

                objectAnimator.setDuration(400);
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        snackbarLayout.setVisibility(View.GONE);
                        if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_prime_month", false)
                                && !EditionChecker.isIosCamera(getPackageName())) {
                            if (!EditionChecker.isOneS10Camera(getPackageName())) {
                                if (!adShown && ShowProductImageActivity.this.primeBannerLayout != null) {
                                    primeBannerLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (!adShown && ShowProductImageActivity.this.primeRemoveAdBannerLayout != null) {
                                    primeRemoveAdBannerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            } else {

                // Opened from the gallery: the reload preference is set, a reload is broadcast if
                // a delete happened, and the screen closes with the exit animation.
                if (PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_select_image_from_gallery", false)) {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    if (reloadImage || reloadVideo) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                        localBroadcastManager.sendBroadcast(new Intent("reload_image_from_sdcard"));
                    }

                    finish();
                    overridePendingTransition(0, Res.AnimRes.activity_out);
                } else {

                    if (EditionChecker.isS9Camera(getPackageName()) || EditionChecker.isMixCamera(getPackageName()) || EditionChecker.isOneS10Camera(getPackageName())) {
                        int intervalCount = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
                        int show = random.nextInt(intervalCount);
                        if (show == 0) {
                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getBoolean("is_remove_ad", false)) {
                                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                                }
                            }
                        }
                    }
                    // Opened from the main screen: the reload preference is cleared and no reload
                    // is broadcast, even after a delete.
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                    finish();
                    overridePendingTransition(0, Res.AnimRes.activity_out);
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    public final Uri getContentUri(File file) {

        try {
            String filePath = file.getAbsolutePath();
            Uri tableUri = filePath.contains(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(tableUri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = tableUri;
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, filePath);
                    return getContentResolver().insert(tableUri, contentValues);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Handles request code 2, the code used for the editor and the S9 video screen. In the S9
     * edition a path left in "edit_video_path" is taken and the preference cleared, then it is put
     * in front of the list like a broadcast path. Any result code other than 17 closes this screen
     * and the screen named by "finish_activity".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (2 == requestCode) {

            if (EditionChecker.isS9Camera(getPackageName())) {
                String path = PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).getString("edit_video_path", null);
                if (path != null) {
                    videoShootPath = path;
                    PreferenceManager.getDefaultSharedPreferences(ShowProductImageActivity.this).edit().putString("edit_video_path", null).apply();
                }
            }

            if (videoShootPath != null) {
                currentFile = new File(videoShootPath);
                if (currentFile.exists()) {
                    imagePaths.add(0, videoShootPath);
                    imageAdapter.paths = imagePaths;
                    imageAdapter.notifyDataSetChanged();

                    recyclerView.setAdapter(imageAdapter);
                    try {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                    }
                    ShowProductImageActivity.this.recyclerView.setAlpha(0);
                    ShowProductImageActivity.this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                ShowProductImageActivity.this.recyclerView.scrollToPosition(0);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }

                            ShowProductImageActivity.this.recyclerView.setAlpha(1.0f);
                        }
                    }, 100);
                } else {
                    videoShootPath = videoShootPath.replace(".jpg", ".png");
                    currentFile = new File(videoShootPath);
                    if (currentFile.exists()) {
                        imagePaths.add(0, videoShootPath);
                        imageAdapter.paths = imagePaths;
                        imageAdapter.notifyDataSetChanged();

                        recyclerView.setAdapter(imageAdapter);
                        try {
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        } catch (Exception e) {
                        }
                        ShowProductImageActivity.this.recyclerView.setAlpha(0);
                        ShowProductImageActivity.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    ShowProductImageActivity.this.recyclerView.scrollToPosition(0);
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }

                                ShowProductImageActivity.this.recyclerView.setAlpha(1.0f);
                            }
                        }, 100);
                    }
                }
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowProductImageActivity.this);
                localBroadcastManager.sendBroadcast(new Intent("reload_image_from_sdcard"));
                videoShootPath = null;
            }
            // "finish_production_activity" is handled by this screen's own receiver, so any result
            // code other than 17, including RESULT_OK (-1), ends the viewer.
            if (resultCode != 17) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                localBroadcastManager.sendBroadcast(new Intent("finish_production_activity"));
                localBroadcastManager.sendBroadcast(new Intent("finish_activity"));
            }

        }

    }

    void shareToApp(String packageName) {
        try {
            if (currentPath != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file = new File(currentPath);
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getContentUri(file));
                    } else {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setPackage(packageName);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                String country = countryCode;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses a substring test, not an end-of-name test. "photo.JPG" and "a.png.mp4" both return
     * true, while "a.jpeg" and "a.Jpg" return false.
     */
    static boolean isImageFile(String path) {
        String[] extensions = {".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
        for (int i = 0; i < extensions.length; i++) {
            if (path.contains(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    // Save folder under DCIM for each edition; the shared "Camera" folder when the config asks for it
    String getSaveFolderPath() {
        // The DCIM path ends with a separator, so the folder name is appended directly, for
        // example ".../DCIM/" + "Camera". A package not listed here returns null.
        String packageName = getPackageName();
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
        if ("com.camera.s9.camera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "s9 camera";
        } else if ("com.camera.x".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "Camera X";
        } else if ("com.camera.mix.camera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "mix camera";
        } else if ("com.camera.one.s10.camera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "one s10 camera";
        } else if ("com.camera.one.hw.camera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "one hw camera";
        } else if ("cool.mi.camera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "cool mi camera";
        } else if ("com.melbetor.camera.ios.icamera".equals(packageName)) {
            return AppConfig.isSaveToSystemCamera() ? dcim + "Camera" : dcim + "os13 camera";
        }
        return null;
    }

    /**
     * Builds a plain Dialog from dialog_rate. The dialog is given to all three button listeners,
     * and finishActivity only to the rate-now listener.
     */
    private void showRateDialog(boolean finishActivity) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.findViewById(R.id.rate_later).setOnClickListener(new ShowProductImageActivity$19(this, dialog));
        dialog.findViewById(R.id.rate_close).setOnClickListener(new ShowProductImageActivity$20(this, dialog));
        dialog.findViewById(R.id.rate_now).setOnClickListener(new ShowProductImageActivity$21(this, finishActivity, dialog));
        dialog.show();
    }

    /**
     * Each instance connects in its constructor, asks for one scan when connected and disconnects
     * when the scan completes. A null MIME type lets the scanner work out the type from the file.
     */
    static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanner(Context ctx, String fp) {
            this.filePath = fp;
            scanner = new MediaScannerConnection(ctx, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }
}
