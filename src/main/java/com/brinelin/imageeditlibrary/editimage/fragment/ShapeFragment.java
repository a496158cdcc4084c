/*
 * Runs the shape tool, which lays a frame or texture over the photo through the editor's
 * FrameView. onShow hands the main bitmap and image view to the FrameView. The frame and texture
 * buttons open their list at once when ShapeDownloadConfig reports the pack present; otherwise
 * they download the pack as a zip and open the list when the download succeeds. Opening a list
 * swaps it in for the button row, sets the FrameView category and re-applies the list's selected
 * item through applyOptimization, and the back views swap the row back. ShapeCallback stores the
 * finished bitmap and calls resetState, while onDestroy frees the FrameView's bitmaps and drops
 * references.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.helper.ScrollHelper;
import com.base.common.helper.SpeedLinearLayoutManager;
import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ClickStats;
import com.base.common.util.DownloadStats;
import com.base.common.util.NetworkUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.shape.ShapeFrameAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.shape.ShapeTextureAdapter;
import com.brinelin.imageeditlibrary.editimage.resource.download.DownloadListener;
import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;
import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;
import com.brinelin.imageeditlibrary.editimage.task.BitmapEditTask;
import com.brinelin.imageeditlibrary.editimage.view.FrameHelper;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;

public class ShapeFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.j";
    /**
     * Taken from editor.framePanel in onShow. showFrameList, showTextureList and resetState use it
     * without a null check, so onShow must run first.
     */
    public FrameView frameView;
    /**
     * Assigned from outside this class; onShow, resetState, the list openers and ShapeCallback all
     * dereference it.
     */
    public EditorActivity editor;
    public ShapeCallback editTask;
    /**
     * Spinners shown while a pack downloads; their isLoading flag keeps a second download of the
     * same pack from starting while one runs.
     */
    RotateLoading frameLoading;
    RotateLoading textureLoading;
    /**
     * Download badges: hidden once a pack is present or while it downloads, and shown again if a
     * download fails.
     */
    ImageView frameDownloadIcon;
    ImageView textureDownloadIcon;
    private View rootView;
    private ImageView frameBtn;
    private ImageView textureBtn;
    private LinearLayout buttonLayout;
    private LinearLayout frameLayout;
    private LinearLayout textureLayout;
    private ShapeFrameAdapter frameAdapter;
    private ShapeTextureAdapter textureAdapter;
    private RecyclerView frameList;
    private RecyclerView textureList;
    private View backToMainFrame;
    private View backToMainTexture;

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The tree is inflated once and reused until onDestroy clears rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_shape, container,
                    false);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here because rootView has been set by onCreateView before this runs.
        super.onActivityCreated(savedInstanceState);

        backToMainFrame = rootView.findViewById(R.id.back_to_main_frame);
        backToMainTexture = rootView.findViewById(R.id.back_to_main_texture);

        // Each back view gets its own listener, and both simply hide whichever list is shown.
        backToMainFrame.setOnClickListener(new BackClickListener());
        backToMainTexture.setOnClickListener(new BackClickListener());

        frameBtn = (ImageView) rootView.findViewById(R.id.frame_btn);
        textureBtn = (ImageView) rootView
                .findViewById(R.id.texture_btn);

        frameBtn.setOnClickListener(this);
        textureBtn.setOnClickListener(this);

        frameLoading = (RotateLoading) rootView
                .findViewById(R.id.loading_frame);
        textureLoading = (RotateLoading) rootView
                .findViewById(R.id.loading_texture);
        frameDownloadIcon = (ImageView) rootView
                .findViewById(R.id.download_frame);
        textureDownloadIcon = (ImageView) rootView
                .findViewById(R.id.download_texture);

        // Packs already on disk need no badge. The same check is repeated on each button tap, so a
        // pack that finishes downloading later is picked up.
        boolean isFrameDownloaded = ShapeDownloadConfig.isFrameDownloaded(getContext()
                .getApplicationContext());
        boolean isTextureDownloaded = ShapeDownloadConfig.isTextureDownloaded(getContext()
                .getApplicationContext());
        if (isFrameDownloaded) {
            frameDownloadIcon.setVisibility(View.GONE);
        }
        if (isTextureDownloaded) {
            textureDownloadIcon.setVisibility(View.GONE);
        }

        buttonLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_btn);
        frameLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_frame);
        textureLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_texture);
    }

    /**
     * Binds the frame RecyclerView to its adapter. showFrameList calls it only while frameAdapter
     * is null, so the list is set up once per adapter.
     */
    private void initFrameList() {
        frameList = (RecyclerView) rootView
                .findViewById(R.id.frame_list);
        SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(getContext(), (byte) 0);
        frameList.setLayoutManager(layoutManager);

        if (frameAdapter == null) {
            frameAdapter = new ShapeFrameAdapter(this);
        }

        frameList.setAdapter(frameAdapter);
    }

    /**
     * Same as initFrameList for textures, using a plain horizontal LinearLayoutManager.
     */
    private void initTextureList() {
        textureList = (RecyclerView) rootView
                .findViewById(R.id.texture_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        textureList.setLayoutManager(layoutManager);

        if (textureAdapter == null) {
            textureAdapter = new ShapeTextureAdapter(this);
        }

        textureList.setAdapter(textureAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the frame overlay when the fragment returns to the foreground.
        if (frameView != null) frameView.invalidate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // free the frame view's bitmaps and drawing objects
        if (this.frameView != null) {
            // Bitmaps go through the static recycle helpers first; then the listed drawing objects
            // and rects are nulled, so the view keeps none of them alive.
            FrameView view = this.frameView;
            FrameView.recycle(view.sourceBitmap);
            FrameView.recycle(view.frameBitmap);
            FrameView.recycle(view.textureBitmap);
            view.shapeImage = null;
            if (view.frameHelper != null) {
                FrameHelper helper = view.frameHelper;
                FrameHelper.recycle(helper.topBitmap);
                FrameHelper.recycle(helper.bottomBitmap);
                FrameHelper.recycle(helper.leftBitmap);
                FrameHelper.recycle(helper.rightBitmap);
                FrameHelper.recycle(helper.centerBitmap);
                FrameHelper.recycle(helper.maskBitmap);
                view.frameHelper = null;
            }
            view.imageView = null;
            // The bitmap is detached from the canvas before the canvas itself is dropped.
            if (view.canvas != null) {
                view.canvas.setBitmap(null);
                view.canvas = null;
            }
            view.frameMatrix = null;
            view.bitmapPaint = null;
            view.framePaint = null;
            view.maskPaint = null;
            view.srcRect = null;
            view.dstRect = null;
            view.frameRect = null;
            view.innerRect = null;
            view.outerRect = null;
            // With frameView null, onResume and applyOptimization skip it from now on.
            this.frameView = null;
        }

        // Each adapter holds a back reference to this fragment, and clearing it removes that link
        // even if an adapter is still referenced elsewhere.
        if (frameAdapter != null) {
            frameAdapter.fragment = null;
            frameAdapter = null;
        }
        if (textureAdapter != null) {
            textureAdapter.fragment = null;
            textureAdapter = null;
        }
        if (editTask != null) {
            editTask.cancel(true);
            editTask = null;
        }
        // With rootView cleared, a later onCreateView inflates a fresh layout.
        rootView = null;
    }

    /**
     * Scrolls the visible list to position and tells the FrameView to use that item. isShown is
     * true only when frameLayout and all its ancestors are visible, so whenever the frame list is
     * not shown, the texture list is the one scrolled.
     */
    public final void applyOptimization(int position) {
        if (frameLayout.isShown()) {
            ScrollHelper.scrollToPosition(frameList, position);
        } else {
            ScrollHelper.scrollToPosition(textureList, position);
        }

        if (frameView != null) frameView.setOptimizationFrame(position);
    }

    @Override
    public void onClick(View v) {
        // Frame and texture buttons share one flow: record the click, open the list if the pack is
        // present, download it if online, and otherwise show a "No network" toast.
        if (v.getId() == R.id.frame_btn) {
            ClickStats.record();

            if (ShapeDownloadConfig.isFrameDownloaded(
                    getContext().getApplicationContext())) {
                showFrameList();
            } else if (NetworkUtil
                    .isConnected(getContext().getApplicationContext())) {
                // A download already running is left alone, so repeated taps start nothing new.
                if (!frameLoading.isLoading) {
                    // Start and end times are kept in an array because the anonymous listener can
                    // capture only effectively final locals. Their difference is the recorded
                    // time; for example, a start of 1000 and an end of 3500 record 2500 ms.
                    long[] t = new long[2];
                    // Frames use index 0 of the URL and key tables, and textures below use index
                    // 1.
                    Downloader.download(getContext().getApplicationContext(),
                            ShapeDownloadConfig.SHAPE_URLS[0],
                            ShapeDownloadConfig.getFrameDir(getContext()
                                    .getApplicationContext()),
                            "ShapeFrame.zip",
                            ShapeDownloadConfig.SHAPE_KEYS[0],
                            new DownloadListener() {
                                @Override
                                public final void onStart() {
                                    t[0] = System
                                            .currentTimeMillis();
                                    frameLoading.start();
                                    frameDownloadIcon
                                            .setVisibility(View.GONE);
                                }

                                @Override
                                public final void onSuccess() {
                                    t[1] = System
                                            .currentTimeMillis();
                                    // getContext is null once the fragment is detached, so the
                                    // duration is recorded only while it is attached.
                                    if (getContext() != null)
                                        DownloadStats.recordDuration(getContext(),
                                                t[1] - t[0]);
                                    // The spinner stops before the isAdded check, so it also stops
                                    // when the list will not be opened.
                                    frameLoading.stop();

                                    // After the download the fragment may no longer be in the
                                    // required state, so the list is shown only if isAdded() still
                                    // holds.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    showFrameList();
                                }

                                @Override
                                public final void onFailure() {
                                    // A failed download restores the badge so the user can tap
                                    // again; a failing toast is ignored.
                                    if (getActivity() != null) {
                                        try {
                                            ToastUtil
                                                    .makeText(getActivity(), "error!")
                                                    .show();
                                        } catch (Exception ex) {
                                            // ignore
                                        }
                                    }
                                    frameLoading.stop();
                                    frameDownloadIcon
                                            .setVisibility(View.VISIBLE);
                                }
                            });
                }

            } else {
                // Offline with no local pack, so only a toast is shown.
                if (getActivity() != null) {
                    try {
                        ToastUtil.make(getActivity(), "No network")
                                .show();
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        } else if (v.getId() == R.id.texture_btn) {
            // Texture branch: the same flow as frames, with index 1, the texture directory and
            // ShapeTexture.zip.
            ClickStats.record();

            if (ShapeDownloadConfig.isTextureDownloaded(
                    getContext().getApplicationContext())) {
                showTextureList();
            } else if (NetworkUtil
                    .isConnected(getContext().getApplicationContext())) {
                if (!textureLoading.isLoading) {
                    long[] t = new long[2];
                    Downloader.download(getContext().getApplicationContext(),
                            ShapeDownloadConfig.SHAPE_URLS[1],
                            ShapeDownloadConfig.getTextureDir(getContext()
                                    .getApplicationContext()),
                            "ShapeTexture.zip",
                            ShapeDownloadConfig.SHAPE_KEYS[1],
                            new DownloadListener() {
                                @Override
                                public final void onStart() {
                                    t[0] = System
                                            .currentTimeMillis();
                                    textureLoading.start();
                                    textureDownloadIcon
                                            .setVisibility(View.GONE);
                                }

                                @Override
                                public final void onSuccess() {
                                    t[1] = System
                                            .currentTimeMillis();
                                    if (getContext() != null)
                                        DownloadStats.recordDuration(getContext(),
                                                t[1] - t[0]);
                                    textureLoading.stop();
                                    // As with frames, the list is opened only while the fragment
                                    // is still added.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    showTextureList();
                                }

                                @Override
                                public final void onFailure() {
                                    if (getActivity() != null) {
                                        try {
                                            ToastUtil
                                                    .makeText(getActivity(), "error!")
                                                    .show();
                                        } catch (Exception ex) {
                                            // ignore
                                        }
                                    }
                                    textureLoading.stop();
                                    textureDownloadIcon
                                            .setVisibility(View.VISIBLE);
                                }
                            });
                }

            } else {
                if (getActivity() != null) {
                    try {
                        ToastUtil.make(getActivity(), "No network")
                                .show();
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Swaps the button row for the frame list and re-applies the adapter's selected item.
     * frameLayout is made visible before applyOptimization, which picks its list by
     * frameLayout.isShown. Any exception is swallowed, so the steps after a failing one are
     * skipped; with frameView null, for example, the layouts are already switched but the
     * selection and commit button are not.
     */
    final void showFrameList() {
        try {
            if (frameAdapter == null) {
                initFrameList();
            }

            buttonLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

            frameView.setCategory(FrameHelper.CATEGORY_FRAME);

            applyOptimization(frameAdapter.selectedPosition);

            editor.commitButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Texture counterpart of showFrameList; applyOptimization scrolls the texture list as long as
     * frameLayout is not shown.
     */
    final void showTextureList() {
        try {
            if (textureAdapter == null) {
                initTextureList();
            }

            buttonLayout.setVisibility(View.GONE);
            textureLayout.setVisibility(View.VISIBLE);

            frameView.setCategory(FrameHelper.CATEGORY_TEXTURE);

            applyOptimization(textureAdapter.selectedPosition);

            editor.commitButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Hides whichever list is shown, checking frames first, and always brings back the button row.
     */
    private void hideLists() {
        if (frameLayout.isShown()) {
            frameLayout.setVisibility(View.GONE);
        } else if (textureLayout.isShown()) {
            textureLayout.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the editor to its main screen after a result and resets the FrameView's selection to
     * index 0. The main image is shown again only if it was hidden. Its bitmap is set again only
     * when the main bitmap exists and is not recycled, because a recycled bitmap cannot be drawn.
     */
    public final void resetState() {
        hideLists();
        frameView.selectedIndex = 0;
        editor.currentMode = 0;
        editor.bottomGallery.setCurrentItem(0);
        frameView.setVisibility(View.GONE);
        editor.bottomBtnLayout.setVisibility(View.GONE);
        editor.currentEditName.setText("");
        if (editor.mainImage.getVisibility() == View.GONE) {
            if (editor.mainBitmap != null && !editor.mainBitmap.isRecycled())
                editor.mainImage.setImageBitmap(editor.mainBitmap);
            editor.mainImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before any list is opened: it sets frameView from the editor, gives it the main
     * bitmap and image view, and shows the overlay in place of the main image.
     */
    public final void onShow() {
        editor.currentMode = 8;
        frameView = editor.framePanel;
        frameView.setSource(editor.mainBitmap, editor.mainImage);
        frameView.setVisibility(View.VISIBLE);
        editor.mainImage.setVisibility(View.GONE);
    }

    final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            hideLists();
        }
    }

    /**
     * Handles the finished shape edit. A bitmap is stored in the editor; null means failure, so
     * the current main bitmap is set back and an "Edit error" toast is tried. In both cases
     * resetState runs after setBitmap.
     */
    public final class ShapeCallback extends BitmapEditTask {
        @Override
        public final void onBitmapReady(Bitmap bitmap) {
            if (bitmap != null) {
                editor.setBitmap(bitmap);
                resetState();
            } else {
                editor.setBitmap(editor.mainBitmap);
                resetState();
                if (ShapeFragment.this.getActivity() != null)
                    try {
                        ToastUtil.make(ShapeFragment.this.getActivity(),
                                "Edit error").show();
                    } catch (Exception ex) {
                        // ignore
                    }
            }
        }
    }
}
