/*
 * Positions and colours the camera screen's views from the current capture mode, screen size and
 * aspect ratio, and counter-rotates controls and stickers when the display rotates. updateLayout
 * works out a mode name, either from the stored video size when HDR is on or from the indicator
 * index, then sizes the preview frame and copies that geometry to the overlays. It then stacks the
 * bar, corner groups, bottom controls and camera button off the top bar's margin. rotateViews
 * turns the display rotation plus rotationOffset into one target angle and animates every listed
 * view toward it through rotateView. firstRun and lastRotation carry state between calls, so the
 * order and number of earlier calls change later results.
 */
package com.drarivio.ios.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.constraint.R;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinelin.imageeditlibrary.editimage.utils.DpConverter;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.sticker.StickerFrame;
import com.drarivio.ios.main.sticker.StickerView;
import com.drarivio.ios.main.util.LineFocusHelper;
import com.drarivio.ios.main.util.RingFocusHelper;
import com.drarivio.ios.main.util.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds the activity it lays out plus the small amount of state that must survive between layout
 * and rotation passes.
 */
public final class MainCameraLayout {
    /**
     * Every view lookup, flag and helper below goes through this activity.
     */
    public final MainCameraActivity activity;
    /**
     * Default shared preferences, read for the floating button switch and the front and rear video
     * size keys.
     */
    SharedPreferences preferences;
    /**
     * Added to the display rotation before the target angle is worked out in rotateViews. Example:
     * 270 with ROTATION_90 gives 360, which wraps to 0.
     */
    public int rotationOffset;
    /**
     * Starts true. Only the first "4x3" pass in the roomy-screen branch clears it, and that pass
     * is the only one that sizes the frame there.
     */
    private boolean firstRun;
    /**
     * Last target angle handed to the stickers. Each call rotates the stickers by the difference
     * from this value, so it must start at 0 to match stickers that have not been rotated yet.
     */
    private int lastRotation = 0;

    /**
     * Package-private; the activity must already be created, since it is used as the Context for
     * the preference lookup.
     */
    MainCameraLayout(MainCameraActivity activity){
        this.activity = activity;

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Makes the next "4x3" layout pass set the frame geometry and bar colours.
        firstRun = true;

    }

    /**
     * Re-runs the full layout, then shows or hides the floating camera button from its preference.
     */
    public void updateFloatingCameraButton() {

        // Runs first, so the button's visibility change comes after any layout params that
        // updateLayout reapplies.
        updateLayout();

        // A missing key reads as false, so the button stays GONE until the preference is switched
        // on.
        boolean floatingCameraButton = preferences.getBoolean("preference_floating_camera_button",false);
        View cameraButton = activity.findViewById(2131231074);

        if (floatingCameraButton == true){

            cameraButton.setVisibility(View.VISIBLE);

        } else {

            cameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Computes one layout pass for the whole camera screen. It picks a mode name, sizes the
     * preview frame, mirrors that size onto the overlay views, then stacks the remaining controls
     * off the top bar's margin before notifying the focus helpers.
     */
    public void updateLayout() {

        // Any Exception or OutOfMemoryError raised here ends the pass silently. Views whose
        // setLayoutParams already ran keep their new values, and the rest keep their old ones.
        try {

            if (activity != null) {

                String mode;

                // With HDR on, the mode comes from the stored video size for the active camera.
                // The memory size only picks the default used when no size is stored. Example: a
                // rear camera with 1500 reported by getTotalMemory defaults to "video_size_hd",
                // while the front camera has just two tiers.
                if (activity.hdrEnabled) {

                    long memorySize = MyApplication.getTotalMemory();
                    long backMemorySize = MyApplication.getTotalMemory();

                    if (activity.glRender.frontCamera) {
                        if (memorySize <= 1024) {
                            mode = MainCameraActivity.getVideoAspectName(preferences.getString("front_camera_video_size", "video_size_vga"));
                        } else {
                            mode = MainCameraActivity.getVideoAspectName(preferences.getString("front_camera_video_size", "video_size_hd"));
                        }
                    } else {
                        if (backMemorySize <= 1024) {
                            mode = MainCameraActivity.getVideoAspectName(preferences.getString("rear_camera_video_size", "video_size_vga"));
                        } else if (backMemorySize > 1024 && backMemorySize <= 2048) {
                            mode = MainCameraActivity.getVideoAspectName(preferences.getString("rear_camera_video_size", "video_size_hd"));
                        } else {
                            mode = MainCameraActivity.getVideoAspectName(preferences.getString("rear_camera_video_size", "video_size_fhd"));
                        }
                    }
                } else {

                    // Without HDR, index 2 gives "fs" while the collage is visible and "4x3"
                    // otherwise, index 3 gives "1x1", and every other index gives "4x3". So the
                    // switches' default cases can only be reached through the HDR branch, when
                    // getVideoAspectName returns another name.
                    if (IndicatorState.getCurrentIndex() == 2) {
                        if (activity.collageVisible) {
                            mode = "fs";
                        } else {
                            mode = "4x3";
                        }
                    } else if (IndicatorState.getCurrentIndex() == 3) {
                        mode = "1x1";
                    } else if (IndicatorState.getCurrentIndex() == 5) {
                        mode = "4x3";
                    } else if (IndicatorState.getCurrentIndex() == 4) {
                        mode = "4x3";
                    } else {
                        mode = "4x3";
                    }
                }

                // A lookup that returns null throws on the getHeight or getLayoutParams calls
                // below, which ends the pass through the catch.
                View cameraLayout = activity.findViewById(2131231289);
                View glView = activity.findViewById(R.id.parent);
                View topLayout = activity.findViewById(2131231491);
                View topIndicatorLayout = activity.findViewById(2131231546);
                // Height from the last measure pass, so it is 0 before the first layout has
                // completed.
                int topLayouHeight = topIndicatorLayout.getHeight();
                View topLeftLayout = activity.findViewById(com.melbetor.camera.ios.icamera.R.id.homeAsUp);
                View topRightLayout = activity.findViewById(2131231625);
                View topBarLayout = activity.findViewById(2131231166);
                View cornerLayout = activity.findViewById(2131231111);
                View stickerView = activity.findViewById(2131231482);
                View mGiveUsReviewTitle = activity.findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_2);
                View floatingCameraButtonLayout = activity.findViewById(2131231247);
                View linearMain = activity.findViewById(2131231248);
                View linearTop = activity.findViewById(2131231353);
                View bottomLayout = activity.findViewById(2131231548);
                View bottomSideLayout = activity.findViewById(2131231585);
                View endingAdShow = activity.findViewById(2131231240);
                View globalLayout = activity.findViewById(2131231500);


                Resources resources = activity.getResources();

                // These casts require each view's parent to be a RelativeLayout; a different
                // parent type throws ClassCastException and ends the pass.
                RelativeLayout.LayoutParams cameraFrameParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
                RelativeLayout.LayoutParams topbarParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
                RelativeLayout.LayoutParams topLeftParams = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
                RelativeLayout.LayoutParams topRightParams = (RelativeLayout.LayoutParams) topRightLayout.getLayoutParams();
                RelativeLayout.LayoutParams stickerViewParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                RelativeLayout.LayoutParams bottomSideParams = (RelativeLayout.LayoutParams) bottomSideLayout.getLayoutParams();
                RelativeLayout.LayoutParams glViewParams = (RelativeLayout.LayoutParams) glView.getLayoutParams();
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                RelativeLayout.LayoutParams mGiveUsReviewTitleLayoutParams = (RelativeLayout.LayoutParams) mGiveUsReviewTitle.getLayoutParams();
                RelativeLayout.LayoutParams floattingcameraButtonLayoutParams = (RelativeLayout.LayoutParams) floatingCameraButtonLayout.getLayoutParams();
                RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) linearMain.getLayoutParams();
                RelativeLayout.LayoutParams topbarLayoutParams = (RelativeLayout.LayoutParams) linearTop.getLayoutParams();
                RelativeLayout.LayoutParams endingAdParams = (RelativeLayout.LayoutParams) endingAdShow.getLayoutParams();
                RelativeLayout.LayoutParams globalLayoutParams = (RelativeLayout.LayoutParams) globalLayout.getLayoutParams();

                // topParam holds the screen width and leftParam the screen height; the code below
                // uses them that way.
                int topParam = ScreenUtil.getScreenWidth();

                int leftParam = ScreenUtil.getScreenHeight();
                int giveUsReviewTop = cornerLayout.getHeight();
                int bottomLayout2 = glView.getHeight();
                // Half of glView's height plus the corner layout's height, then doubled in the
                // test below. Example: corner 100 and glView 400 give 300, and doubled 600.
                int bottomlayoutfinal = (bottomLayout2 / 2) + giveUsReviewTop;
                int widthTimesFour = 4 * topParam;
                // Tests whether the doubled value fits below a 4:3 preview and the indicator
                // strip. Example: width 1080 gives a 1440 preview; with height 2340 and strip 100
                // the room is 800, and 600 < 800 takes this branch.
                if (bottomlayoutfinal * 2 < leftParam - (widthTimesFour / 3) - topLayouHeight) {


                    // The top bar sits just under the 4:3 preview plus the indicator strip.
                    // Example: 1440 + 100 = 1540.
                    topbarParams.topMargin = (widthTimesFour / 3) + topLayouHeight;
                    topLeftParams.topMargin = (widthTimesFour / 3);
                    topRightParams.topMargin = (widthTimesFour / 3);

                    // Below ratio 1.52 the corner groups move up further by the value of
                    // d.a(30.0f).
                    if (MainCameraActivity.aspectRatio < 1.52) {
                        topLeftParams.topMargin = (widthTimesFour / 3) - com.blankj.utilcode.util.d.a(30.0f);
                        topRightParams.topMargin = (widthTimesFour / 3) - com.blankj.utilcode.util.d.a(30.0f);
                    }
                    switch (mode) {
                        case "1x1":

                            // "1x1" changes no geometry here, so the frame keeps whatever params
                            // earlier passes gave it. The only effect is the c.a call in full
                            // screen on Lollipop or later.
                            if (ScreenUtil.isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                            }

                            break;
                        case "4x3":

                            // Frame geometry and bar colours are set only on the first "4x3" pass.
                            // Later passes keep the params from then, even if the screen
                            // measurements change.
                            if (firstRun) {

                                // Here the frame starts below the indicator strip rather than at
                                // the top.
                                cameraFrameParams.topMargin = topLayouHeight;
                                cameraFrameParams.height = (widthTimesFour / 3);

                                topIndicatorLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_black));
                                topBarLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_black));

                            }

                            // Cleared on every "4x3" pass in this branch, whether or not the block
                            // above ran.
                            firstRun = false;

                            if (ScreenUtil.isFullScreen) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                                }
                            }

                            break;
                        // "fs" leaves all frame params as they were.
                        case "fs":

                            break;
                        // Any other mode name gets a frame that fills the screen height from the
                        // top.
                        default:

                            cameraFrameParams.topMargin = 0;


                            if (ScreenUtil.hasNavigationBar(MyApplication.getInstance())) {

                                if (ScreenUtil.isFullScreen) {

                                    cameraFrameParams.height = leftParam;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                                    }
                                } else {
                                    // With a navigation bar and not in full screen, the height
                                    // grows by the value of c.b().
                                    cameraFrameParams.height = leftParam + com.blankj.utilcode.util.c.b();
                                }
                            } else {

                                cameraFrameParams.height = leftParam;

                            }

                            // Both bars get see-through colours because the frame now runs under
                            // them.
                            topIndicatorLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_translucent));
                            topBarLayout.setBackgroundColor(0x2059524D);

                            break;

                    }

                } else {

                    // Both arms of this test assign the same margins, so only the mode switch
                    // below differs between the two screen-size branches.
                    if ((cornerLayout.getHeight() + glView.getHeight() / 2) * 2 < leftParam - (widthTimesFour / 3)) {


                        // The bar sits at the 4:3 preview height without the strip. Example: 1080
                        // * 4 / 3 = 1440, and the corner groups sit d.a(40.0f) above that, or
                        // d.a(70.0f) below ratio 1.52.
                        topbarParams.topMargin = (ScreenUtil.getScreenWidth() * 4) / 3;
                        topLeftParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(40.0f);
                        topRightParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(40.0f);


                        if (MainCameraActivity.aspectRatio < 1.52) {
                            topLeftParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(70.0f);
                            topRightParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(70.0f);
                        }


                    } else {
                        topbarParams.topMargin = (ScreenUtil.getScreenWidth() * 4) / 3;
                        topLeftParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(40.0f);
                        topRightParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(40.0f);


                        if (MainCameraActivity.aspectRatio < 1.52) {
                            topLeftParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(70.0f);
                            topRightParams.topMargin = topbarParams.topMargin - com.blankj.utilcode.util.d.a(70.0f);
                        }
                    }
                    // Same cases as the switch above, except that the "4x3" frame starts at 0.
                    switch (mode) {
                        case "1x1":

                            if (ScreenUtil.isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                            }


                            break;
                        case "4x3":

                            // firstRun is not cleared on this path, so every "4x3" pass here
                            // resets the frame to top 0 with a 4:3 height.
                            if (firstRun) {

                                cameraFrameParams.topMargin = 0;
                                cameraFrameParams.height = (widthTimesFour / 3);

                                topIndicatorLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_translucent));
                                topBarLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_black));


                            }

                            if (ScreenUtil.isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                                com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                            }

                            break;
                        case "fs":

                            break;
                        default:

                            cameraFrameParams.topMargin = 0;

                            if (ScreenUtil.hasNavigationBar(MyApplication.getInstance())) {

                                if (ScreenUtil.isFullScreen) {

                                    cameraFrameParams.height = leftParam;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        com.blankj.utilcode.util.c.a(activity, resources.getColor(R.color.camera_bar_black));
                                    }
                                } else {
                                    cameraFrameParams.height = leftParam + com.blankj.utilcode.util.c.b();
                                }
                            } else {

                                cameraFrameParams.height = leftParam;

                            }

                            topIndicatorLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_translucent));
                            topBarLayout.setBackgroundColor(0x2059524D);

                            break;


                    }

                }


                // The sticker view, linearTop and the review title take the frame's final margin
                // and height. This must come after both switches so the overlays cover exactly the
                // preview area.
                stickerViewParams.topMargin = cameraFrameParams.topMargin;
                stickerViewParams.height = cameraFrameParams.height;

                cameraLayout.setLayoutParams(cameraFrameParams);
                stickerView.setLayoutParams(stickerViewParams);

                topbarLayoutParams.topMargin = cameraFrameParams.topMargin;
                topbarLayoutParams.height = cameraFrameParams.height;

                linearTop.setLayoutParams(topbarLayoutParams);

                mGiveUsReviewTitleLayoutParams.topMargin = stickerViewParams.topMargin;
                mGiveUsReviewTitleLayoutParams.height = stickerViewParams.height;

                mGiveUsReviewTitle.setLayoutParams(mGiveUsReviewTitleLayoutParams);

                // extra downward offset shared by the centered bottom controls
                int heightCalculate = (leftParam - topbarParams.topMargin - bottomLayout.getHeight()) / 6;
                // These use the top bar margin before the aspect-ratio adjustments below, so
                // moving those adjustments earlier would shift all four centred views. Example:
                // margin 1540, height 2340, bottom layout 200 gives an extra 100 and a top margin
                // of 1540 + 300 + 100 = 1940.
                int heightCalculate1 = topbarParams.topMargin;
                bottomLayoutParams.topMargin = heightCalculate1 + (leftParam - heightCalculate1 - bottomLayout.getHeight()) / 2 + heightCalculate;
                int heightCalculate2 = topbarParams.topMargin;
                // Same centring, but using this view's own height, so views of different heights
                // share one vertical centre line in the band.
                bottomSideParams.topMargin = heightCalculate2 + (leftParam - heightCalculate2 - bottomSideLayout.getHeight()) / 2 + heightCalculate;
                int heightCalculate3 = topbarParams.topMargin;
                // glView is centred in the same band below the top bar, with the same extra
                // offset.
                glViewParams.topMargin = heightCalculate3 + (leftParam - heightCalculate3 - glView.getHeight()) / 2 + heightCalculate;
                int heightCalculate4 = topbarParams.topMargin;
                topLayoutParams.topMargin = heightCalculate4 + (leftParam - heightCalculate4 - topLayout.getHeight()) / 2 + heightCalculate;


                // Only from here on is the top bar margin tuned by aspect ratio: above 2.05 it
                // gains 30dp, (1.90, 2.05] gains 25dp, (1.6, 1.90] is unchanged, (1.52, 1.6] loses
                // 8dp, and 1.52 or below loses 38dp. Example: 1540 at density 3 with ratio 2.1
                // becomes 1630.
                if (MainCameraActivity.aspectRatio > 2.05) {
                    topbarParams.topMargin = topbarParams.topMargin + Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 30.0f));
                    topBarLayout.setLayoutParams(topbarParams);

                } else if (MainCameraActivity.aspectRatio > 1.90 && MainCameraActivity.aspectRatio <= 2.05) {
                    topbarParams.topMargin = topbarParams.topMargin + Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 25.0f));
                    topBarLayout.setLayoutParams(topbarParams);


                } else if(MainCameraActivity.aspectRatio > 1.6){

                    topBarLayout.setLayoutParams(topbarParams);

                } else if(MainCameraActivity.aspectRatio > 1.52){
                    topbarParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 8.0f));
                    topBarLayout.setLayoutParams(topbarParams);
                } else{

                    topbarParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 38.0f));
                    topBarLayout.setLayoutParams(topbarParams);
                }

                // The corner groups move up again by d.a(10.0f). The video recording views further
                // down are measured from this reduced value.
                topLeftParams.topMargin -= com.blankj.utilcode.util.d.a(10.0f);
                topLeftLayout.setLayoutParams(topLeftParams);


                topRightParams.topMargin -= com.blankj.utilcode.util.d.a(10.0f);
                topRightLayout.setLayoutParams(topRightParams);

                // The ad view sits 60dp above the adjusted top bar.
                endingAdParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 60.0f));

                // The global layout is placed further above the bar on tall screens, and less far
                // when the indicator index is 5. Example: above ratio 1.90 the gap is 140dp, or
                // 130dp at index 5.
                if (MainCameraActivity.aspectRatio > 1.90) {
                    if (IndicatorState.getCurrentIndex() == 5) {

                        globalLayoutParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 130.0f));

                    } else {
                        globalLayoutParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 140.0f));
                    }
                }else{
                    if (IndicatorState.getCurrentIndex() == 5) {

                        globalLayoutParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 90.0f));

                    } else {
                        globalLayoutParams.topMargin = topbarParams.topMargin - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 110.0f));
                    }

                }

                bottomLayout.setLayoutParams(bottomLayoutParams);
                bottomSideLayout.setLayoutParams(bottomSideParams);
                glView.setLayoutParams(glViewParams);
                topLayout.setLayoutParams(topLayoutParams);
                endingAdShow.setLayoutParams(endingAdParams);
                globalLayout.setLayoutParams(globalLayoutParams);


                RecyclerView indicatorRecyclerView = (RecyclerView) activity.findViewById(2131230996);
                RecyclerView filterRecyclerview = (RecyclerView) activity.findViewById(2131231045);
                RecyclerView mRecyclerViewFrontFilter = (RecyclerView) activity.findViewById(2131231271);
                RecyclerView mCameraItemSelectorLayout = (RecyclerView) activity.findViewById(2131231473);
                RecyclerView stickerRecyclerView = (RecyclerView) activity.findViewById(2131231479);
                FrameLayout settingsLayout = (FrameLayout) activity.findViewById(com.melbetor.camera.ios.icamera.R.id.btn_next2);
                View giveUsAReviewText = activity.findViewById(2131231478);
                View mGiveUsReviewTitle1 = activity.findViewById(2131231000);
                View mGiveUsReviewTitledidyou = activity.findViewById(2131230994);
                // "1x1" and "4x3" colour the panels identically and hide the review text. When a
                // frame effect is selected, they broadcast
                // "remove_scenes_effect_when_not_full_mode".
                if (mode.equals("1x1")) {

                    giveUsAReviewText.setVisibility(View.GONE);
                    indicatorRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mRecyclerViewFrontFilter.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    filterRecyclerview.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mCameraItemSelectorLayout.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mGiveUsReviewTitle1.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mGiveUsReviewTitledidyou.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    stickerRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_sticker_panel));
                    settingsLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_black));

                    if (MyApplication.frameEffectSelected) {
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }

                } else if (mode.equals("4x3")) {

                    giveUsAReviewText.setVisibility(View.GONE);
                    indicatorRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mRecyclerViewFrontFilter.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    filterRecyclerview.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mCameraItemSelectorLayout.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mGiveUsReviewTitle1.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    mGiveUsReviewTitledidyou.setBackgroundColor(resources.getColor(R.color.camera_panel_translucent));
                    stickerRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_sticker_panel));
                    settingsLayout.setBackgroundColor(resources.getColor(R.color.camera_bar_black));

                    if (MyApplication.frameEffectSelected) {
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }

                } else {

                    // Any other mode shows the review text, except in settings mode while the
                    // filter list or the settings panel is visible.
                    if (activity != null) {

                        if (activity.inSettingsMode) {

                            if (filterRecyclerview.getVisibility() == View.VISIBLE || settingsLayout.getVisibility() == View.VISIBLE) {

                                giveUsAReviewText.setVisibility(View.GONE);


                            } else {

                                giveUsAReviewText.setVisibility(View.VISIBLE);

                            }
                        } else {

                            giveUsAReviewText.setVisibility(View.VISIBLE);

                        }
                    }


                    // In these modes the panels are dark rather than translucent.
                    indicatorRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    mRecyclerViewFrontFilter.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    filterRecyclerview.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    mCameraItemSelectorLayout.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    stickerRecyclerView.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    mGiveUsReviewTitle1.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    mGiveUsReviewTitledidyou.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));
                    settingsLayout.setBackgroundColor(resources.getColor(R.color.camera_panel_dark));

                }


                // These two views get back their own unchanged params, which requests a new layout
                // pass for them.
                floatingCameraButtonLayout.setLayoutParams(floattingcameraButtonLayoutParams);
                linearMain.setLayoutParams(mainLayoutParams);


                RelativeLayout camerabuttonlayout = (RelativeLayout) activity.findViewById(2131231307);
                RelativeLayout.LayoutParams camerabuttonparams = (RelativeLayout.LayoutParams)camerabuttonlayout.getLayoutParams();

                // The camera button layout sits directly above the adjusted top bar, less its own
                // height, and a further 50dp or 25dp above it on screens above ratio 1.90.
                if (MainCameraActivity.aspectRatio > 2.05) {
                    camerabuttonparams.topMargin = topbarParams.topMargin - camerabuttonlayout.getHeight() - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 50.0f));
                } else if (MainCameraActivity.aspectRatio > 1.90 && MainCameraActivity.aspectRatio <= 2.05){
                    camerabuttonparams.topMargin = topbarParams.topMargin - camerabuttonlayout.getHeight() - Math.round(DpConverter.dpToPx(MyApplication.getInstance(), 25.0f));

                }else{
                    camerabuttonparams.topMargin = topbarParams.topMargin - camerabuttonlayout.getHeight();
                }



                camerabuttonlayout.setLayoutParams(camerabuttonparams);

                View videoRecording = activity.findViewById(2131231355);
                RelativeLayout.LayoutParams videoRecordingParams = (RelativeLayout.LayoutParams) videoRecording.getLayoutParams();
                // Both recording views hang off the corner margin after the d.a(10.0f) reduction,
                // offset down by d.a(2.0f) and d.a(7.0f).
                videoRecordingParams.topMargin = topLeftParams.topMargin + com.blankj.utilcode.util.d.a(2.0f);
                videoRecording.setLayoutParams(videoRecordingParams);

                View videoRecordingLeftPart = activity.findViewById(2131231385);
                RelativeLayout.LayoutParams videoRecordingLeftPartParams = (RelativeLayout.LayoutParams) videoRecordingLeftPart.getLayoutParams();
                videoRecordingLeftPartParams.topMargin = topLeftParams.topMargin + com.blankj.utilcode.util.d.a(7.0f);
                videoRecordingLeftPart.setLayoutParams(videoRecordingLeftPartParams);

                // Runs inside the try, so a failure there is also swallowed.
                layoutCtaPosition();


                // Only a positive height reaches the focus helpers. Zero and the negative
                // MATCH_PARENT or WRAP_CONTENT constants are skipped.
                if (cameraFrameParams.height > 0) {

                    RingFocusHelper focusHelper = activity.glController.ringFocusHelper;
                    LineFocusHelper lineFocusHelper = activity.glController.lineFocusHelper;
                    // The ring helper is preferred; the line helper is updated only when no ring
                    // helper exists.
                    if (focusHelper != null) {
                        focusHelper.updateViewSize(topParam, cameraFrameParams.height);

                    } else if (lineFocusHelper != null) {

                        lineFocusHelper.updateViewSize(topParam, cameraFrameParams.height);
                    }
                }

            }

        }catch (Exception e){


        }catch (OutOfMemoryError error){


        }
    }


    /**
     * Anchors the floating layout below the indicator strip normally, or below the native CTA view
     * while the controls timer is active. addRule replaces any earlier BELOW anchor, so repeated
     * calls switch the anchor back and forth.
     */
    public void layoutCtaPosition(){

        View floatingLayout = activity.findViewById(2131231226);
        RelativeLayout.LayoutParams floatingParams = (RelativeLayout.LayoutParams) floatingLayout.getLayoutParams();

        if (!activity.isControlsTimerActive()){
            floatingParams.addRule(RelativeLayout.BELOW,2131231546);

        }else{
            floatingParams.addRule(RelativeLayout.BELOW,com.melbetor.camera.ios.icamera.R.id.native_cta);

        }


        floatingLayout.setLayoutParams(floatingParams);
    }

    /**
     * Works out one target angle from the display rotation and animates each listed control toward
     * it. The stickers are then turned by the change since the last call.
     */
    public void rotateViews() {

        int degrees = 0;

        // An unknown rotation value leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        degrees += rotationOffset;
        degrees %= 360;
        // Counter-rotates against the display. Example: ROTATION_90 with offset 0 gives (360 - 90)
        // % 360 = 270, and ROTATION_0 gives (360 - 0) % 360 = 0.
        degrees = (360 - degrees) % 360;

        // Each view is animated from its current rotation, so calling this again with no change in
        // orientation leaves them in place.
        View mCaptureButton = activity.findViewById(2131231123);
        float mRotation = degrees;

        rotateView(mCaptureButton, mRotation);

        View mPreviousCaptureResult = activity.findViewById(2131231128);
        float mRotationCaptureResult = degrees;

        rotateView(mPreviousCaptureResult, mRotationCaptureResult);

        View mPreviousvideoCaptureResult = activity.findViewById(2131231130);
        float mRotationVideoCaptureResult = degrees;

        rotateView(mPreviousvideoCaptureResult, mRotationVideoCaptureResult);

        View mVideoButton = activity.findViewById(2131231127);
        float mRotationVideoButton = degrees;

        rotateView(mVideoButton, mRotationVideoButton);

        View mCorners = activity.findViewById(2131231111);
        float mRotationCorners = degrees;

        rotateView(mCorners, mRotationCorners);

        View mShutterLayout = activity.findViewById(2131231122);
        float mRotationShutterLayout = degrees;

        rotateView(mShutterLayout, mRotationShutterLayout);

        View mCameraButtonLayout = activity.findViewById(2131231491);
        float mRotationCameraButtonLayout = degrees;

        rotateView(mCameraButtonLayout, mRotationCameraButtonLayout);


        View mBottomLayout = activity.findViewById(2131231120);
        float mRotationLayout = degrees;

        rotateView(mBottomLayout, mRotationLayout);

        View mVideoBottomStrip = activity.findViewById(2131231129);
        float mRotationvideoBottomStrip = degrees;

        rotateView(mVideoBottomStrip, mRotationvideoBottomStrip);


        View mTopLayout = activity.findViewById(R.id.parent);
        float mRotationtopLayout = degrees;

        rotateView(mTopLayout, mRotationtopLayout);

        View mZiziImage = activity.findViewById(2131231126);
        float mRotationziziImageLayout = degrees;

        rotateView(mZiziImage, mRotationziziImageLayout);

        View mTimerLayout = activity.findViewById(2131231136);
        float mRotationTimerLayout = degrees;

        rotateView(mTimerLayout, mRotationTimerLayout);

        View mGetBrowserUrl = activity.findViewById(2131231135);
        float mRotationGetBrowserUrl = degrees;

        rotateView(mGetBrowserUrl, mRotationGetBrowserUrl);

        View mGetBrowserUrlFloatingLayout = activity.findViewById(2131231226);
        float mRotationGetBrowserUrlFloatingLayout = degrees;

        rotateView(mGetBrowserUrlFloatingLayout, mRotationGetBrowserUrlFloatingLayout);

        View mGetBrowserUrlFloatingLayout2 = activity.findViewById(2131231339);
        float mRotationGetBrowserUrlFloatingLayout2 = degrees;

        rotateView(mGetBrowserUrlFloatingLayout2, mRotationGetBrowserUrlFloatingLayout2);

        View mMotionDetectionSensitivity = activity.findViewById(2131231087);
        float mRotationMotionDetectionSensitivity = degrees;

        rotateView(mMotionDetectionSensitivity, mRotationMotionDetectionSensitivity);

        View mGlobalLayout = activity.findViewById(2131231500);
        float mRotationGlobalLayout = degrees;

        rotateView(mGlobalLayout, mRotationGlobalLayout);

        View mGiveReviewBg = activity.findViewById(2131231429);
        float mRotationGiveReviewBg = degrees;

        rotateView(mGiveReviewBg, mRotationGiveReviewBg);

        // The floating bar is the floating layout that layoutCtaPosition places.
        View mBillingFloatingBar = activity.findViewById(2131231226);
        float mRotationBillingFloatingBar = degrees;


        rotateView(mBillingFloatingBar, mRotationBillingFloatingBar);


        StickerView mStickerView = (StickerView) activity.findViewById(2131231482);

        // Every sticker in the bank is turned by the same relative amount, not set to an absolute
        // angle.
        LinkedHashMap<Integer, StickerFrame> mBank = mStickerView.getBank();

        for (Integer id : mBank.keySet()) {

            StickerFrame sticker = mBank.get(id);

            // The change can be negative. Example: going from 270 back to 0 rotates each sticker
            // by -270.
            int mRotationOfSticker = degrees - lastRotation;

            sticker.rotate(mRotationOfSticker);

        }

        mStickerView.invalidate();

        // Must be updated after the loop; otherwise the next call would measure its change from
        // the wrong base.
        lastRotation = degrees;
        // The sticker view keeps the absolute target angle alongside the relative turns applied to
        // its stickers.
        mStickerView.rotation = degrees;
    }

    /**
     * Applies rotateView to each view in list order with the same target.
     */
    private static void rotateAll(ArrayList<View> views, float rotation) {

        for (View v : views) {

            rotateView(v, rotation);
        }

    }

    /**
     * Animates the view to the target angle over 100ms along the shorter way around, measured from
     * its current rotation value.
     */
    private static void rotateView(View v, float rotation) {

        float diff = rotation - v.getRotation();

        // Example: current 350 and target 0 give -350, which wraps to +10, so the view turns 10
        // degrees and ends at 360. Differences between 180 and 181 in either direction are not
        // wrapped.
        if (diff > 181f) {

            diff -= 360f;

        } else if (diff < -181f) {

            diff += 360f;
        }

        // rotationBy is relative, so the stored rotation can leave the 0 to 360 range. The wrap
        // above keeps each turn short regardless.
        v.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

    }

}
