/*
 * Shows a just-recorded video in a looping preview and lets the user share it, keep it, or turn it
 * into a GIF. When the user leaves without keeping it, the video is deleted. onCreate reads the
 * file path and duration from the launching intent, sizes the preview box from a frame of the
 * video, starts a thread that records which of five share targets are installed, and wires every
 * button. The player is rebuilt 200 ms after onResume and onRestart and released on pause and
 * destroy. The `resumed` flag stops a late rebuild. `converting` blocks leaving or opening the
 * panel while a GIF encodes, and `interstitialShown` decides whether leaving deletes the video.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.AppInfo;
import com.base.common.rate.AppConfig;
import com.base.common.toast.ToastUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.z;
import com.drarivio.ios.main.gif.GifEncoder;
import com.drarivio.ios.main.gif.GifParams;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.ViewUtil;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity passes itself to the player's a(...) each time a player is built and to b(...) in
 * releasePlayer. The b(int) and a(ExoPlaybackException) methods below are its s.a_2 overrides, and
 * surfaceCreated is its SurfaceHolder.Callback entry point.
 */
public class CameraShowVideoActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, s.a_2 {
    private FrameLayout videoContainer;
    private SurfaceView surfaceView;
    private LinearLayout toggleArea;
    private LinearLayout shareBar;
    private FrameLayout backButton;
    /**
     * Package-private so uiHandler can re-enable it 500 ms after a save tap disables it.
     */
    FrameLayout saveButton;
    private FrameLayout showPanelButton;
    FrameLayout makeGifButton;
    /**
     * Hidden on the first save tap and shown again with a fixed image by uiHandler.
     */
    ImageView adRootView;
    /**
     * Hidden while a GIF encodes, then shown with one of two fixed images depending on whether
     * encoding succeeded.
     */
    private ImageView bannerView;
    RotateLoading loadingView;
    private RotateLoading bannerLoadingView;
    /**
     * Share panel; it slides along translationY by its own height and is set GONE once a slide-out
     * ends, so every visibility check elsewhere reads GONE or VISIBLE.
     */
    LinearLayout bottomPanel;
    private LinearLayout facebookButton;
    private LinearLayout instagramButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout linkedinButton;
    private LinearLayout shareButton;
    private LinearLayout closePanelButton;
    /**
     * Shown only while deleteTempAndFinish removes the video; it can be cancelled with back but
     * not by touching outside.
     */
    private ProgressDialog exitDialog;

    /**
     * Width and height of the frame read in onCreate. They stay 0 if no frame was returned, and
     * then the GIF size is 0/4 = 0, so convertFrames falls back to each source frame's own size.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Length in seconds from the "video_time" extra, 0 when absent. convertFrames multiplies it by
     * 1,000,000 to get microseconds; with 0 its frame loop never runs and encoding reports
     * failure.
     */
    private int videoTime;
    /**
     * True from the GIF button tap until GifConvertTask.onPostExecute; while true, back, save and
     * the panel button only show a toast.
     */
    boolean converting;
    /**
     * Set on the first save tap. Once true, leaving just finishes and keeps the file; while false,
     * leaving goes through deleteTempAndFinish and removes it.
     */
    boolean interstitialShown;
    String videoPath;
    private String gifPath;
    private Uri videoUri;
    private z player;
    /**
     * True between onResume and onPause; the delayed rebuild runnables check it so a player is
     * never built after the activity has paused.
     */
    private boolean resumed;
    /**
     * These flags are written by the background thread started in onCreate and only ever set to
     * true. Until that thread finishes, a tap on a share button shows the not-installed toast.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean linkedinInstalled;
    /**
     * Kept so onDestroy can cancel a running encode.
     */
    GifConvertTask gifTask;
    /**
     * Handles only message 0, which the save button posts with a 500 ms delay: it stops the save
     * spinner, shows adRootView and lets the save button be tapped again.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (adRootView != null) {
                    adRootView.setVisibility(View.VISIBLE);
                    adRootView.setImageResource(2131165303);
                }
                if (saveButton != null) {
                    saveButton.setEnabled(true);
                }
            }
        }
    };
    /**
     * Activity创建时执行操作
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try; any exception ends with finish(). Examples are a
        // missing "saved_media_file" extra, where new File(null) throws NullPointerException, or
        // setDataSource failing on an unreadable file.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_camera_show_video);
        exitDialog = new ProgressDialog(this);
        exitDialog.setMessage("Exiting...");
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(false);
            videoPath = getIntent().getStringExtra("saved_media_file");
            // Every "mp4" in the name becomes "gif", e.g. "clip.mp4" gives "clip.gif" and
            // "mp4clip.mp4" gives "gifclip.gif"; a name without "mp4" is kept as is.
            String fileName = (new File(videoPath).getName().replace("mp4", "gif"));
            String savePath;
            // The GIF goes either to DCIM/Camera or to DCIM/"os13 camera", chosen by the app-wide
            // AppConfig setting; mkdirs below also creates missing parent folders.
            if (AppConfig.useDefaultCameraFolder()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "os13 camera";
            }
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            gifPath = savePath + File.separator + fileName;
            videoTime = getIntent().getIntExtra("video_time", 0);
            // Parsed from the plain path; each player rebuild builds its media source from this
            // Uri.
            videoUri = Uri.parse(videoPath);
            videoContainer = (FrameLayout) findViewById(R.id.layout_video_container);
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            toggleArea = (LinearLayout) findViewById(R.id.layout_toggle_area);
            shareBar = (LinearLayout) findViewById(R.id.layout_share_bar);
            ViewUtil.startAnimation(shareBar, this, R.anim.slide_in_up);

            // backButton is bound to R.id.native_adchoice_view; its click handler below is the
            // leave action.
            backButton = (FrameLayout) findViewById(R.id.native_adchoice_view);
            saveButton = (FrameLayout) findViewById(R.id.layout_save);
            showPanelButton = (FrameLayout) findViewById(R.id.layout_show_panel);
            makeGifButton = (FrameLayout) findViewById(R.id.layout_make_gif);
            adRootView = (ImageView) findViewById(R.id.layout_ad_root);
            bannerView = (ImageView) findViewById(R.id.layout_banner_view);
            loadingView = (RotateLoading) findViewById(R.id.loading);
            bannerLoadingView = (RotateLoading) findViewById(R.id.banner_loading);
            saveButton.setClickable(true);
            makeGifButton.setClickable(true);

            bottomPanel = (LinearLayout) findViewById(R.id.layout_panel);
            facebookButton = (LinearLayout) findViewById(R.id.layout_facebook);
            instagramButton = (LinearLayout) findViewById(R.id.layout_instagram);
            twitterButton = (LinearLayout) findViewById(R.id.layout_twitter);
            whatsappButton = (LinearLayout) findViewById(R.id.layout_whatsapp);
            linkedinButton = (LinearLayout) findViewById(R.id.layout_linkedin);
            shareButton = (LinearLayout) findViewById(R.id.layout_share);
            closePanelButton = (LinearLayout) findViewById(R.id.layout_close_panel);

            // Before the first layout pass getHeight() returns 0, so this short animation runs
            // from 0 to 0. The end listener, added right after start() but before the animation
            // can finish on a later frame, sets the panel GONE.
            bottomPanel.setVisibility(View.INVISIBLE);
            ObjectAnimator tranY = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0, bottomPanel.getHeight());
            tranY.setDuration(20);
            tranY.start();
            tranY.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bottomPanel.setVisibility(View.GONE);
                }
            });
            // Reads installed apps off the main thread. The list is cleared outside the lock, then
            // replaced under the class lock that deleteVideoFile also takes, so a scan and a
            // delete in any instance never overlap. Matching uses contains, so a package whose
            // name only includes a target's text also sets that flag. Any exception leaves the
            // remaining flags false.
            Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (AppConfig.installedApps != null && AppConfig.installedApps.size() > 0) {
                        AppConfig.installedApps.clear();
                    }
                    synchronized (CameraShowVideoActivity.class) {
                        AppConfig.installedApps = AppConfig.getInstalledApps(getApplicationContext());
                        if (AppConfig.installedApps.size() > 0) {
                            for (AppInfo appInfo : AppConfig.installedApps) {
                                if (appInfo.packageName.contains("com.facebook.katana")) {
                                    facebookInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.instagram.android")) {
                                    instagramInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.twitter.android")) {
                                    twitterInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.whatsapp")) {
                                    whatsappInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.linkedin.android")) {
                                    linkedinInstalled = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        });
            thread.start();
            facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookInstalled) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        // If the file is gone, the intent is still sent but carries no type and no
                        // stream.
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                Uri uri = FileProvider.getUriForFile(
                                        CameraShowVideoActivity.this,
                                        "com.melbetor.camera.ios.icamera.fileprovider",
                                        file);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setPackage("com.facebook.katana");
                        // setFlags replaces any flags already on the intent, leaving only
                        // NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ToastUtil.makeToast(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            }
        });
            // Same pattern as the first app button, pinned to this button's package and gated by
            // instagramInstalled.
            instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instagramInstalled) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                Uri uri = FileProvider.getUriForFile(
                                        CameraShowVideoActivity.this,
                                        "com.melbetor.camera.ios.icamera.fileprovider",
                                        file);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setPackage("com.instagram.android");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ToastUtil.makeToast(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            }
        });
            // Same pattern again, gated by twitterInstalled.
            twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitterInstalled) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                Uri uri = FileProvider.getUriForFile(
                                        CameraShowVideoActivity.this,
                                        "com.melbetor.camera.ios.icamera.fileprovider",
                                        file);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setPackage("com.twitter.android");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ToastUtil.makeToast(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
            }
        });
            // Same pattern again, gated by whatsappInstalled.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whatsappInstalled) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                Uri uri = FileProvider.getUriForFile(
                                        CameraShowVideoActivity.this,
                                        "com.melbetor.camera.ios.icamera.fileprovider",
                                        file);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setPackage("com.whatsapp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {}
                } else {
                    try {
                        ToastUtil.makeToast(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {}
                }
            }
        });
            // Same pattern again, gated by linkedinInstalled.
            linkedinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkedinInstalled) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                Uri uri = FileProvider.getUriForFile(
                                        CameraShowVideoActivity.this,
                                        "com.melbetor.camera.ios.icamera.fileprovider",
                                        file);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setPackage("com.linkedin.android");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ToastUtil.makeToast(CameraShowVideoActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {}
                }
            }
        });
            // The generic share sets no package, so the chooser lists every app that accepts
            // video/mp4. Unlike the app buttons, it shows a resource-string toast when the file is
            // missing instead of sending an empty intent.
            shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(videoPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setType("video/mp4");
                            Uri uri = FileProvider.getUriForFile(
                                    CameraShowVideoActivity.this,
                                    "com.melbetor.camera.ios.icamera.fileprovider",
                                    file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            intent.setType("video/mp4");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // addFlags must come after setFlags, which overwrites; the grant flags let
                        // the receiving app open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } else {
                        try {
                            ToastUtil.makeToast(CameraShowVideoActivity.this, getResources().getString(2131493025)).show();
                        } catch (Exception e1) {
                        }
                    }
                } catch (Resources.NotFoundException | IllegalArgumentException e) {
                } catch (Exception e) {
                }
            }
        });
            // Slides the panel down by its own measured height over 350 ms and sets it GONE when
            // the slide ends.
            closePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator tranY = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0, bottomPanel.getHeight());
                tranY.setDuration(350);
                tranY.start();
                tranY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomPanel.setVisibility(View.GONE);
                    }
                });
            }
        });

            // Reads one frame only to learn the video's pixel size; when no frame comes back the
            // preview keeps its layout size.
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(videoPath);
            Bitmap videoFrameBmp = mediaRetriever.getFrameAtTime();
        if (videoFrameBmp != null) {
            videoWidth = videoFrameBmp.getWidth();
            videoHeight = videoFrameBmp.getHeight();
            // Keeps the aspect ratio at a fixed width, e.g. a 1080×1920 frame gives 1.7778. If
            // d.a(260.0F) returned 780, the height would be round(780 × 1.7778) = 1387.
            float heightRatio = videoHeight * 1f / videoWidth;
            FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            containerLayoutParams.width = com.blankj.utilcode.util.d.a(260.0F);
            containerLayoutParams.height = Math.round(com.blankj.utilcode.util.d.a(260.0F) * heightRatio);
            videoContainer.setLayoutParams(containerLayoutParams);
        }
            // After this, surfaceCreated attaches the new surface to whatever player exists 200 ms
            // later.
            surfaceView.getHolder().addCallback(this);
            // Tapping the preview area hides the panel only when it is open; otherwise the tap
            // does nothing.
            toggleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                    ObjectAnimator tranY = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0, bottomPanel.getHeight());
                    tranY.setDuration(350);
                    tranY.start();
                    tranY.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomPanel.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
            // While a GIF encodes, leaving is refused with a toast. Before any save, leaving
            // deletes the video first; after a save, it just finishes with the slide-out
            // transition.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!converting) {
                        if (!interstitialShown) {
                            deleteTempAndFinish();
                        } else {
                            finish();
                            overridePendingTransition(0, R.anim.bottom_out);
                        }
                    } else {
                        try {
                            ToastUtil.makeToast(CameraShowVideoActivity.this, getResources().getString(2131493360)).show();
                        } catch (Exception e) {}
                    }
                }
            });
            // The panel is made VISIBLE before sliding from its height to 0 so it is drawn during
            // the slide-in.
            showPanelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!converting) {
                        bottomPanel.setVisibility(View.VISIBLE);
                        ObjectAnimator tranY = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getHeight(), 0);
                        tranY.setDuration(350);
                        tranY.start();
                    } else {
                        try {
                            ToastUtil.makeToast(CameraShowVideoActivity.this, getResources().getString(2131493360)).show();
                        } catch (Exception e) {}
                    }
                }
            });
            // execute() runs onPreExecute on the main thread before returning. Disabling the
            // button at once prevents a second encode; only a failed encode re-enables it.
            makeGifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    gifTask = new GifConvertTask();
                    gifTask.execute();
                    makeGifButton.setEnabled(false);
                    converting = true;
                }
            });
            // A second tap finishes at once and keeps the file. The first tap disables the button,
            // sets interstitialShown, hands the path to AdGate.handleSave and starts the spinner,
            // which uiHandler stops after 500 ms.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!converting) {
                        if (interstitialShown) {
                            finish();
                            overridePendingTransition(0, R.anim.bottom_out);
                            return;
                        }
                        saveButton.setEnabled(false);
                        interstitialShown = true;
                        adRootView.setVisibility(View.GONE);
                        AdGate.handleSave(getApplicationContext(), videoPath);
                        loadingView.start();
                        uiHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        try {
                            ToastUtil.makeToast(CameraShowVideoActivity.this, getResources().getString(2131493360)).show();
                        } catch (Exception e) {}
                    }
                }
            });
            // Removes the window background drawable.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Only state 4 acts; it calls a(0L) then a(true) on the player, the same pair used after a
     * surface is attached. States 3 and 1, and any other value, do nothing.
     */
    @Override
    public final void b(int playbackState) {
        switch (playbackState) {
            case 4:
                // playback reached the end: restart from the beginning
                if (player != null) {
                    player.a(0L);
                    player.a(true);
                }
                break;
            case 3:
                break;
            case 1:
                break;
        }
    }

    /**
     * After an error the player is dropped and only the next onResume or onRestart rebuild creates
     * another one.
     */
    @Override
    public final void a(ExoPlaybackException error) {
        releasePlayer();
        ToastUtil.makeToast(this, "error").show();
    }

    /**
     * The 200 ms delay matches the rebuild runnables. If no player exists yet the call does
     * nothing, since each rebuild attaches the current surface itself.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (player != null) {
                    player.a(holder.getSurface());
                    player.a(0L);
                    player.a(true);
                }
            }
        }, 200);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing is released here; onPause releases the player instead.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * onRestart is always followed by onResume, so two rebuilds are posted 200 ms apart. Each one
     * releases the previous player first, so only one player survives.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!resumed) {
                    return;
                }
                // Releasing first keeps at most one player alive and detaches the activity from
                // the old one.
                releasePlayer();
                player = com.google.android.exoplayer2.h.a(CameraShowVideoActivity.this);
                com.google.android.exoplayer2.upstream.k dataSourceFactory = new com.google.android.exoplayer2.upstream.k(CameraShowVideoActivity.this,
                        com.google.android.exoplayer2.util.z.a(CameraShowVideoActivity.this, getPackageName()));
                com.google.android.exoplayer2.source.i mediaSource = new com.google.android.exoplayer2.source.i.a_2(dataSourceFactory).a(videoUri);
                player.a(mediaSource);
                player.a(CameraShowVideoActivity.this);
                player.a(surfaceView.getHolder().getSurface());
                player.a(0L);
                player.a(true);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before releasing so any rebuild still queued sees false and returns without
        // building a player.
        resumed = false;
        // The clip loops with its sound; onResume builds a new player.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before posting so the runnable, 200 ms later, can tell whether the activity is still
        // resumed.
        resumed = true;
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!resumed) {
                    return;
                }
                // Same build sequence as onRestart: media source from videoUri, this activity, the
                // surface, then a(0L) and a(true).
                releasePlayer();
                player = com.google.android.exoplayer2.h.a(CameraShowVideoActivity.this);
                com.google.android.exoplayer2.upstream.k dataSourceFactory = new com.google.android.exoplayer2.upstream.k(CameraShowVideoActivity.this,
                        com.google.android.exoplayer2.util.z.a(CameraShowVideoActivity.this, getPackageName()));
                com.google.android.exoplayer2.source.i mediaSource = new com.google.android.exoplayer2.source.i.a_2(dataSourceFactory).a(videoUri);
                player.a(mediaSource);
                player.a(CameraShowVideoActivity.this);
                player.a(surfaceView.getHolder().getSurface());
                player.a(0L);
                player.a(true);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs before the cleanup. Posted player runnables are not cancelled, but
        // they build no player once the activity has paused.
        releasePlayer();
        videoUri = null;
        if (gifTask != null) {
            // cancel(true) interrupts the encode thread; a cancelled AsyncTask calls onCancelled
            // instead of onPostExecute, so the banner views are not touched after destroy.
            gifTask.cancel(true);
        }
        if (uiHandler != null) {
            // Drops the pending 500 ms save message so it cannot touch views after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The null check makes repeat calls harmless, and nulling the field lets later callers know no
     * player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            player.f();
            player.b(CameraShowVideoActivity.this);
            player = null;
        }
    }

    /**
     * The back key is always consumed. An open panel closes first; otherwise the same rules as the
     * back button apply, refusing during an encode and deleting the unsaved video before
     * finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                ObjectAnimator tranY = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0, bottomPanel.getHeight());
                tranY.setDuration(350);
                tranY.start();
                tranY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomPanel.setVisibility(View.GONE);
                    }
                });
            } else {
                if (converting) {
                    try {
                        ToastUtil.makeToast(this, getResources().getString(2131493360)).show();
                    } catch (Exception e) {
                    }
                    return true;
                }
                if (!interstitialShown) {
                    deleteTempAndFinish();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.bottom_out);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both this task and the delete task use execute(), which shares AsyncTask's serial executor,
     * so a delete would wait behind an encode. Leaving is blocked while converting, so that never
     * happens in practice.
     */
    final class GifConvertTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Hides the banner image and shows a spinner in its place until onPostExecute.
            bannerView.setVisibility(View.GONE);
            bannerLoadingView.start();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return convertFrames();
        }

        @Override
        protected final void onPostExecute(Object aBoolean) {
            // The result is always a Boolean from convertFrames, so the cast and unboxing hold.
            Boolean convertResult = (Boolean) aBoolean;
            super.onPostExecute(convertResult);
            // Cleared on both outcomes so back, save and the panel work again.
            converting = false;
            if (convertResult) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setImageResource(2131165882);
                bannerLoadingView.stop();
                try {
                    ToastUtil.makeToast(CameraShowVideoActivity.this, getResources().getString(2131493359)).show();
                } catch (Exception e) {}
                // The scan registers the new GIF with the media store so gallery apps can list it.
                MediaScannerConnection.scanFile(CameraShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {

                bannerView.setVisibility(View.VISIBLE);
                bannerView.setImageResource(2131165298);
                bannerLoadingView.stop();
                // Only a failure re-enables the GIF button; after success it stays disabled, so
                // the same GIF is not written twice.
                makeGifButton.setEnabled(true);
            }
        }

        /**
         * With 4 frames per second the step is 1,000,000 / 4 = 250,000 µs, an integer division
         * done before widening to double. For videoTime 3, frames are taken at 0, 250,000, …
         * 2,750,000 µs, giving 12 frames, each a quarter of the preview frame's size, e.g. 270×480
         * for 1080×1920.
         */
        private Boolean convertFrames() {
            try {
                GifParams gifParams = new GifParams();
                gifParams.framesPerSecond = 4;
                gifParams.startSecond = 0;
                gifParams.endSecond = videoTime;
                gifParams.width = videoWidth / 4;
                gifParams.height = videoHeight / 4;
                String filePath = videoPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                // frame interval in microseconds
                double onceTime = 1000000 / gifParams.framesPerSecond;
                for (double time = gifParams.startSecond * 1000000; time < gifParams.endSecond * 1000000; time += onceTime) {
                    // OPTION_CLOSEST decodes the frame at that exact time rather than the nearest
                    // sync frame. A null result is skipped, so the GIF can have fewer frames than
                    // the loop count.
                    Bitmap source = retriever.getFrameAtTime((long) time, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (source != null) {
                        Bitmap dstBitmap = Bitmap.createScaledBitmap(source,
                                gifParams.width > 0 ? gifParams.width : source.getWidth(),
                                gifParams.height > 0 ? gifParams.height : source.getHeight(), true);
                        gifParams.frames.add(dstBitmap);
                    }
                }
                ArrayList<Bitmap> frames = gifParams.frames;
                GifEncoder encoder = new GifEncoder();
                // An empty frame list throws IndexOutOfBoundsException here, which the catch below
                // turns into false.
                encoder.setFirstFrame(frames.get(0));
                encoder.setOutputPath(gifPath);
                for (int i = 1, len = frames.size(); i < len; i++) {
                    encoder.addFrame(frames.get(i));
                }
                encoder.finish();
                return true;
            } catch (Exception e) {
                return false;
            } catch (Error e) {
                return false;
            }
        }
    }

    /**
     * Connects in its constructor, scans the one path once connected, and disconnects when that
     * scan completes. The caller keeps no reference; the connection holds this client until then.
     * A null MIME type lets the scanner infer the type from the file extension.
     */
    static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            connection.scanFile(filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Shows exitDialog, deletes the video in the background, then dismisses the dialog and
     * finishes with the slide-out transition.
     */
    final void deleteTempAndFinish() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if (exitDialog != null && !exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                } catch (Exception e) {}
            }

            @Override
            protected final Void doInBackground(Void[] param) {
                return deleteVideoFile();
            }

            @Override
            protected final void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                } catch (Exception e) {}
                // finish runs whether or not the delete succeeded, since deleteVideoFile swallows
                // its exceptions.
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
            }

            private Void deleteVideoFile() {
                // Same lock as the installed-apps thread in onCreate.
                synchronized (CameraShowVideoActivity.class) {
                    Cursor cursor = null;
                    try {
                        File file = new File(videoPath);
                        if (file.exists()) {
                            String[] projection = {
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA
                            };
                            // Queries every video row with no selection and matches DATA against
                            // the file path in Java. For example, a row whose DATA equals the
                            // video's path is deleted by its _ID, and the loop stops at the first
                            // match.
                            cursor = getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    projection,
                                    null,
                                    null,
                                    null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                                    String path = cursor.getString(dataColumnIndex);
                                    if (path != null && path.equals(file.getPath())) {
                                        int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                        String id = cursor.getString(idColumnIndex);
                                        getContentResolver().delete(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Video.Media._ID + "=" + id,
                                                null);
                                        break;
                                    }
                                }
                                cursor.close();
                            }
                            // let the media scanner pick up the file's removal
                            new MediaScanner(getApplicationContext(), file.getPath());

                            // The return value is ignored; if the file cannot be deleted the
                            // activity still finishes.
                            file.delete();
                        }
                    } catch (Exception e) {
                        // Closes the cursor when an exception interrupts the normal path.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // AsyncTask<Void, Void, Void> needs a Void result, and null is its only value.
                return null;
            }
        };
        task.execute();
    }
}
