/*
 * Shows a just-saved image with buttons to share it, open it full screen, or leave for an earlier
 * screen, and adjusts the layout by app edition and stored preferences. onCreate gets the image
 * path from the launching intent, or from a stored preference if the intent has none. It binds the
 * views and starts a background thread that sets four flags for which share target apps are
 * installed. onClick reads those flags to choose between shareToApp and a toast. Both share paths
 * build an ACTION_SEND intent whose stream URI comes from getMediaStoreUri on Android 7.0 and
 * later, and from a plain file URI before that.
 */
package com.base.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.rate.AppConfig;
import com.base.common.rate.EditionChecker;
import com.base.common.rate.InterstitialAds;
import com.base.common.imageanim.PicViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;
import com.melbetor.camera.ios.icamera.moreapp.MyStore;

import java.io.File;
import java.util.Random;

/**
 * The activity is the click listener for most of its views, so onClick tells them apart by
 * comparing the clicked view to these fields by identity.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView backUpButton;
    private ImageView backToHomeButton;
    private ImageView profileImage;
    private LinearLayout instagramButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout moreShareButton;
    private LinearLayout removeAdLayout;
    private LinearLayout makeAgainLayout;
    private FrameLayout primeLayout;
    private ImageView makeAgainIcon;
    /**
     * Path of the image being shared. It comes from the extra_output intent extra or, if that is
     * absent, from the edit_extra_output preference, and stays null if neither is set.
     */
    private String imagePath;
    /**
     * Defaults to true when the launching intent does not carry the enter_from_camera extra.
     */
    private boolean enterFromCamera;
    private LinearLayout adLayout;
    private LinearLayout coinLayout;
    private TextView coinText;
    FrameLayout frameAdLayout;

    private Random random=new Random();

    /**
     * Written by the background thread started in onCreate and read in onClick; each stays false
     * until the scan finds its package, so a tap before the scan finishes shows the not-installed
     * toast.
     */
    boolean instagramInstalled;
    boolean whatsappInstalled;
    boolean facebookInstalled;
    boolean twitterInstalled;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (EditionChecker.isCoinEdition(getPackageName()) || EditionChecker.isPrimeEdition(getPackageName()) || EditionChecker.isAdFreeEdition(getPackageName())) {
            // The interval is stored as a string preference with default "1" and parsed here; with
            // the default, nextInt(1) always returns 0.
            int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));// interval
            int a = random.nextInt(interval);
            if (a == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            }
        }

        setContentView(R.layout.activity_share);
        iCamera2Controller.showFullAds(this,"full_share","over_view");
        iCamera2Controller.showBanner(this, "banner","ad_layout");
        imagePath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);
        backUpButton =  findViewById(R.id.back_up);
        backToHomeButton =  findViewById(R.id.back_to_home);
        // Picks the back-to-home icon: for this one package name it depends on
        // AppConfig.isCameraMode; otherwise the is_enter_from_homepage preference takes priority,
        // and only when it is false does enterFromCamera choose between the back-to-camera and
        // close icons.
        if("com.camera.x".equals(getPackageName())){
            if(!AppConfig.isCameraMode){
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            }else{
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            }
        }else{
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)){
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            }else{
                if (enterFromCamera)
                    backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
                else
                    backToHomeButton.setImageResource(R.drawable.selector_share_close);
            }
        }
        profileImage =  findViewById(R.id.profile_image);
        instagramButton =  findViewById(R.id.instagram);
        twitterButton =  findViewById(R.id.twitter);
        whatsappButton =  findViewById(R.id.whatsapp);
        facebookButton =  findViewById(R.id.facebook);
        moreShareButton =  findViewById(R.id.more_share);
        this.frameAdLayout= findViewById(R.id.frame_ad_layout);

        adLayout =  findViewById(R.id.ad_layout);

        if (EditionChecker.isPrimeEdition(getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            // Uses the same 500 ms lastClickTime check as onClick, then sends a local broadcast
            // that only a receiver registered for show_prime_view will act on.
            primeLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (System.currentTimeMillis() - ShareActivity.this.lastClickTime > 500) {
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        ShareActivity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }

        if (EditionChecker.isCoinEdition(getPackageName())) {
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.VISIBLE);
            coinLayout.setOnClickListener(new ShareActivity$3(this));
            // Each creation of this screen in the coin edition adds one coin: with no stored value
            // the default 20 becomes 21, which is saved and then shown.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            coinQuantity = coinQuantity + 1;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("coin_quantity", coinQuantity).apply();
            coinText.setText(String.valueOf(coinQuantity));
        }
        removeAdLayout =  findViewById(R.id.remove_ad);
        makeAgainLayout =  findViewById(R.id.make_again);
        makeAgainIcon = (ImageView)  findViewById(R.id.make_again_icon);

        // The make-again icon follows the same is_enter_from_homepage preference that chooses the
        // back-to-home icon, so the two buttons stay consistent.
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)){
            makeAgainIcon.setImageResource(R.drawable.ic_make_again_home);
        }else{
            makeAgainIcon.setImageResource(R.drawable.ic_make_again);
        }

        // DiskCacheStrategy.NONE makes Glide decode the file each time instead of reusing a disk
        // cache entry keyed by the same path, so an image rewritten at that path shows its current
        // content.
        if (imagePath != null) {
            Glide
                    .with(ShareActivity.this)
                    .load(imagePath)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(profileImage);
        } else {
            // Fallback when the intent carried no path; the value found here is also what the
            // share and viewer actions use later.
            imagePath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_extra_output", null);
            if (imagePath != null) {
                Glide
                        .with(ShareActivity.this)
                        .load(imagePath)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(profileImage);
            }
        }

        backUpButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);

        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);
        // In the coin and prime editions the check runs 2000 ms after creation, not now: the ad
        // frame is hidden if neither is_remove_ad nor is_prime_month is set at that moment.
        if(EditionChecker.isCoinEdition(getPackageName())||EditionChecker.isPrimeEdition(getPackageName())){
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)){
                        frameAdLayout.setVisibility(View.GONE);
                    }
                }
            }, 2000);

        }
        // Detects which share target apps are installed
        new Thread(new Runnable(){
            public void run(){
                try{
                    // AppConfig.appInfos is a static list shared across instances; it is cleared
                    // first, and the reload happens under a lock on this class so two instances do
                    // not replace it at the same time.
                    if(AppConfig.appInfos!=null&&AppConfig.appInfos.size()>0){
                        AppConfig.appInfos.clear();
                    }
                    synchronized(ShareActivity.class){
                        AppConfig.appInfos=AppConfig.loadAppInfos(getApplicationContext());
                        if(AppConfig.appInfos.size()>0){
                            for(AppInfo appInfo:AppConfig.appInfos){
                                // Matching uses contains, so any package name that includes one of
                                // these strings sets the flag; any exception in the scan is caught
                                // and leaves the remaining flags false.
                                if(appInfo.packageName.contains("com.facebook.katana")){
                                    facebookInstalled=true;
                                }
                                if(appInfo.packageName.contains("com.instagram.android")){
                                    instagramInstalled=true;
                                }
                                if(appInfo.packageName.contains("com.twitter.android")){
                                    twitterInstalled=true;
                                }
                                if(appInfo.packageName.contains("com.whatsapp")){
                                    whatsappInstalled=true;
                                }
                            }
                        }
                    }
                }catch(Exception e){
                }
            }
        }).start();
        // Removes the window background so it is not drawn behind the layout.
        getWindow().setBackgroundDrawable(null);
    }
    /**
     * Shared by every button, so a click on any view within 500 ms of the last accepted click on
     * any other view is ignored.
     */
    long lastClickTime;

    /**
     * Each branch runs only when more than 500 ms have passed since the last accepted click, then
     * updates lastClickTime: clicks at 1000 ms and 1300 ms act once, while clicks at 1000 ms and
     * 1600 ms act twice.
     */
    @Override
    public void onClick(View view) {
        if (view == backUpButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        }else if (view == backToHomeButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Asks any screen listening for receiver_finish to close, then finishes this one;
                // start_main_activity is broadcast only when the notification preference is true.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == profileImage) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Passes the thumbnail's on-screen rectangle and scale type so the viewer can
                // start from where the thumbnail sits; overridePendingTransition(0, 0) turns off
                // the default activity animation.
                Intent intent = new Intent(ShareActivity.this, PicViewActivity.class);
                intent.putExtra("image_file", imagePath);
                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                intent.putExtra("rect", rect);
                intent.putExtra("scaleType", profileImage.getScaleType());
                startActivity(intent);
                overridePendingTransition(0, 0);

                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == instagramButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // The flag comes from the background scan; if the app is absent, a toast is shown,
                // and a failure in showing it is ignored.
                if (instagramInstalled)
                    shareToApp("com.instagram.android");
                else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "You have not installed this app").show();
                    }catch(Exception e){}
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == twitterButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (twitterInstalled)
                    shareToApp("com.twitter.android");
                else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "You have not installed this app").show();
                    }catch(Exception e){}
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == whatsappButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (whatsappInstalled)
                    shareToApp("com.whatsapp");
                else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "You have not installed this app").show();
                    }catch(Exception e){}
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == facebookButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (facebookInstalled)
                    shareToApp("com.facebook.katana");
                else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {}
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == moreShareButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file = new File(imagePath);
                // Only an existing regular file is shared; otherwise, or if building or starting
                // the intent throws, an Error toast is shown instead.
                if (file.exists() && file.isFile()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// android 7.0
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getMediaStoreUri(file));
                        }else{
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, "Share"));
                    } catch (Exception e) {
                        try {
                            ToastUtil.makeText(ShareActivity.this, "Error!").show();
                        } catch (Exception e1) {
                        }
                    }
                } else {
                    try {
                        ToastUtil.makeText(ShareActivity.this, "Error!").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == removeAdLayout) {
        }
        // A separate if rather than another else-if; it behaves like the back-to-home branch: it
        // broadcasts receiver_finish, finishes with the same animation and may broadcast
        // start_main_activity.
        if (view == makeAgainLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
                }

                lastClickTime = System.currentTimeMillis();
            }
        }
    }
    private Uri getMediaStoreUri(File file) {
        try {
            String filePath = file.getAbsolutePath();
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * setPackage limits the chooser to activities of the given package. If imagePath is not an
     * existing regular file, the intent is still sent but without a stream extra. A null imagePath
     * does nothing, and any exception from building or starting the intent is swallowed.
     */
    private void shareToApp(String appName) {
        try {
            if (imagePath != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file2 = new File(imagePath);
                if (file2.exists() && file2.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// android 7.0
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getMediaStoreUri(file2));
                    }else{
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setPackage(appName);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        } catch (Exception e) {}
    }

    /**
     * The back key finishes with the same exit animation as the back button but without the 500 ms
     * check, and returning true consumes the key so the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The user is, or is about to put the app on the screen again.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            String packageName = getPackageName();

            if (!"com.nice.photo.editor".equals(packageName)
                    || !"com.photo.collage.photo.grid".equals(packageName)){

                return;
            }
            // InterstitialAds.adCounter is static, so the count carries across screens; on the
            // 20th increment, if no ad is loaded or shown, showAd runs and the counter resets to
            // 0.
            if (++InterstitialAds.adCounter == 20 && !InterstitialAds.adLoaded && !InterstitialAds.adShown) {
                InterstitialAds.showAd(this);
                InterstitialAds.adCounter=0;
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        MyStore.showMoreAppLate(this,2,3,false);
        // Checked again on every resume, so a purchase that sets either flag while this screen is
        // in the background hides the prime entry when the user returns.
        if( (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false))){
            if(primeLayout!=null){
                primeLayout.setVisibility(View.GONE);
            }
        }
        if(EditionChecker.isCoinEdition(getPackageName())){
            // Only reads and shows the stored count; the single increment per visit happens in
            // onCreate, so returning to this screen does not add coins.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if(coinText!=null){
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
    }
    @Override public void onPause() {
        super.onPause();
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the installed flags that the background thread set, so they do not carry over
        // into later use.
        facebookInstalled=false;
        instagramInstalled=false;
        twitterInstalled=false;
        whatsappInstalled=false;
        if(profileImage!=null){
            Drawable d=profileImage.getDrawable();
            if(d!=null){
                // Detaching the drawable's callback stops it from keeping a reference to the view
                // after the activity is destroyed.
                d.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage=null;
        }
        if(EditionChecker.isCoinEdition(getPackageName())){

        }else if(EditionChecker.isPrimeEdition(getPackageName())){

        }
    }
}
