/*
 * Lets the user put a fill around the photo: plain white, a built-in color, or an image from one
 * of three packs that are downloaded the first time they are opened. enterBackgroundMode keeps a
 * copy of the main bitmap. Opening a category copies the image, scaled to its on-screen size, into
 * the activity's shared BackgroundView and hides the main image. Adapter callbacks then set the
 * fill and show the commit and compare buttons. saveBackground hands the composed bitmap to the
 * activity; exitBackgroundMode either keeps that result or restores the copy, recycles the view's
 * bitmaps and drops every adapter, so the next session builds its lists again.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.AppContext;
import com.base.common.helper.SpeedLinearLayoutManager;
import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastUtil;
import com.base.common.rate.AppConfig;
import com.base.common.util.DownloadStats;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BackgroundColorAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BackgroundTypeFourAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BackgroundTypeOneAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BackgroundTypeThreeAdapter;
import com.brinelin.imageeditlibrary.editimage.utils.download.BackgroundResources;
import com.brinelin.imageeditlibrary.editimage.resource.download.DownloadListener;
import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

/**
 * One instance handles clicks on the four category buttons and their back arrows, and receives
 * image and color picks from all four adapters.
 */
public final class BackgroundFragment extends BaseActivityFragment
        implements View.OnClickListener, BackgroundSelectListener {
    private View rootView;
    private LinearLayout layoutTypeOne, layoutTypeTwo, layoutTypeThree, layoutTypeFour;
    private ImageView btnTypeOne, btnTypeTwo, btnTypeThree, btnTypeFour;
    private ImageView backToTypeOne, backToTypeTwo, backToTypeThree, backToTypeFour;
    private RecyclerView listTypeOne, listTypeTwo, listTypeThree, listTypeFour;
    private LinearLayoutManager layoutManagerOne, layoutManagerTwo, layoutManagerThree, layoutManagerFour;
    private BackgroundTypeOneAdapter adapterOne;
    private BackgroundColorAdapter adapterTwo;
    private BackgroundTypeThreeAdapter adapterThree;
    private BackgroundTypeFourAdapter adapterFour;
    /**
     * Borrowed from the activity in onActivityCreated, so every fill change here draws on the
     * activity's panel rather than on a view owned by this fragment.
     */
    private BackgroundView backgroundView;
    /**
     * Shared by every pack-image decode: sample size 1 keeps full resolution, and RGB_565 stores 2
     * bytes per pixel with no alpha, half of ARGB_8888.
     */
    private BitmapFactory.Options bitmapOptions;
    /**
     * Mutable copy taken on entry; exitBackgroundMode gives it back to the activity when nothing
     * was saved.
     */
    private Bitmap originalBitmap;
    /**
     * Set by saveBackground just before it calls exitBackgroundMode, which reads it and then
     * resets it to false.
     */
    private boolean bitmapSaved;
    /**
     * Final ints with constant initializers are compile-time constants, which is what lets
     * scrollToSelected use them as case labels.
     */
    private final int
            typeNone = 0,
            typeOne = 1,
            typeTwo = 2,
            typeThree = 3,
            typeFour = 4;
    /**
     * The category whose list the user last opened; back arrows and exit reset it. Download
     * callbacks compare against it so a finished download opens its list only if that category is
     * still the chosen one.
     */
    private int currentType = typeNone;
    /**
     * Only the three downloadable packs have a spinner and a download badge; colors need no
     * download. A spinner's running flag also marks a download already in progress.
     */
    RotateLoading loadingOne, loadingThree, loadingFour;
    ImageView downloadOne, downloadThree, downloadFour;

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated only once and kept, so the same view is returned if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_background, null);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is only filled in by the superclass call above, so this line must stay after
        // it.
        backgroundView = activity.backgroundPanel;
        btnTypeOne = (ImageView) rootView.findViewById(R.id.bg_type_one);
        btnTypeTwo = (ImageView) rootView.findViewById(R.id.bg_type_two);
        btnTypeThree = (ImageView) rootView.findViewById(R.id.bg_type_three);
        btnTypeFour = (ImageView) rootView.findViewById(R.id.bg_type_four);
        loadingOne = (RotateLoading) rootView.findViewById(R.id.loading_one);
        loadingThree = (RotateLoading) rootView.findViewById(R.id.loading_three);
        loadingFour = (RotateLoading) rootView.findViewById(R.id.loading_four);
        downloadOne = (ImageView) rootView.findViewById(R.id.download_one);
        downloadThree = (ImageView) rootView.findViewById(R.id.download_three);
        downloadFour = (ImageView) rootView.findViewById(R.id.download_four);

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        btnTypeOne.setOnClickListener(this);
        btnTypeTwo.setOnClickListener(this);
        btnTypeThree.setOnClickListener(this);
        btnTypeFour.setOnClickListener(this);

        // Resources are initialised before the readiness checks below, which decide whether each
        // pack still shows its download badge.
        if (AppContext.get() != null) {
            BackgroundResources.init(AppContext.get());
        }
        // Hide the download badge for packs that are already on the device
        if (BackgroundResources.isTypeOneReady(getContext().getApplicationContext())) {
            downloadOne.setVisibility(View.GONE);
        }
        if (BackgroundResources.isTypeThreeReady(getContext().getApplicationContext())) {
            downloadThree.setVisibility(View.GONE);
        }
        if (BackgroundResources.isTypeFourReady(getContext().getApplicationContext())) {
            downloadFour.setVisibility(View.GONE);
        }
    }

    /**
     * Built lazily, the first time a ready pack is shown, and again after exitBackgroundMode nulls
     * the adapter. Passing this fragment as the listener routes picks to onImageSelected.
     */
    private void initTypeOneViews() {
        layoutTypeOne = (LinearLayout) rootView.findViewById(R.id.bg_type_one_layout);
        backToTypeOne = (ImageView) rootView.findViewById(R.id.bg_type_one_back_to_type);
        listTypeOne = (RecyclerView) rootView.findViewById(R.id.bg_type_one_list);
        layoutManagerOne = new SpeedLinearLayoutManager(getContext());
        layoutManagerOne.setOrientation(SpeedLinearLayoutManager.HORIZONTAL);
        listTypeOne.setLayoutManager(layoutManagerOne);
        adapterOne = new BackgroundTypeOneAdapter(getContext(), this);
        listTypeOne.setAdapter(adapterOne);
        backToTypeOne.setOnClickListener(this);
    }

    private void initTypeThreeViews() {
        layoutTypeThree = (LinearLayout) rootView.findViewById(R.id.bg_type_three_layout);
        backToTypeThree = (ImageView) rootView.findViewById(R.id.bg_type_three_back_to_type);
        listTypeThree = (RecyclerView) rootView.findViewById(R.id.bg_type_three_list);
        layoutManagerThree = new SpeedLinearLayoutManager(getContext());
        layoutManagerThree.setOrientation(SpeedLinearLayoutManager.HORIZONTAL);
        listTypeThree.setLayoutManager(layoutManagerThree);
        adapterThree = new BackgroundTypeThreeAdapter(getContext(), this);
        listTypeThree.setAdapter(adapterThree);
        backToTypeThree.setOnClickListener(this);
    }

    private void initTypeFourViews() {
        layoutTypeFour = (LinearLayout) rootView.findViewById(R.id.bg_type_four_layout);
        backToTypeFour = (ImageView) rootView.findViewById(R.id.bg_type_four_back_to_type);
        listTypeFour = (RecyclerView) rootView.findViewById(R.id.bg_type_four_list);
        layoutManagerFour = new SpeedLinearLayoutManager(getContext());
        layoutManagerFour.setOrientation(SpeedLinearLayoutManager.HORIZONTAL);
        listTypeFour.setLayoutManager(layoutManagerFour);
        adapterFour = new BackgroundTypeFourAdapter(getContext(), this);
        listTypeFour.setAdapter(adapterFour);
        backToTypeFour.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // currentType is set before the readiness check so a download that finishes later can tell
        // whether this category is still wanted.
        if (v == btnTypeOne) {
            currentType = typeOne;
            if (BackgroundResources.isTypeOneReady(getContext().getApplicationContext())) {
                showTypeOne();
            } else {
                // Pack not on the device yet: download it first
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    // While the spinner runs, further taps start no second download.
                    if (!loadingOne.running) {
                        // An array lets the anonymous listener write both timestamps. Start 1000
                        // ms and end 4500 ms record a duration of 3500 ms.
                        final long[] time = new long[2];
                        // Index 0 of urls and fileSizes belongs to type one; three and four use
                        // indexes 1 and 2. The zip is saved into the pack's own directory.
                        Downloader.download(getContext().getApplicationContext(),
                                BackgroundResources.urls[0],
                                BackgroundResources.getTypeOneDir(getContext().getApplicationContext()),
                                "ByTypeOne.zip",
                                BackgroundResources.fileSizes[0], new DownloadListener() {
                                    @Override
                                    public void onStart() {
                                        // Timing starts when the download reports its start, not
                                        // at the tap; the badge hides while the spinner turns.
                                        time[0] = System.currentTimeMillis();
                                        loadingOne.start();
                                        downloadOne.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        time[1] = System.currentTimeMillis();
                                        if (getContext() != null) {
                                            DownloadStats.recordDuration(getContext(), time[1] - time[0]);
                                        }
                                        loadingOne.stop();
                                        // The download can finish after the fragment is gone; the
                                        // spinner still stops, but the list is only shown while
                                        // the fragment is attached and this list is still open.
                                        if (!isAdded() || currentType != typeOne) {
                                            return;
                                        }
                                        showTypeOne();
                                    }

                                    @Override
                                    public void onFailure() {
                                        // The toast is only attempted while attached, and any
                                        // error it throws is swallowed. The badge returns so the
                                        // user can tap again to retry.
                                        if (getActivity() != null) {
                                            try {
                                                ToastUtil.make(getActivity(), "error!").show();
                                            } catch (Exception e) {

                                            }
                                        }
                                        loadingOne.stop();
                                        downloadOne.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                } else {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.make(getActivity(), "No network").show();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else if (v == btnTypeTwo) {
            currentType = typeTwo;
            // Colors need no download, so this list is built inline on first use and reused until
            // exit nulls the adapter.
            if (adapterTwo == null) {
                layoutTypeTwo = (LinearLayout) rootView.findViewById(R.id.bg_type_two_layout);
                backToTypeTwo = (ImageView) rootView.findViewById(R.id.bg_type_two_back_to_type);
                listTypeTwo = (RecyclerView) rootView.findViewById(R.id.bg_type_two_list);
                layoutManagerTwo = new SpeedLinearLayoutManager(getContext());
                layoutManagerTwo.setOrientation(SpeedLinearLayoutManager.HORIZONTAL);
                listTypeTwo.setLayoutManager(layoutManagerTwo);
                adapterTwo = new BackgroundColorAdapter(getContext(), this);
                listTypeTwo.setAdapter(adapterTwo);
                backToTypeTwo.setOnClickListener(this);
            }
            // The fill type must be set before updateBackgroundView rebuilds the view's source
            // image.
            backgroundView.setFillBitmapType("type_two");
            updateBackgroundView();
            // Preselect the first color
            adapterTwo.selectedPosition = 1;
            adapterTwo.notifyDataSetChanged();
            if (adapterTwo.listener != null) {
                adapterTwo.listener.onColorSelected(1, adapterTwo.colors[1]);
            }
            layoutTypeTwo.setVisibility(View.VISIBLE);
        } else if (v == btnTypeThree) {
            currentType = typeThree;
            if (BackgroundResources.isTypeThreeReady(getContext().getApplicationContext())) {
                showTypeThree();
            } else {
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (!loadingThree.running) {
                        final long[] time = new long[2];
                        // Same flow as type one, using index 1 of urls and fileSizes.
                        Downloader.download(getContext().getApplicationContext(),
                                BackgroundResources.urls[1],
                                BackgroundResources.getTypeThreeDir(getContext().getApplicationContext()),
                                "ByTypeThree.zip",
                                BackgroundResources.fileSizes[1], new DownloadListener() {
                                    @Override
                                    public void onStart() {
                                        time[0] = System.currentTimeMillis();
                                        loadingThree.start();
                                        downloadThree.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        time[1] = System.currentTimeMillis();
                                        if (getContext() != null) {
                                            DownloadStats.recordDuration(getContext(), time[1] - time[0]);
                                        }
                                        loadingThree.stop();
                                        // Same guard as type one: no list is opened once the
                                        // fragment is detached or another category was chosen.
                                        if (!isAdded() || currentType != typeThree) {
                                            return;
                                        }
                                        showTypeThree();
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (getActivity() != null) {
                                            try {
                                                ToastUtil.make(getActivity(), "error!").show();
                                            } catch (Exception e) {

                                            }
                                        }
                                        loadingThree.stop();
                                        downloadThree.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                } else {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.make(getActivity(), "No network").show();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else if (v == btnTypeFour) {
            currentType = typeFour;
            if (BackgroundResources.isTypeFourReady(getContext().getApplicationContext())) {
                showTypeFour();
            } else {
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (!loadingFour.running) {
                        final long[] time = new long[2];
                        // Same flow as type one, using index 2 of urls and fileSizes.
                        Downloader.download(getContext().getApplicationContext(),
                                BackgroundResources.urls[2],
                                BackgroundResources.getTypeFourDir(getContext().getApplicationContext()),
                                "ByTypeFour.zip",
                                BackgroundResources.fileSizes[2], new DownloadListener() {
                                    @Override
                                    public void onStart() {
                                        time[0] = System.currentTimeMillis();
                                        loadingFour.start();
                                        downloadFour.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        time[1] = System.currentTimeMillis();
                                        if (getContext() != null) {
                                            DownloadStats.recordDuration(getContext(), time[1] - time[0]);
                                        }
                                        loadingFour.stop();
                                        if (!isAdded() || currentType != typeFour) {
                                            return;
                                        }
                                        showTypeFour();
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (getActivity() != null) {
                                            try {
                                                ToastUtil.make(getActivity(), "error!").show();
                                            } catch (Exception e) {

                                            }
                                        }
                                        loadingFour.stop();
                                        downloadFour.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                } else {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.make(getActivity(), "No network").show();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else if (v == backToTypeOne) {
            // Back arrows close the list and reset currentType so a pending download cannot reopen
            // it; the fill already on the background view is left as it is.
            currentType = typeNone;
            layoutTypeOne.setVisibility(View.GONE);
            adapterOne.clearSelection();
        } else if (v == backToTypeTwo) {
            currentType = typeNone;
            layoutTypeTwo.setVisibility(View.GONE);
            adapterTwo.clearSelection();
        } else if (v == backToTypeThree) {
            currentType = typeNone;
            layoutTypeThree.setVisibility(View.GONE);
            adapterThree.clearSelection();
        } else if (v == backToTypeFour) {
            currentType = typeNone;
            layoutTypeFour.setVisibility(View.GONE);
            adapterFour.clearSelection();
        }
    }

    /**
     * Moves editing onto the background view. The image rect shown by the main view becomes the
     * view's bounds, and the main bitmap is scaled to that size: a 4000x3000 photo shown in a
     * 1000x750 rect gives a 1000x750 source. A null rect or any exception makes the main image
     * visible again so the screen is not left empty.
     */
    private void updateBackgroundView() {
        try {
            RectF imgRect = activity.mainImage.getBitmapRect();
            activity.mainImage.setVisibility(View.GONE);
            if (imgRect != null) {
                backgroundView.bitmapRect = imgRect;
                // The rect edges are also kept as separate fields on the view.
                backgroundView.rectLeft = backgroundView.bitmapRect.left;
                backgroundView.rectTop = backgroundView.bitmapRect.top;
                backgroundView.rectRight = backgroundView.bitmapRect.right;
                backgroundView.rectBottom = backgroundView.bitmapRect.bottom;
                // Scale the current image to the size it is shown at
                backgroundView.sourceBitmap = Bitmap.createScaledBitmap(activity.mainBitmap,
                        Math.round(backgroundView.bitmapRect.width()),
                        Math.round(backgroundView.bitmapRect.height()), true);
                // A photo shown at its own size comes back as itself: the tool takes a copy, as
                // leaving it recycles its source.
                if (backgroundView.sourceBitmap == activity.mainBitmap) {
                    backgroundView.sourceBitmap = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
                // Size is read from the bitmap actually produced, which after rounding can differ
                // from the float rect by a fraction of a pixel.
                backgroundView.bitmapWidth = backgroundView.sourceBitmap.getWidth();
                backgroundView.bitmapHeight = backgroundView.sourceBitmap.getHeight();
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.refresh();
                // Every category opens on a white fill until the user picks an entry.
                backgroundView.setIsFillColor(true);
                backgroundView.setFillColor(Color.WHITE);
            } else {
                activity.mainImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            activity.mainImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list on the first call, or again after exit has nulled the adapter, then
     * refreshes the background view before the list becomes visible.
     */
    final void showTypeOne() {
        if (adapterOne == null) {
            initTypeOneViews();
        }
        prepareTypeOne();
        layoutTypeOne.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the fill type, rebuilds the scaled source, then lets the adapter choose its default
     * entry.
     */
    private void prepareTypeOne() {
        backgroundView.setFillBitmapType("type_one");
        updateBackgroundView();
        adapterOne.selectDefault();
    }

    /**
     * Same sequence as showTypeOne for the third pack.
     */
    final void showTypeThree() {
        if (adapterThree == null) {
            initTypeThreeViews();
        }
        prepareTypeThree();
        layoutTypeThree.setVisibility(View.VISIBLE);
    }

    private void prepareTypeThree() {
        backgroundView.setFillBitmapType("type_three");
        updateBackgroundView();
        adapterThree.selectDefault();
    }

    /**
     * Same sequence as showTypeOne for the fourth pack.
     */
    final void showTypeFour() {
        if (adapterFour == null) {
            initTypeFourViews();
        }
        prepareTypeFour();
        layoutTypeFour.setVisibility(View.VISIBLE);
    }

    private void prepareTypeFour() {
        backgroundView.setFillBitmapType("type_four");
        updateBackgroundView();
        adapterFour.selectDefault();
    }

    /**
     * Enters mode 12: the compare view gets the current bitmap but stays hidden, and zoom is
     * turned off on both views so the shown rect stays fixed. Commit and compare stay hidden until
     * a fill is picked. Any exception is swallowed, leaving whatever state was reached.
     */
    public final void enterBackgroundMode() {
        try {
            if (activity != null) {
                activity.currentMode = 12;
                activity.compareImage.setImageBitmap(activity.mainBitmap);
                activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.compareImage.setScaleEnabled(false);
                activity.compareImage.setVisibility(View.GONE);

                // With no main bitmap the copy from an earlier session is kept, and exit would
                // restore that one.
                if (activity.mainBitmap != null) {
                    originalBitmap = activity.mainBitmap.copy(
                            activity.mainBitmap.getConfig(), true);
                }
                activity.mainImage.setImageBitmap(activity.mainBitmap);
                activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.mainImage.setScaleEnabled(false);

                activity.commitButton.setVisibility(View.GONE);
                activity.compareButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called only after a non-white pick, so an untouched photo cannot be committed from this
     * tool.
     */
    private void showEditorControls() {
        activity.commitButton.setVisibility(View.VISIBLE);
        activity.compareButton.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is set before exiting so exitBackgroundMode keeps the composed bitmap instead of
     * restoring originalBitmap.
     */
    public final void saveBackground() {
        Bitmap resultBitmap = backgroundView.getCompoundBitmap();
        activity.setBitmap(resultBitmap);
        bitmapSaved = true;
        exitBackgroundMode();
    }

    /**
     * Position 0 restores white without scrolling, refreshing or showing the buttons. Other picks
     * decode the file with the shared options; OutOfMemoryError is caught by name because it is an
     * Error, not an Exception.
     */
    @Override
    public final void onImageSelected(int position, String imagePath) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(android.graphics.Color.WHITE);
        } else {
            scrollToSelected(position);
            try {
                Bitmap bgBitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                backgroundView.setIsFillColor(false);
                backgroundView.setFillBitmap(bgBitmap);
                backgroundView.refresh();
                showEditorControls();
            } catch (Exception | OutOfMemoryError e) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.make(getActivity(), R.string.edit_error).show();
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Picks the list for the open category; typeNone, or a list not built yet, leaves nothing to
     * scroll.
     */
    private void scrollToSelected(int position) {
        RecyclerView list = null;
        switch (currentType) {
            case typeOne:
                list = listTypeOne;
                break;
            case typeTwo:
                list = listTypeTwo;
                break;
            case typeThree:
                list = listTypeThree;
                break;
            case typeFour:
                list = listTypeFour;
                break;
        }
        if (list != null) {
            com.base.common.helper.ScrollHelper.scrollToPosition(list, position);
        }
    }

    /**
     * The color arrives as hex without a leading '#': "ff0000" becomes "#ff0000", which parseColor
     * turns into opaque red, 0xFFFF0000.
     */
    @Override
    public final void onColorSelected(int position, String color) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(android.graphics.Color.WHITE);
        } else {
            scrollToSelected(position);
            backgroundView.setIsFillColor(true);
            int colorValue = android.graphics.Color.parseColor("#" + String.valueOf(color));
            backgroundView.setFillColor(colorValue);
            backgroundView.refresh();
            showEditorControls();
        }
    }

    /**
     * Resets the activity to mode 0 and its first bottom page, then frees the view's bitmaps.
     * sourceBitmap is always a separate bitmap, since updateBackgroundView copies the photo when
     * scaling returns it unchanged, so recycling it here leaves mainBitmap intact.
     */
    public final void exitBackgroundMode() {
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.bottomBtnLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");

        if (backgroundView != null) {
            // Free the bitmaps held by the background view
            try {
                // The isRecycled checks keep a bitmap from being recycled twice, and the fields
                // are cleared so nothing reuses a dead bitmap.
                if (backgroundView.sourceBitmap != null && !backgroundView.sourceBitmap.isRecycled()) {
                    backgroundView.sourceBitmap.recycle();
                    backgroundView.sourceBitmap = null;
                }
                if (backgroundView.fillBitmap != null && !backgroundView.fillBitmap.isRecycled()) {
                    backgroundView.fillBitmap.recycle();
                    backgroundView.fillBitmap = null;
                }
            } catch (Exception e) {
            }
            backgroundView.setVisibility(View.GONE);
        }

        // Without a save, the copy taken on entry is given back, undoing any fill; either way the
        // main image shows again with zoom back on.
        if (bitmapSaved) {
            activity.mainImage.setVisibility(View.VISIBLE);
            activity.mainImage.setScaleEnabled(true);
        } else {
            activity.setBitmap(originalBitmap);
            activity.mainImage.setVisibility(View.VISIBLE);
            activity.mainImage.setScaleEnabled(true);
        }
        // Cleared so the next session starts unsaved.
        bitmapSaved = false;
        currentType = typeNone;
        activity.compareImage.setVisibility(View.GONE);
        activity.compareButton.setVisibility(View.GONE);

        if (layoutTypeOne != null) {
            layoutTypeOne.setVisibility(View.GONE);
        }
        if (layoutTypeTwo != null) {
            layoutTypeTwo.setVisibility(View.GONE);
        }
        if (layoutTypeThree != null) {
            layoutTypeThree.setVisibility(View.GONE);
        }
        if (layoutTypeFour != null) {
            layoutTypeFour.setVisibility(View.GONE);
        }

        // Adapters are released and nulled so the next open rebuilds them through the init path.
        if (adapterOne != null) {
            adapterOne.release();
            adapterOne = null;
        }
        // The color adapter is emptied field by field rather than through a release call.
        if (adapterTwo != null) {
            adapterTwo.clearSelection();
            adapterTwo.context = null;
            adapterTwo.listener = null;
            adapterTwo.colors = null;
            adapterTwo = null;
        }
        if (adapterThree != null) {
            adapterThree.release();
            adapterThree = null;
        }
        if (adapterFour != null) {
            adapterFour.release();
            adapterFour = null;
        }
    }
}
