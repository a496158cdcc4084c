/*
 * Runs an editor around one bitmap, mainBitmap. onCreate resolves a source path from a share
 * intent or from start's extras, and LoadImageTask decodes and orients it. Fourteen pager
 * fragments act as the tools, numbered like the currentMode values tested here. Tools get this
 * activity through public fields and signal it by local broadcasts to actionReceiver. The commit
 * button applies the active tool's result, mostly through setBitmap, while back resets the tool
 * instead. Saving fixes a SaveOption, commitEdit closes the active tool, and SaveBitmapTask writes
 * outputPath and opens ShareActivity.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.helper.AdHelper;
import com.base.common.imageanim.MySeekBarView;
import com.base.common.loading.LoadingDialog;
import com.base.common.rate.AppConfig;
import com.base.common.rate.EditionChecker;
import com.base.common.util.LogUtil;
import com.base.common.rate.ResolutionHelper;
import com.base.common.save.Resolution;
import com.base.common.save.SaveOption;
import com.base.common.save.SaveOptionDialog;
import com.base.common.save.SaveOptionListener;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.AdjustFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ShapeFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TextFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteApplyRunnable;
import com.brinelin.imageeditlibrary.editimage.task.ComposeTask;
import com.brinelin.imageeditlibrary.editimage.utils.BitmapUtils;
import com.brinelin.imageeditlibrary.editimage.utils.MediaScanner;
import com.brinelin.imageeditlibrary.editimage.utils.ResizeState;
import com.brinelin.imageeditlibrary.editimage.utils.SizeState;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The views and fragments are public fields that fragment code reaches through the editorActivity
 * or editor reference onCreate gives it, as BottomButtonListener does when it calls
 * editor5.editorActivity.setBitmap.
 */
public class EditorActivity extends BaseCommonActivity {
    /**
     * Extra keys written by start and read back in onCreate's non-share branch; EXTRA_OUTPUT is
     * also reused to hand the final outputPath to ShareActivity.
     */
    private static final String FILE_PATH = "file_path";
    private static final String EXTRA_OUTPUT = "extra_output";
    private static final String IMAGE_FROM_WHERE = "image_from_where";
    /**
     * start sets this string as the intent action, so onCreate's comparison with
     * Intent.ACTION_SEND fails and the path extras are read instead of a shared uri.
     */
    private static final String NONE = "null";

    /**
     * Action strings for LocalBroadcastManager. actionReceiver is registered for the click,
     * click-fail, finish, finish-activity and add-tag actions, while the prime and coin actions
     * are only sent, from the buttons set up in onCreate.
     */
    private static final String RECEIVER_BTN_CLICK = "receiver_btn_click";
    private static final String RECEIVER_BTN_CLICK_FAIL = "receiver_btn_click_fail";
    private static final String RECEIVER_SHOW_PRIME_VIEW = "show_prime_view";
    private static final String RECEIVER_SHOW_COIN_SYSTEM = "show_coin_system_view";
    private static final String RECEIVER_FINISH = "receiver_finish";
    private static final String RECEIVER_SHOW_ADD_TAG_FRAGMENT = "receiver_show_addtagfragment";
    private static final String FINISH_ACTIVITY = "finish_activity";
    /**
     * imagePath is the file being edited and outputPath the file a save writes. saveBitmap may
     * swap outputPath's ".jpg" and ".png" endings, and the changed value stays for later saves and
     * is the path ShareActivity receives.
     */
    public String imagePath, outputPath;
    /**
     * Set true when the path came through start's extras and false for a shared image;
     * SaveBitmapTask forwards it to ShareActivity as enter_from_camera.
     */
    boolean fromCamera;
    /**
     * Filled by SaveClickListener just before it calls commitEdit, read on the background thread
     * by saveBitmap, and set back to null after each save finishes, so every click that reaches
     * commitEdit supplies a fresh one.
     */
    SaveOption saveOption;
    public StickerView stickerPanel;
    public CropImageView cropPanel;
    public RotateImageView rotatePanel;
    public TextStickerView textStickerPanel;
    public FrameView framePanel;
    public DoodleView doodlePanel;
    public ColorMatrixImageView colorMatrixPanel;
    public TiltShiftImageView tiltShiftPanel;
    public VignetteImageView vignettePanel;
    public BorderView borderPanel;
    public MainMenuFragment mainFragment;
    public StickerFragment stickerFragment;
    public FilterListFragment filterFragment;
    public CropFragment cropFragment;
    public RotateFragment rotateFragment;
    public TextFragment backgroundFragment;
    public TagFragment tagFragment;
    public ShapeFragment shapeFragment;
    public AdjustFragment adjustFragment;
    public TiltShiftFragment tiltShiftFragment;
    public VignetteFragment vignetteFragment;
    public BackgroundFragment bgFragment;
    public BorderFragment borderFragment;
    public DoodleFragment doodleFragment;
    public LinearLayout stickersLayout;
    public RecyclerView stickersList;
    public View backToType;
    public LinearLayout vignetteLayout;
    public FrameLayout vignetteTouchLayout;
    public View vignetteBackToType;
    public SeekBar vignetteSeekBar;
    public LinearLayout adjustSeekbarLayout;
    public FrameLayout adjustTouchLayout;
    public View adjustBackToType;
    public SeekBar adjustSeekBar;
    public LinearLayout rotateSeekbarLayout;
    public FrameLayout rotateTouchLayout;
    public View rotateBackToType;
    public SeekBar rotateSeekBar;
    public TextView rotateDegreeText;
    public LinearLayout borderBgLayout;
    public RecyclerView borderBgList;
    public LinearLayout vignetteSeekbarLayout;
    public FrameLayout vignetteSeekbarTouchLayout;
    public MySeekBarView strokeWidthSeekBar;
    public LinearLayout tiltShiftBlurSeekbarLayout;
    public FrameLayout tiltShiftBlurTouchLayout;
    public TextView tiltShiftBlurText;
    public SeekBar tiltShiftBlurSeekBar;
    public TextView adjustProgressText;
    public LinearLayout bottomLayout;
    Random random = new Random();
    private ImageView backButton;
    /**
     * The last save started; saveImage cancels it before starting another, and onDestroy cancels
     * it as well.
     */
    private SaveBitmapTask saveTask;
    /**
     * Half the display size in pixels, set in onCreate; decodeBitmap asks BitmapUtils for this
     * size and caps the result at twice it, which is the full screen.
     */
    private int halfScreenWidth, halfScreenHeight;
    private Context context;
    /**
     * The pending decode; loadImage cancels any earlier one, and a cancelled AsyncTask skips
     * onPostExecute, so a stale result cannot replace a newer one.
     */
    private LoadImageTask loadTask;
    private EditPagerAdapter pagerAdapter;
    /**
     * Handles the tool broadcasts on the main thread; onCreate registers it with the local
     * broadcast manager and onDestroy unregisters it and drops the reference. Each action has its
     * own if, and since an intent carries one action, at most one block runs per broadcast.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(RECEIVER_BTN_CLICK)) {
                    // btn_name is the tool's label and is compared with localized strings; every
                    // branch except crop shows the bottom button bar and titles the current edit
                    // with that label.
                    String btnName = intent.getStringExtra("btn_name");
                    if (btnName.equals(getResources().getString(R.string.fliter))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.stickers))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.text))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.tag))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.crop))) {
                        // Crop leaves bottomBtnLayout as it is and shows the crop overlay instead.
                        // The bitmap is reset, fitted to screen and zoom locked before
                        // getBitmapRect is read, so the crop rectangle is taken from the fitted
                        // image bounds rather than from any zoomed view.
                        currentEditName.setText(btnName);
                        mainImage.setImageBitmap(mainBitmap);
                        mainImage.invalidate();
                        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        mainImage.setScaleEnabled(false);
                        cropPanel.setCropRect(mainImage.getBitmapRect());
                        cropPanel.setVisibility(View.VISIBLE);
                    } else if (btnName.equals(getResources().getString(R.string.rotate))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.doodle))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.shape))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.adjust))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.tilt_shift))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.vignette))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.edit_background))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    } else if (btnName.equals(getResources().getString(R.string.border))) {
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btnName);
                    }
                }
                // Undoes what RECEIVER_BTN_CLICK shows: the bottom bar is hidden and the edit
                // title emptied.
                if (action.equals(RECEIVER_BTN_CLICK_FAIL)) {
                    bottomBtnLayout.setVisibility(View.GONE);
                    currentEditName.setText("");
                }
                // Both finish actions close the editor with the exit animation; LoadImageTask
                // itself broadcasts FINISH_ACTIVITY after a failed load, so this receiver also
                // sees that one.
                if (action.equals(RECEIVER_FINISH)) {
                    finish();
                    EditorActivity.this.overridePendingTransition(0, R.anim.activity_out);
                }
                if (action.equals(FINISH_ACTIVITY)) {
                    finish();
                    EditorActivity.this.overridePendingTransition(0, R.anim.activity_out);
                }
                // Acts only in mode 0 and when the tag tool is not already showing. Any exception
                // from the reflective call is swallowed, so the bar and title change only after
                // openTags returns normally.
                if (action.equals(RECEIVER_SHOW_ADD_TAG_FRAGMENT)) {
                    if (!tagFragment.isShowing() && currentMode == 0) {
                        try {
                            // the main menu's method is looked up by its name
                            Method method = MainMenuFragment.class.getDeclaredMethod("openTags");
                            // setAccessible lets the reflective call reach openTags even when that
                            // method is not public.
                            method.setAccessible(true);
                            method.invoke(mainFragment);
                            LogUtil.log();
                            bottomBtnLayout.setVisibility(View.VISIBLE);
                            currentEditName.setText(R.string.tag);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };
    /**
     * Gives saved files the name IMG_ followed by a fifteen-character local date and time stamp in
     * this pattern, then ".jpg".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Launches the editor for a result with request code 2, so the caller sees 2 in
     * onActivityResult. An empty or null path only shows the no_choose toast and returns, and a
     * failure to show the toast is ignored.
     */
    public static void start(Activity activity, String filepath, String outputPath, String fromWhere) {
        if (TextUtils.isEmpty(filepath)) {
            try {
                ToastUtil.make(activity, R.string.no_choose).show();
            } catch (Exception e) {
            }
            return;
        }
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.setAction(NONE);
        intent.putExtra(FILE_PATH, filepath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(IMAGE_FROM_WHERE, fromWhere);
        int request_code = 2;
        activity.startActivityForResult(intent, request_code);
        activity.overridePendingTransition(R.anim.activity_in, 0);
        // Each launch through this method also stores edit_to_camera as false in the default
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("edit_to_camera", false).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EditionChecker.isS9Camera(getPackageName()) || EditionChecker.isOneS10Camera(getPackageName()) || EditionChecker.isMixCamera(getPackageName())) {
            int rand = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getString("fb_show_interval_times", "1"));
            if (random.nextInt(rand) == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
            }
        }

        // Screens at 240 dpi or lower, DENSITY_HIGH and below, get the low-density layout; both
        // layouts must define every id looked up below, or the later calls on those views throw.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= 240) {
            setContentView(R.layout.activity_image_edit_low);
        } else {
            setContentView(R.layout.activity_image_edit);
        }
        iCamera2Controller.showFullAds(this, "full_edit", "over_view");
        iCamera2Controller.showBanner(this, "banner", "view_banner");
        context = this;
        // For example, a 1080 by 1920 pixel display gives halfScreenWidth 540 and halfScreenHeight
        // 960.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfScreenWidth = dm.widthPixels / 2;
        halfScreenHeight = dm.heightPixels / 2;
        workSpace = findViewById(R.id.work_space);
        saveButton = findViewById(R.id.save_btn);
        // Tapping save goes through SaveClickListener, which settles the save options before
        // commitEdit and the write run.
        saveButton.setOnClickListener(new SaveClickListener());
        mainImage = findViewById(R.id.main_image);
        compareImage = findViewById(R.id.compare_image);
        backButton = findViewById(R.id.back_btn);
        stickerPanel = findViewById(R.id.sticker_panel);
        cropPanel = findViewById(R.id.crop_panel);
        rotatePanel = findViewById(R.id.rotate_panel);
        textStickerPanel = findViewById(R.id.text_sticker_panel);
        tagStickerPanel = findViewById(R.id.tag_sticker_panel);
        framePanel = findViewById(R.id.frame_panel);
        doodlePanel = findViewById(R.id.custom_paint_view);
        colorMatrixPanel = findViewById(R.id.color_matrix_panel);
        tiltShiftPanel = findViewById(R.id.tilt_shift_panel);
        vignettePanel = findViewById(R.id.vignette_panel);
        backgroundPanel = findViewById(R.id.background_panel);
        borderPanel = findViewById(R.id.border_panel);
        bottomGallery = findViewById(R.id.bottom_gallery);
        // All fourteen tool fragments are created once here, and EditPagerAdapter hands them back
        // by position, so a pager position and a currentMode number name the same tool.
        mainFragment = MainMenuFragment.newInstance();
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        stickerFragment = StickerFragment.newInstance();
        filterFragment = FilterListFragment.newInstance();
        cropFragment = CropFragment.newInstance();
        rotateFragment = RotateFragment.newInstance();
        backgroundFragment = TextFragment.newInstance();
        tagFragment = TagFragment.newInstance();
        // The tag sticker panel is bound to tagFragment before the pager attaches any fragment.
        tagStickerPanel.setController(tagFragment);
        shapeFragment = ShapeFragment.newInstance();
        adjustFragment = AdjustFragment.newInstance();
        tiltShiftFragment = TiltShiftFragment.newInstance();
        vignetteFragment = VignetteFragment.newInstance();
        bgFragment = BackgroundFragment.newInstance();
        borderFragment = BorderFragment.newInstance();
        doodleFragment = DoodleFragment.newInstance();

        // The adapter is attached only after every fragment field is filled, because getItem
        // returns those fields and would otherwise hand out null.
        bottomGallery.setAdapter(pagerAdapter);
        // Fragments reach the activity through these fields. doodleFragment and shapeFragment use
        // their field named editor, and filterFragment and tagFragment get none here.
        mainFragment.editorActivity = this;
        stickerFragment.editorActivity = this;
        cropFragment.editorActivity = this;
        rotateFragment.editorActivity = this;
        backgroundFragment.editorActivity = this;
        shapeFragment.editor = this;
        adjustFragment.editorActivity = this;
        tiltShiftFragment.editorActivity = this;
        vignetteFragment.editorActivity = this;
        borderFragment.editorActivity = this;
        doodleFragment.editor = this;
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomBtnLayout = findViewById(R.id.bottom_btn_layout);
        exitButton = findViewById(R.id.btn_exit);
        commitButton = findViewById(R.id.btn_commit);
        currentEditName = findViewById(R.id.current_edit_name);
        compareButton = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);
        hintView = findViewById(R.id.hint_view);
        hintLayout = findViewById(R.id.hint_layout);
        // On any zoom above 1.0 the visible text panel and the active tags are hidden; a scale of
        // 1.0 or below does nothing in this listener, so the panels are not brought back by
        // zooming out.
        mainImage.setFlingListener(new ImageViewTouch.FlingListener() {
            @Override
            public void onScaleChanged(final float scaleFactor) {
                if (scaleFactor > 1.0f) {
                    if (backgroundFragment.isVisibleMode()) {
                        backgroundFragment.hideTextPanel();
                    }
                    if (tagFragment.isActive()) {
                        tagFragment.hideTags();
                    }
                }
            }
        });
        stickersLayout = findViewById(R.id.ll_stickers);
        stickersList = findViewById(R.id.stickers_list);
        backToType = findViewById(R.id.back_to_type);
        vignetteLayout = findViewById(R.id.vignette_seekbar_layout);
        vignetteTouchLayout = findViewById(R.id.vignette_seekbar_touch_layout);
        vignetteBackToType = findViewById(R.id.vignette_back_to_type);
        vignetteSeekBar = findViewById(R.id.vignette_seekbar);
        adjustSeekbarLayout = findViewById(R.id.adjust_seekbar_layout);
        adjustTouchLayout = findViewById(R.id.adjust_seekbar_touch_layout);
        adjustBackToType = findViewById(R.id.adjust_back_to_type);
        adjustSeekBar = findViewById(R.id.adjust_seekbar);
        rotateSeekbarLayout = findViewById(R.id.rotate_seekbar_layout);

        rotateTouchLayout = findViewById(R.id.rotate_seekbar_touch_layout);
        rotateBackToType = findViewById(R.id.rotate_back_to_type);
        rotateSeekBar = findViewById(R.id.rotate_seekbar);
        rotateDegreeText = findViewById(R.id.rotate_degree_text);
        borderBgLayout = findViewById(R.id.border_bg_layout);
        borderBgList = findViewById(R.id.border_bg_list);
        filterSeekbarLayout = findViewById(R.id.filter_seekbar_layout);
        filterAlphaTouchLayout = findViewById(R.id.filter_alpha_seekbar_touch_layout);
        filterAlphaText = findViewById(R.id.filter_alpha_text);
        filterAlphaSeekBar = findViewById(R.id.filter_alpha_seekbar);
        tiltShiftBlurSeekbarLayout = findViewById(R.id.tilt_shift_blur_seekbar_layout);
        tiltShiftBlurTouchLayout = findViewById(R.id.tilt_shift_blur_seekbar_touch_layout);
        tiltShiftBlurText = findViewById(R.id.tilt_shift_blur_text);
        tiltShiftBlurSeekBar = findViewById(R.id.tilt_shift_blur_seekbar);

        // The paint stroke-width controls are kept in the fields named vignetteSeekbarLayout and
        // vignetteSeekbarTouchLayout, not in the vignette fields bound earlier.
        vignetteSeekbarLayout = findViewById(R.id.paint_stokewidth_seekbar_layout);
        vignetteSeekbarTouchLayout = findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        strokeWidthSeekBar = findViewById(R.id.paint_stokewidth_seekbar);

        adjustProgressText = findViewById(R.id.adjust_progress_text);

        // primeLayout is looked up only in this edition, so elsewhere it stays null and each later
        // use in this class checks it first; a tap only broadcasts RECEIVER_SHOW_PRIME_VIEW.
        if (EditionChecker.isMixCamera(getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);

            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RECEIVER_SHOW_PRIME_VIEW);
                    LocalBroadcastManager.getInstance(EditorActivity.this).sendBroadcast(intent);
                }
            });
        }

        // Same pattern for the coin counter: coinLayout and coinText are bound only in this
        // edition, and onResume fills coinText from the coin_quantity preference.
        if (EditionChecker.isS9Camera(getPackageName())) {
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.VISIBLE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalBroadcastManager.getInstance(EditorActivity.this).sendBroadcast(new Intent(RECEIVER_SHOW_COIN_SYSTEM));
                }
            });

        }

        // Back and exit share one path: onBackPressed resets the active tool or handles leaving
        // the editor, and afterwards the bottom bar is hidden and the title cleared.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                bottomBtnLayout.setVisibility(View.GONE);
                currentEditName.setText("");
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                bottomBtnLayout.setVisibility(View.GONE);
                currentEditName.setText("");
            }
        });
        // Commit applies the active tool's result through BottomButtonListener.
        commitButton.setOnClickListener(new BottomButtonListener());

        // Press-and-hold compare. For modes 2, 6, 9, 11, 12 and 13 compareImage, holding the
        // bitmap set at load time, is shown while the finger is down. For text (5) and tags (7)
        // their overlay panels are hidden instead, and any other mode only consumes the touch.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (currentMode == 2 || currentMode == 9 || currentMode == 11 ||
                                currentMode == 12 || currentMode == 6 || currentMode == 13) {
                            compareImage.setVisibility(View.VISIBLE);
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        } else if (currentMode == 5) {
                            if (backgroundFragment.textPanel != null) {
                                backgroundFragment.textPanel.setVisibility(View.GONE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        } else if (currentMode == 7) {
                            if (tagFragment.tagPanel != null) {
                                tagFragment.tagPanel.setVisibility(View.GONE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentMode == 2 || currentMode == 9 || currentMode == 11 ||
                                currentMode == 12 || currentMode == 6 || currentMode == 13) {
                            compareImage.setVisibility(View.GONE);
                            compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        } else if (currentMode == 5) {
                            if (backgroundFragment.textPanel != null) {
                                backgroundFragment.textPanel.setVisibility(View.VISIBLE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        } else if (currentMode == 7) {
                            if (tagFragment.tagPanel != null) {
                                tagFragment.tagPanel.setVisibility(View.VISIBLE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        }
                        break;
                }
                // Returning true claims the gesture, so the view keeps receiving events and the
                // ACTION_UP that restores the normal view is delivered.
                return true;
            }
        });
        // A share intent supplies a uri, and anything else is read as start's extras. Any
        // exception in this block, such as a share without EXTRA_STREAM, ends in finish.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_SEND.equals(action)) {
                    fromCamera = false;
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    // For a share, imagePath starts as the uri's path; a path containing ".jpg" or
                    // "png" is treated as a file path, anything else as a media-store id.
                    imagePath = uri.getPath();
                    if (imagePath.contains(".jpg") || imagePath.contains("png")) {
                        // A content uri's path names no file here: its image is copied into the
                        // cache and edited from there.
                        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                            File copy = new File(getCacheDir(), "shared_image");
                            FileIOUtils.writeFileFromIS(copy, getContentResolver().openInputStream(uri));
                            imagePath = copy.getPath();
                        }
                        // outputPath is chosen by edition. With AppConfig.useDefaultFolder it lies
                        // in DCIM/Camera, otherwise in a folder named for the edition under DCIM,
                        // and the last pair of branches covers every other edition.
                        if (EditionChecker.isMixCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                // getExternalStoragePublicDirectory receives the whole relative
                                // path including the file name, so getPath yields the public
                                // storage root followed by DCIM, the folder and IMG_ plus the
                                // stamp and ".jpg".
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isOneS10Camera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isOneHwCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isMiCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isIosCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (AppConfig.useDefaultFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                    getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM + File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                    getPath();
                        }
                        // Shared images always count as single-image edits, unlike the extras
                        // path, which decides from IMAGE_FROM_WHERE.
                        AppConfig.singleImageEdit = true;
                        loadImage(imagePath);
                    } else {
                        // the shared uri ends in a media id, look up its file path
                        String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
                        // Every external image row is read, ordered by DATE_ADDED, and its _ID
                        // compared with the last segment of the uri path; a path ending
                        // "/media/42" gives the id "42". With no matching row, imagePath stays the
                        // uri's own path.
                        Cursor cursor = getContentResolver().
                                query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        filePathColumn, null, null,
                                        MediaStore.Images.ImageColumns.DATE_ADDED);
                        int idNumber = imagePath.lastIndexOf(File.separator);
                        String id =
                                imagePath.substring(idNumber + 1);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                                cursor.getLong(
                                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                                String strId = cursor.getString(
                                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                // Media-store ids are unique, so at most one row replaces
                                // imagePath.
                                if (strId.equals(id)) {
                                    imagePath = path;
                                }
                            }
                            // The cursor exists only when the query returned one; a null cursor
                            // skips the lookup entirely.
                            cursor.close();
                        }
                        // Same output-folder rule as in the file-path branch above.
                        if (EditionChecker.isMixCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isOneS10Camera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isOneHwCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isMiCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (EditionChecker.isIosCamera(getPackageName())) {
                            if (AppConfig.useDefaultFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM + File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                        getPath();
                            }
                        } else if (AppConfig.useDefaultFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                    getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM + File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").
                                    getPath();
                        }
                        AppConfig.singleImageEdit = true;
                        loadImage(imagePath);
                    }
                } else {
                    // Extras path: fromCamera is true, and singleImageEdit is true only when
                    // IMAGE_FROM_WHERE is exactly "single_image_to_edit"; a null or any other
                    // value clears it.
                    fromCamera = true;
                    imagePath = getIntent().getStringExtra(FILE_PATH);
                    outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
                    String imageFromWhere = getIntent().getStringExtra(IMAGE_FROM_WHERE);
                    if (imageFromWhere != null && imageFromWhere.equals("single_image_to_edit")) {
                        AppConfig.singleImageEdit = true;
                    } else {
                        AppConfig.singleImageEdit = false;
                    }
                    loadImage(imagePath);
                    // loadImage returns at once because decoding runs on the task, so
                    // edit_file_path is stored while the image is still loading.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_file_path", imagePath).apply();
                }
            }
        } catch (Exception e) {
            // finish does not stop this method, so the receiver below is still registered and
            // onDestroy later unregisters it.
            finish();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_BTN_CLICK);
        intentFilter.addAction(RECEIVER_BTN_CLICK_FAIL);
        intentFilter.addAction(RECEIVER_FINISH);
        intentFilter.addAction(FINISH_ACTIVITY);
        intentFilter.addAction(RECEIVER_SHOW_ADD_TAG_FRAGMENT);
        // Registered only with the local broadcast manager, so only broadcasts sent in-process
        // through it reach actionReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
        this.getWindow().setBackgroundDrawable(null);
        // isEditorOpen starts true here, is cleared when a tool's result is committed, and is set
        // again after a successful save; onBackPressed uses it to choose between leaving directly
        // and asking first.
        AppConfig.isEditorOpen = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Starts decoding filepath on a background thread, cancelling any earlier load first.
     */
    private void loadImage(String filepath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImageTask();
        loadTask.execute(filepath);
    }

    /**
     * super.onBackPressed is never called, so the system does not finish the activity here. The
     * save button is shown again, the prime button follows the is_remove_ad and is_prime_month
     * preferences, and then the active tool's exit method runs.
     */
    @Override
    public void onBackPressed() {
        saveButton.setVisibility(View.VISIBLE);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        } else {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.VISIBLE);
            }
        }
        // The case numbers follow EditPagerAdapter's positions, so each case closes the fragment
        // at that position.
        switch (currentMode) {
            case 1:
                stickerFragment.reset();
                break;

            case 3:
                cropFragment.resetCrop();
                break;

            case 4:
                rotateFragment.resetRotate();
                break;

            case 5:
                backgroundFragment.exitText();
                break;

            case 2:
                filterFragment.resetFilters();
                break;
            case 6:
                doodleFragment.resetEditor();
                break;
            // For tags, back calls applyTags, the same call the commit button makes after
            // finishEditing, rather than a reset method.
            case 7:
                tagFragment.applyTags();
                break;

            case 8:
                shapeFragment.resetState();
                break;
            case 9:
                adjustFragment.hideAdjust();
                break;
            case 10:
                tiltShiftFragment.resetState();
                break;
            case 11:
                vignetteFragment.resetState();
                break;
            case 12:
                bgFragment.exitBackgroundMode();
                break;
            case 13:
                borderFragment.hideBorder();
                break;
            // With no tool active, mode 0 included: if isEditorOpen is true the ad path runs at
            // once, otherwise an exit dialog asks first. In every edition that path ends in
            // AdHelper.showAd.
            default:
                if (AppConfig.isEditorOpen) {
                    if (!EditionChecker.isS9Camera(getPackageName()) && !EditionChecker.isMixCamera(getPackageName())) {
                        AdHelper.showAd(EditorActivity.this);
                        break;
                    }
                    int rand = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getString("fb_show_interval_times", "1"));
                    if (random.nextInt(rand) == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                    }
                    AdHelper.showAd(EditorActivity.this);
                } else {
                    // The buttons get null listeners here and real ones in OnShowListener, because
                    // getButton returns null until the dialog is shown, and a listener set on the
                    // button view replaces the builder's click-then-dismiss behavior. Exit
                    // therefore leaves the dialog open while AdHelper.showAd runs, and Cancel
                    // dismisses it explicitly.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    builder.setMessage(R.string.exit_or_save)
                            .setPositiveButton(R.string.Exit, null)
                            .setNegativeButton(R.string.cancel, null);
                    final AlertDialog exitDialog = builder.create();

                    exitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button buttonExit = exitDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            buttonExit.setTextColor(0xFFF7B935);
                            buttonExit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!EditionChecker.isS9Camera(getPackageName()) && !EditionChecker.isMixCamera(getPackageName())) {
                                        AdHelper.showAd(EditorActivity.this);
                                        return;
                                    }
                                    int rand = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getString("fb_show_interval_times", "1"));
                                    if (random.nextInt(rand) == 0 && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false)) {
                                        PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false);
                                    }
                                    AdHelper.showAd(EditorActivity.this);
                                }
                            });
                            Button buttonCancel = exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            buttonCancel.setTextColor(0xFFF7B935);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitDialog.dismiss();
                                }
                            });
                        }
                    });
                    // A failure to show the dialog, for example while the activity is finishing,
                    // is ignored and back does nothing further.
                    try {
                        exitDialog.show();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Runs once the save options are set. In mode 0 with tag views present, and in mode 7, a
     * ComposeTask is started on mainBitmap and the method returns without calling saveImage; every
     * other mode runs the same exit method onBackPressed uses for it and then saves.
     */
    final void commitEdit() {
        switch (currentMode) {
            case 0:
                if (tagStickerPanel.getChildCount() != 0) {

                    tagStickerPanel.prepareForCompose();
                    ComposeTask composeTask = new ComposeTask(this);
                    // Mode 0 hands mainImage's current view matrix to the compose task; the mode 7
                    // branch below does not set it.
                    composeTask.imageMatrix = mainImage.getImageViewMatrix();
                    composeTask.execute(mainBitmap);
                    return;
                }
                break;
            case 1:
                stickerFragment.reset();
                break;
            case 3:
                cropFragment.resetCrop();
                break;

            case 4:
                rotateFragment.resetRotate();
                break;

            case 5:
                backgroundFragment.exitText();
                break;
            case 2:
                filterFragment.resetFilters();
                break;

            case 6:
                doodleFragment.resetEditor();
                break;

            case 7:
                LogUtil.log();
                // prepareForCompose is called on the tag panel before the task starts, as in mode
                // 0.
                tagStickerPanel.prepareForCompose();
                new ComposeTask(this).execute(mainBitmap);
                return;

            case 8:
                shapeFragment.resetState();
                break;
            case 9:
                adjustFragment.hideAdjust();
                break;
            case 10:
                tiltShiftFragment.resetState();
                break;
            case 11:
                vignetteFragment.resetState();
                break;
            case 12:
                bgFragment.exitBackgroundMode();
                break;
            case 13:
                borderFragment.hideBorder();
                break;
            default:
                break;
        }
        saveImage();
    }

    /**
     * Saves whatever mainBitmap holds at this moment; an earlier save still running is cancelled
     * first, and the task reads saveOption and outputPath from this activity.
     */
    public final void saveImage() {
        LogUtil.log();
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveBitmapTask();
        saveTask.execute(mainBitmap);
    }

    /**
     * Makes bitmap the edited image and refits the view to the screen; the previous mainBitmap is
     * not recycled here. After onDestroy mainImage is null, so only the field changes.
     */
    @Override
    public final void setBitmap(final Bitmap bitmap) {
        mainBitmap = bitmap;
        if (mainImage != null) {
            mainImage.setImageBitmap(mainBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /**
     * Tasks are cancelled, which keeps their onPostExecute from running, and the receiver
     * unregistered before mainBitmap is recycled and the views and fragments are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        try {
            // Any exception while recycling is ignored, and mainBitmap is nulled only when
            // recycling happened.
            if (mainBitmap != null && !mainBitmap.isRecycled()) {
                mainBitmap.recycle();
                mainBitmap = null;
            }
        } catch (Exception e) {
        }

        // Views and fragments are dropped after release; setBitmap, which fragments may still
        // call, checks mainImage before using it.
        if (bottomGallery != null) {
            bottomGallery = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (mainImage != null) {
            Drawable drawable = mainImage.getDrawable();
            if (drawable != null) {
                // Clearing the callback detaches each drawable from its view before the view
                // reference is dropped.
                drawable.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            mainImage = null;
        }
        if (compareImage != null) {
            Drawable drawable = compareImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            compareImage.setImageDrawable(null);
            compareImage = null;
        }
        mainFragment = null;
        stickerFragment = null;
        filterFragment = null;
        cropFragment = null;
        rotateFragment = null;
        backgroundFragment = null;
        tagFragment = null;
        shapeFragment = null;
        doodleFragment = null;
        adjustFragment = null;
        tiltShiftFragment = null;
        vignetteFragment = null;
        bgFragment = null;
        borderFragment = null;
        // These flags and size states are static and outlive the activity, so they are reset for
        // the next editor.
        AppConfig.singleImageEdit = false;
        AppConfig.isEditorOpen = false;
        SizeState.clear();
        ResizeState.clear();
        // Both calls only request a collection; the runtime is free to ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * On each resume the prime button is hidden when either preference is set, and the coin count
     * is refreshed from coin_quantity, 20 when unset; nothing here shows the prime button again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }
        if (EditionChecker.isS9Camera(getPackageName())) {
            int coin = PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coin));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On gaining focus, the decor view's children are searched for one whose id resource is named
     * navigationBarBackground; if one exists on API 21 or later, the navigation bar is painted
     * opaque black.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            boolean containNav = false;
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            if (contentView != null) {
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    contentView.getChildAt(i).getContext().getPackageName();
                    // The NO_ID check comes first because getResourceEntryName throws for an id
                    // with no resource behind it.
                    if (contentView.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(getResources().getResourceEntryName(contentView.getChildAt(i).getId()))) {
                        containNav = true;
                        break;
                    }
                }
            }
            if (containNav && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setNavBarColor(this, 0xFF000000);
            }
        }
    }

    /**
     * Position-to-fragment map for the bottom pager, numbered like currentMode: 0 main menu, 1
     * stickers, 2 filters, 3 crop, 4 rotate, 5 text, 6 doodle, 7 tags, 8 shapes, 9 adjust, 10
     * tilt-shift, 11 vignette, 12 background, 13 border.
     */
    final class EditPagerAdapter extends FragmentPagerAdapter {

        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns the instances created in onCreate rather than new ones; with getCount at 14,
            // positions run from 0 to 13 and each has a case, so the fallback is reached only for
            // other positions.
            switch (position) {
                case 0:
                    return mainFragment;
                case 1:
                    return stickerFragment;
                case 2:
                    return filterFragment;
                case 3:
                    return cropFragment;
                case 4:
                    return rotateFragment;
                case 5:
                    return backgroundFragment;
                case 6:
                    return doodleFragment;
                case 7:
                    return tagFragment;
                case 8:
                    return shapeFragment;
                case 9:
                    return adjustFragment;
                case 10:
                    return tiltShiftFragment;
                case 11:
                    return vignetteFragment;
                case 12:
                    return bgFragment;
                case 13:
                    return borderFragment;
            }
            return MainMenuFragment.newInstance();
        }

        @Override
        public final int getCount() {
            return 14;
        }
    }

    /**
     * Two paths, chosen by edit_save_dialog_need_show. Once the dialog has been confirmed with
     * isAutoChecked false, the stored quality and format are reused without asking; otherwise the
     * dialog is built from the best size information available.
     */
    final class SaveClickListener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("edit_save_dialog_need_show", true)) {
                LogUtil.log();
                final String quality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("edit_save_quality_without_show_save_dialog", null);
                String format = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("edit_save_format_without_show_save_dialog", null);
                if (quality != null && format != null) {
                    if (saveOption == null) {
                        saveOption = new SaveOption();
                    }
                    // The stored quality is matched against exactly three resolutions, by name
                    // first and then by numeric size, so "1080" selects the entry whose size is
                    // 1080. With no match, or a list of another length, resolution stays null and
                    // saveBitmap returns false, which shows save_error.
                    ArrayList<Resolution> resolutions = ResolutionHelper.getResolutions(getResources(), imagePath);
                    Resolution resolution = null;
                    if (resolutions != null && resolutions.size() == 3) {
                        if (quality != null) {
                            for (int i = 0; i < 3; i++) {
                                Resolution r = resolutions.get(i);
                                if (quality.equals(r.name) || Integer.parseInt(quality) == r.size) {
                                    resolution = r;
                                    break;
                                }
                            }
                        }
                    }
                    saveOption.resolution = resolution;
                    saveOption.format = format;
                    commitEdit();
                } else {
                    // With either stored preference missing, only the edit_error toast appears and
                    // nothing is committed.
                    try {
                        ToastUtil.make(EditorActivity.this, R.string.edit_error).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                LogUtil.log();
                ArrayList<Resolution> resolutions = null;
                // Size source, most specific first: an explicit ResizeState size, then the file's
                // header dimensions when SizeState is ready, then whatever ResolutionHelper reads
                // from the path itself.
                if (ResizeState.isSizeSet()) {
                    LogUtil.log();
                    resolutions = ResolutionHelper.getResolutions(getResources(), ResizeState.width, ResizeState.height);
                } else {
                    if (SizeState.isReady()) {
                        LogUtil.log();
                        Resources resources = getResources();
                        String path = imagePath;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds decodes only the header, filling outWidth and
                        // outHeight without allocating pixels, and decodeFile returns null in this
                        // mode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int degree = AppConfig.getImageDegree(path);
                        int outWidth;
                        int outHeight;
                        // Width and height swap for 90 and 270 degree orientations: a file stored
                        // 4000 by 3000 with degree 90 gives outWidth 3000 and outHeight 4000, and
                        // the pair is then passed height first.
                        if (degree != 90 && degree != 270) {
                            outWidth = options.outWidth;
                            outHeight = options.outHeight;
                        } else {
                            outHeight = options.outWidth;
                            outWidth = options.outHeight;
                        }
                        resolutions = ResolutionHelper.getResolutions(resources, outHeight, outWidth);
                    } else {
                        LogUtil.log();
                        resolutions = ResolutionHelper.getResolutions(getResources(), imagePath);
                    }
                }
                // The dialog opens with "Original" and ".jpg" as defaults and is given outputPath
                // and the offered resolutions.
                SaveOptionDialog saveOptionDialog = new SaveOptionDialog(EditorActivity.this, "Original", ".jpg", outputPath, resolutions, new SaveOptionListener() {
                    @Override
                    public void onSaveOption(SaveOption saveOption, boolean isAutoChecked) {
                        // Unless isAutoChecked is set, the choice is remembered and the dialog
                        // switched off, so later clicks take the silent path. The resolution is
                        // stored as "Original" by name or as "1080" or "720" by size, and as null
                        // for any other size.
                        if (!isAutoChecked) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
                            if (saveOption == null) {
                                throw new RuntimeException("saveOption = null");
                            }
                            if (saveOption.resolution == null) {
                                throw new RuntimeException("saveOption.getResolution() = null");
                            }
                            String quality = null;
                            if ("Original".equals(saveOption.resolution.name)) {
                                quality = "Original";
                            } else if (1080 == saveOption.resolution.size) {
                                quality = "1080";
                            } else if (720 == saveOption.resolution.size) {
                                quality = "720";
                            }
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_quality_without_show_save_dialog", quality).apply();
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_format_without_show_save_dialog", saveOption.format).apply();
                        }
                        // The parameter shadows the field, hence the qualified assignment before
                        // commitEdit starts the save that reads it.
                        EditorActivity.this.saveOption = saveOption;
                        commitEdit();
                    }

                    @Override
                    public void onSaveOptionError() {
                        try {
                            ToastUtil.make(EditorActivity.this, R.string.edit_error).show();
                        } catch (Exception e) {
                        }
                    }
                });
                // A built dialog is shown and the method ends; a null dialog goes to the
                // listener's error callback, which shows edit_error.
                if (saveOptionDialog.dialog != null) {
                    try {
                        saveOptionDialog.dialog.show();
                    } catch (Exception e) {
                    }
                    return;
                }
                if (saveOptionDialog.listener != null) {
                    saveOptionDialog.listener.onSaveOptionError();
                }
            }
        }
    }

    /**
     * Writes the chosen version of the bitmap off the main thread. onPreExecute shows the loading
     * dialog, saveBitmap scales and writes, and onPostExecute, after a 300 ms delay on the main
     * thread, registers the file and opens ShareActivity or shows save_error.
     */
    final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

        Dialog progressDialog;

        private SaveBitmapTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createLoadingDialog must return a LoadingDialog, or this cast throws; the dialog is
            // attached to workSpace before it is shown.
            progressDialog = createLoadingDialog(EditorActivity.this);
            ((LoadingDialog) progressDialog).setParentView(EditorActivity.this.workSpace);
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // saveBitmap runs here on the background thread and reads saveOption and outputPath
            // straight from the activity, so they must not be replaced until the task ends.
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(final Boolean b) {
            super.onPostExecute(b);
            // new Handler() binds to the main looper because onPostExecute runs on the main
            // thread; both outcomes clear saveOption and dismiss the dialog inside the delayed
            // runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (b) {
                        Intent intent = new Intent(EditorActivity.this, ShareActivity.class);
                        intent.putExtra("enter_from_camera", fromCamera);
                        intent.putExtra(EXTRA_OUTPUT, outputPath);
                        Context applicationContext = getApplicationContext();
                        String path = outputPath;
                        try {
                            // The saved path is inserted into the media store with its MIME type
                            // and then scanned; any failure here is ignored and ShareActivity
                            // still opens.
                            if (!TextUtils.isEmpty(path) && applicationContext != null) {
                                // register the saved file in the media store
                                ContentValues values = new ContentValues(2);
                                int lastIndexOf;
                                String extension;
                                // The extension is the text after the last dot, if anything
                                // follows it: ".../IMG_x.png" gives "image/png", ".../IMG_x.jpg"
                                // gives "image/jpg", and a path with no dot or a trailing dot
                                // falls back to "image/jpeg".
                                if (path != null && path.length() > 0 && (lastIndexOf = path.lastIndexOf('.')) >= 0
                                        && lastIndexOf < path.length() - 1) {
                                    extension = path.substring(lastIndexOf + 1);
                                } else {
                                    extension = "";
                                }
                                // "mime_type" and "_data" are the media-store MIME_TYPE and DATA
                                // column names.
                                values.put("mime_type", "image/" + (TextUtils.isEmpty(extension) ? "jpeg" : extension));
                                values.put("_data", path);
                                applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                new MediaScanner.Scanner(applicationContext, path);
                            }
                        } catch (Exception e) {
                        }
                        startActivity(intent);
                        EditorActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
                        try {
                            // The intermediate savedBitmap is recycled unless it is mainBitmap
                            // itself, which Bitmap.createBitmap(Bitmap) may return unchanged, so
                            // the image on screen is not recycled by this step.
                            if (savedBitmap != mainBitmap && savedBitmap != null && !savedBitmap.isRecycled()) {
                                savedBitmap.recycle();
                                savedBitmap = null;
                            }
                        } catch (Exception e) {
                        }
                        // A successful save marks nothing as pending, so back from the main menu
                        // then takes the ad path without the exit dialog.
                        AppConfig.isEditorOpen = true;
                    } else {
                        // On failure savedBitmap is dropped without recycling and save_error is
                        // shown; a ".png" rename done before the failed write stays in outputPath.
                        savedBitmap = null;
                        try {
                            ToastUtil.make(EditorActivity.this, R.string.save_error).show();
                        } catch (Exception e) {
                        }
                    }
                    saveOption = null;
                    progressDialog.dismiss();
                }
            }, 300);
        }

        /**
         * Both cancel callbacks only dismiss the loading dialog, which saveImage and onDestroy
         * trigger by cancelling the task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled(final Boolean aBoolean) {
            super.onCancelled(aBoolean);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns false, and the caller shows save_error, when outputPath is empty, saveOption or
         * its resolution is missing, the bitmap is null, scaling fails or runs out of memory, or
         * the format is neither ".png" nor ".jpg".
         */
        private Boolean saveBitmap(Bitmap... params) {
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }
            if (saveOption == null) {
                return false;
            }
            Resolution resolution = saveOption.resolution;
            if (resolution == null || params[0] == null) {
                return false;
            }
            int size = resolution.size;
            int sourceWith = params[0].getWidth();
            int sourceHeight = params[0].getHeight();
            try {
                // "Middle" and "Normal" scale the long side to resolution.size and keep the
                // aspect: 4000 by 3000 at size 1080 gives ratio 1.333 and 1080 by 810, while 3000
                // by 4000 gives ratio 0.75 and 810 by 1080. Any other name is written at full
                // size.
                if (resolution.name.equals("Middle") || resolution.name.equals("Normal")) {
                    float ratio = sourceWith * 1.0f / sourceHeight * 1.0f;
                    if (ratio > 1.0f) {
                        savedBitmap = Bitmap.createScaledBitmap(params[0], size, Math.round(size / ratio), true);
                    } else if (ratio == 1.0f) {
                        savedBitmap = Bitmap.createScaledBitmap(params[0], size, size, true);
                    } else {
                        savedBitmap = Bitmap.createScaledBitmap(params[0], Math.round(size * ratio), size, true);
                    }
                } else {
                    savedBitmap = Bitmap.createBitmap(params[0]);
                }
            } catch (Exception | OutOfMemoryError error) {
                return false;
            }
            LogUtil.log();
            String format = saveOption.format;
            {
                "format: ".concat(String.valueOf(format));
            }
            LogUtil.log();
            if (savedBitmap != null) {
                // String.replace changes every occurrence in the path, and the renamed outputPath
                // persists for later saves and for ShareActivity.
                if (".png".equals(format)) {
                    outputPath = outputPath.replace(".jpg", ".png");
                    return BitmapUtils.savePng(savedBitmap, outputPath);
                } else if (".jpg".equals(format)) {
                    // A PNG save before this one left outputPath ending in ".png".
                    outputPath = outputPath.replace(".png", ".jpg");
                    return BitmapUtils.saveJpeg(savedBitmap, outputPath);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Applies the active tool's pending result. Each tool branch ends the same way: the save
     * button is shown, isEditorOpen is cleared so that back from the menu asks before leaving, and
     * the prime button reappears unless is_remove_ad or is_prime_month is set.
     */
    final class BottomButtonListener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (currentMode) {
                // Background mode saves through its own fragment; no bitmap is passed to setBitmap
                // in this branch.
                case 12:
                    bgFragment.saveBackground();
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 13:
                    // The border view's compound bitmap replaces mainBitmap, and applied is set
                    // before hideBorder runs.
                    BorderFragment editor5 = borderFragment;
                    Bitmap saveBM = editor5.borderView.getCompoundBitmap();
                    editor5.editorActivity.setBitmap(saveBM);
                    editor5.applied = true;
                    editor5.hideBorder();
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 3:
                    // Crop applies asynchronously: ApplyTask starts on mainBitmap while the
                    // buttons update at once, before the cropped result arrives.
                    CropFragment editor3 = cropFragment;
                    editor3.applyTask = editor3.new ApplyTask();
                    editor3.applyTask.execute(editor3.editorActivity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 6:
                    DoodleFragment editor6 = doodleFragment;
                    // A null doodle bitmap keeps mainBitmap, resets the tool and shows an "Edit
                    // error" toast; otherwise clearSaveBitmap runs on the view before that bitmap
                    // becomes mainBitmap.
                    Bitmap doodleBM = editor6.doodleView.getSaveBitmap();
                    if (doodleBM != null) {
                        editor6.doodleView.clearSaveBitmap();
                        editor6.editor.setBitmap(doodleBM);
                        editor6.resetEditor();
                    } else {
                        editor6.editor.setBitmap(editor6.editor.mainBitmap);
                        editor6.resetEditor();
                        if (editor6.getActivity() != null) {
                            try {
                                ToastUtil.make(editor6.getActivity(), "Edit error").show();
                            } catch (Exception e) {
                            }
                        }
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 2:
                    filterFragment.applyFilter();
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 4:
                    // The rotation is rendered rather than recomputed: the rotate view, switched
                    // into save mode, is drawn into a bitmap of its own size, clipped to cropRect
                    // with rounded edges, then turned by rotateSteps quarter turns and by
                    // flipSteps further turns of -90, -180 or -270 degrees before setBitmap.
                    RotateFragment editor2 = rotateFragment;
                    try {
                        if (editor2.rotateView != null) {
                            editor2.rotateView.setIsToSaveBitmap(true);
                            editor2.rotateSeekBar.setProgress(45);
                            // ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, with reduced
                            // color depth in the result.
                            Bitmap view = Bitmap.createBitmap(editor2.rotateView.getWidth(), editor2.rotateView.getHeight(), Bitmap.Config.ARGB_4444);
                            Canvas canvas1 = new Canvas(view);
                            // The view is laid out at its layout-param size just before drawing,
                            // so draw uses those bounds.
                            editor2.rotateView.layout(0, 0, editor2.rotateView.getLayoutParams().width, editor2.rotateView.getLayoutParams().height);
                            editor2.rotateView.draw(canvas1);
                            Bitmap rotatedBitmap = ImageUtils.clip(view, Math.round(editor2.cropRect.left), Math.round(editor2.cropRect.top), Math.round(editor2.cropRect.width()), Math.round(editor2.cropRect.height()
                            ));
                            // For example, rotateSteps 1 on an 800 by 600 clip yields 600 by 800;
                            // any value outside 1 to 3 leaves the bitmap unturned.
                            if (editor2.rotateSteps != 0) {
                                switch (editor2.rotateSteps) {
                                    case 1:
                                        Matrix matrix1 = new Matrix();
                                        matrix1.postRotate(90);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix1, true);
                                        break;
                                    case 2:
                                        Matrix matrix2 = new Matrix();
                                        matrix2.postRotate(180);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix2, true);
                                        break;
                                    case 3:
                                        Matrix matrix3 = new Matrix();
                                        matrix3.postRotate(270);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix3, true);
                                }
                            }
                            // flipSteps has three cases, each a createBitmap with a negative
                            // rotation; any other value leaves the bitmap as it is.
                            if (editor2.flipSteps != 0) {
                                switch (editor2.flipSteps) {
                                    case 1:
                                        Matrix flipXmatrix = new Matrix();
                                        flipXmatrix.postRotate(-90);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), flipXmatrix, true);
                                        break;
                                    case 2:
                                        Matrix flipYmatrix = new Matrix();
                                        flipYmatrix.postRotate(-180);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), flipYmatrix, true);
                                        break;
                                    case 3:
                                        Matrix flipXYmatrix = new Matrix();
                                        flipXYmatrix.postRotate(-270);
                                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), flipXYmatrix, true);
                                        break;
                                }
                            }
                            editor2.editorActivity.setBitmap(rotatedBitmap);
                            editor2.applied = true;
                            editor2.resetRotate();
                            editor2.rotateView.setIsToSaveBitmap(false);
                        }
                    } catch (Exception ex) {
                        // Any exception restores the fragment's originalBitmap, marks the tool
                        // applied and leaves save mode, so the editor keeps a usable image.
                        editor2.editorActivity.setBitmap(editor2.originalBitmap);
                        editor2.applied = true;
                        editor2.resetRotate();
                        editor2.rotateView.setIsToSaveBitmap(false);
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    // When an explicit output size is set and SizeState reports a change,
                    // ResizeState is reset, so the next save dialog takes its sizes from SizeState
                    // or from the file instead.
                    if (ResizeState.isSizeSet()) {
                        if (SizeState.isSizeChanged()) {
                            ResizeState.resetSize();
                        }
                    }
                    new StringBuilder("sWidth: ").append(ResizeState.width);
                    LogUtil.log();
                    new StringBuilder("sHeight: ").append(ResizeState.height);
                    LogUtil.log();
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // Shapes: an earlier ShapeCallback is cancelled, and a new one gets mainImage's
                // view matrix and the frame canvas bitmap; selectedIndex then returns to 0.
                case 8:
                    ShapeFragment editor4 = shapeFragment;
                    if (editor4.editTask != null) {
                        editor4.editTask.cancel(true);
                    }
                    editor4.editTask = editor4.new ShapeCallback();
                    editor4.editTask.imageMatrix = editor4.editor.mainImage.getImageViewMatrix();
                    editor4.editTask.execute(editor4.frameView.getFrameCanvasBitmap());
                    editor4.frameView.selectedIndex = 0;
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // Stickers follow the same pattern: a running StickerCallback is cancelled, and a
                // new one works on mainBitmap with the current view matrix.
                case 1:
                    StickerFragment editor1 = stickerFragment;
                    if (editor1.callback != null) {
                        editor1.callback.cancel(true);
                    }
                    editor1.callback = editor1.new StickerCallback();
                    editor1.callback.imageMatrix = editor1.editorActivity.mainImage.getImageViewMatrix();
                    editor1.callback.execute(editor1.editorActivity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // finishEditing runs on the tag panel before applyTags, the call back also makes
                // in this mode.
                case 7:
                    tagStickerPanel.finishEditing();
                    tagFragment.applyTags();
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 5:
                    backgroundFragment.applyText();
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // Adjust commits through a new SaveTask started on mainBitmap.
                case 9:
                    AdjustFragment editor7 = adjustFragment;
                    editor7.new SaveTask().execute(editor7.editorActivity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // Tilt-shift commits through a TiltShiftBlendTask constructed with a zero byte and
                // run on mainBitmap.
                case 10:
                    TiltShiftFragment editor8 = tiltShiftFragment;
                    Bitmap effectBitmap8 = editor8.editorActivity.mainBitmap;
                    editor8.new TiltShiftBlendTask((byte) 0).execute(effectBitmap8);
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 11:
                    VignetteFragment editor9 = vignetteFragment;
                    // With the vignette paint already at alpha 0, the view's origin bitmap becomes
                    // mainBitmap; when that bitmap is null, mainBitmap stays and an "Edit error"
                    // toast is shown.
                    if (editor9.vignetteView.getPaintAlpha() == 0.0f) {
                        Bitmap bitmap = editor9.vignetteView.getOriginBitmap();
                        if (bitmap == null) {
                            editor9.editorActivity.setBitmap(editor9.editorActivity.mainBitmap);
                            editor9.resetState();
                            if (editor9.getActivity() != null) {
                                try {
                                    ToastUtil.make(editor9.getActivity(), "Edit error").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            editor9.editorActivity.setBitmap(bitmap);
                            editor9.resetState();
                        }
                    } else {
                        // Otherwise the paint alpha is set to 0 and VignetteApplyRunnable runs 50
                        // ms later on the main thread, after this click has returned.
                        editor9.vignetteView.setPaintAlpha(0.0f);
                        new Handler().postDelayed(new VignetteApplyRunnable(editor9), 50L);
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    AppConfig.isEditorOpen = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(EditorActivity.this).getBoolean("is_prime_month", false)) {
                        if (primeLayout != null) {
                            primeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // With no tool active, the commit button only marks the editor as having nothing
                // pending.
                default:
                    AppConfig.isEditorOpen = true;
                    break;
            }
        }
    }

    /**
     * Decodes off the main thread, then on the main thread rotates the result by the file's
     * recorded orientation and shows it in both image views; a null result or a failed rotation
     * counts as a load error.
     */
    final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        private LoadImageTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);
            // loadError starts true and is cleared only after rotation succeeds.
            boolean loadError = true;
            if (result != null) {
                mainBitmap = result;
                int degree = AppConfig.getImageDegree(imagePath);
                try {
                    // If rotation fails, the unrotated bitmap is still displayed, but loadError
                    // stays true and the editor closes two seconds later.
                    mainBitmap = AppConfig.rotateBitmap(degree, mainBitmap);
                    loadError = false;
                } catch (Exception | OutOfMemoryError e) {
                    System.gc();
                }
                mainImage.setImageBitmap(mainBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

                // compareImage gets a bitmap made from mainBitmap and cannot be zoomed; the
                // compare button shows it to display the image as loaded.
                compareImage.setImageBitmap(Bitmap.createBitmap(mainBitmap));
                compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                compareImage.setScaleEnabled(false);
            }
            if (loadError) {
                try {
                    ToastUtil.make(EditorActivity.this, "Error, please try again").show();
                } catch (Exception e) {
                }
                // The toast appears first; after 2000 ms FINISH_ACTIVITY is broadcast, which
                // actionReceiver also answers by finishing, and finish is called here as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FINISH_ACTIVITY);
                        LocalBroadcastManager.getInstance(EditorActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }, 2000);
            }
        }

        /**
         * Asks BitmapUtils for a bitmap sampled toward half the screen size, then scales it down
         * if it still exceeds the full screen: on a 1080 by 1920 display a 3000 by 2000 result
         * becomes 1080 by 720, and 1000 by 2500 becomes 768 by 1920.
         */
        private Bitmap decodeBitmap(final String... params) {
            Bitmap result = null;
            result = BitmapUtils.decodeSampledBitmap(params[0], halfScreenWidth, halfScreenHeight);
            if (result == null || result.isRecycled()) {
                return null;
            }
            try {
                int maxWidth = halfScreenWidth * 2, maxHeight = halfScreenHeight * 2, width = result.getWidth(), height = result.getHeight(), targetW = 0, targetH = 0;
                boolean need = false;
                if (width > maxWidth || height > maxHeight) {
                    need = true;
                }
                if (need) {
                    if (width > height && width > maxWidth) {
                        targetW = maxWidth;
                        // The cast truncates, so a scaled side with a fraction is rounded down.
                        targetH = (int) (height * ((float) targetW / (float) width));
                    } else {
                        targetH = maxHeight;
                        targetW = (int) (width * ((float) targetH / (float) height));
                    }
                    result = Bitmap.createScaledBitmap(result, targetW, targetH, true);
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while scaling returns null, which onPostExecute treats as
                // a load error.
                result = null;
            }
            return result;
        }
    }
}
