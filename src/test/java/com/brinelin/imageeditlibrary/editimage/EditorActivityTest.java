package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.common.ShareActivity;
import com.brinelin.imageeditlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private File output;
    private Activity host;
    private EditorActivity editor;

    /** Idles the main looper until the editor's background tasks have delivered, or 3 s pass. */
    static void settle(Runnable check) {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                check.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (i == 149) throw e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Before
    public void openEditor() throws Exception {
        output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/IMG_1.jpg");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        editor = openOn(host);
    }

    /** Starts the editor the way the gallery does, on a 400x300 photo made here. */
    static EditorActivity openOn(Activity host) throws Exception {
        return openOn(host, 400, 300);
    }

    static EditorActivity openOn(Activity host, int width, int height) throws Exception {
        // The filter thumbnails' tasks run on this thread: a task left running past the test drew
        // into freed native bitmaps.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File photo = new File(host.getCacheDir(), "in.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        EditorActivity.start(host, photo.getPath(), new File(host.getFilesDir(), "DCIM/IMG_1.jpg").getPath(), "single_image_to_edit");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        settle(() -> assertNotNull(editor.mainBitmap));
        return editor;
    }

    @Test
    public void savesTheEditedPhotoAndOpensShare() {
        editor.findViewById(R.id.save_btn).performClick();
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        // The file name shown follows the chosen format.
        options.findViewById(com.base.common.R.id.format_png).performClick();
        assertTrue(((android.widget.TextView) options.findViewById(com.base.common.R.id.save_path)).getText().toString().endsWith(".png"));
        options.findViewById(com.base.common.R.id.save_ok).performClick();
        settle(() -> assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName()));
        // The next save opens on JPG, and so does the name shown.
        editor.findViewById(R.id.save_btn).performClick();
        options = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) options.findViewById(com.base.common.R.id.save_path)).getText().toString().endsWith(".jpg"));
        options.findViewById(com.base.common.R.id.save_ok).performClick();
        settle(() -> assertEquals(editor.mainBitmap.getWidth(), BitmapFactory.decodeFile(output.getPath()).getWidth()));
        settle(() -> assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName()));
    }

    private void open(int menuButton) {
        editor.mainFragment.getView().findViewById(menuButton).performClick();
        settle(() -> assertTrue(editor.currentMode != 0 && editor.bottomGallery.getCurrentItem() == editor.currentMode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void apply(Bitmap before) {
        assertTrue(editor.commitButton.isShown());
        editor.commitButton.performClick();
        settle(() -> assertTrue(editor.mainBitmap != before && editor.currentMode == 0));
    }

    static void clickItem(RecyclerView list, int position) {
        settle(() -> list.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    /** The tool strip changes page only when a tool opens or closes; a sideways swipe leaves the open tool's page. */
    @Test
    public void toolStripIgnoresASwipe() {
        open(R.id.btn_rotate);
        android.view.View strip = editor.bottomGallery;
        strip.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 720, 200);
        long t = android.os.SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 700, 100, 0));
        for (int x = 650; x >= 50; x -= 50) {
            strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700 - x, android.view.MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(editor.currentMode, editor.bottomGallery.getCurrentItem());
    }

    @Test
    public void cropsToTheChosenRatio() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_crop);
        editor.cropFragment.getView().findViewById(R.id.crop_1_1).performClick();
        apply(before);
        assertEquals(editor.mainBitmap.getHeight(), editor.mainBitmap.getWidth(), 1);
        // The doodle's compare shows the cropped photo, not the one first loaded.
        open(R.id.btn_paint);
        assertEquals(editor.mainBitmap.getWidth(), editor.compareImage.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void rotatesByQuarterTurns() {
        Bitmap before = editor.mainBitmap;
        // pinch-zoomed in the main menu first
        org.robolectric.util.ReflectionHelpers.<android.graphics.Matrix>getField(editor.mainImage, "suppMatrix").postScale(2f, 2f);
        open(R.id.btn_rotate);
        editor.rotateFragment.getView().findViewById(R.id.rotate_left).performClick();
        // Only the turned picture shows while the tool is open.
        assertEquals(View.GONE, editor.mainImage.getVisibility());
        apply(before);
        assertTrue(editor.mainBitmap.getHeight() > editor.mainBitmap.getWidth());
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
    }

    @Test
    public void adjustsBrightness() {
        Bitmap before = editor.mainBitmap;
        int pixel = before.getPixel(10, 10);
        int height = editor.workSpace.getHeight();
        open(R.id.btn_colormatrix);
        // The panel takes the picture's rect as it opens; the tool bar then showing leaves the work space as it was.
        assertEquals(height, editor.workSpace.getHeight());
        editor.adjustFragment.getView().findViewById(R.id.adjust_brightness).performClick();
        editor.adjustSeekBar.setProgress(180);
        apply(before);
        assertTrue(Color.red(editor.mainBitmap.getPixel(10, 10)) > Color.red(pixel));
    }

    @Test
    public void vintageFilterTurnsThePhotoGrey() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_fliter);
        editor.filterFragment.getView().findViewById(R.id.filters_vintage).performClick();
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), 2);
        settle(() -> assertTrue(editor.filterSeekbarLayout.getVisibility() == View.VISIBLE));
        // The filter's name and the compare button show.
        assertTrue(editor.hintView.isShown() && editor.compareButton.isShown());
        apply(before);
        assertFalse(editor.compareButton.isShown()); // it leaves with the tool
        int p = editor.mainBitmap.getPixel(10, 10);
        assertEquals(Color.red(p), Color.blue(p), 2);
    }

    @Test
    public void filterOpacityZeroKeepsThePhoto() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_fliter);
        editor.filterFragment.getView().findViewById(R.id.filters_vintage).performClick();
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), 1);
        settle(() -> assertTrue(editor.filterSeekbarLayout.isShown() && editor.filterAlphaSeekBar.getWidth() > 0));
        drag(editor.filterAlphaSeekBar, editor.filterAlphaSeekBar.getWidth() / 2f, 5, -50, 5);
        assertEquals(0, editor.filterAlphaSeekBar.getProgress());
        editor.commitButton.performClick();
        settle(() -> assertEquals(0, editor.currentMode));
        assertTrue(editor.mainBitmap == before);
    }

    /** A filter applied at half opacity stays when the next filter, tried at half opacity, is dropped with Back. */
    @Test
    public void aBlendedFilterStaysWhenTheNextIsDropped() {
        Bitmap before = editor.mainBitmap;
        halfOpacityFilter(2);
        apply(before);
        int pixel = editor.mainBitmap.getPixel(10, 10);
        halfOpacityFilter(1);
        editor.onBackPressed();
        settle(() -> assertEquals(0, editor.currentMode));
        assertEquals(pixel, editor.mainBitmap.getPixel(10, 10));
    }

    private void halfOpacityFilter(int item) {
        open(R.id.btn_fliter);
        editor.filterFragment.getView().findViewById(R.id.filters_vintage).performClick();
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), item);
        settle(() -> assertTrue(editor.filterSeekbarLayout.isShown() && editor.filterAlphaSeekBar.getWidth() > 0));
        int width = editor.filterAlphaSeekBar.getWidth();
        drag(editor.filterAlphaSeekBar, width - 2, 5, width / 2f, 5);
    }

    @Test
    public void vignetteDarkensTheCorners() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_vignette);
        editor.vignetteFragment.getView().findViewById(R.id.vignette_intensity).performClick();
        editor.vignetteSeekBar.setProgress(100);
        apply(before);
        assertTrue(Color.red(editor.mainBitmap.getPixel(0, 0)) < Color.red(editor.mainBitmap.getPixel(160, 120)) - 50);
    }

    @Test
    public void backUndoesAnOpenTool() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_border);
        editor.onBackPressed();
        assertEquals(0, editor.currentMode);
        assertTrue(editor.mainBitmap == before);
    }

    /** Its tools keep the editor they were made with, so a turn must not rebuild it: it stays upright. */
    @Test
    public void staysUpright() throws Exception {
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                editor.getPackageManager().getActivityInfo(editor.getComponentName(), 0).screenOrientation);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void placesAnAssetSticker() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_stickers);
        clickItem(editor.stickersList, 0);
        assertEquals(1, editor.stickerPanel.getBank().size());
        apply(before);
        int p = editor.mainBitmap.getPixel(editor.mainBitmap.getWidth() / 2, editor.mainBitmap.getHeight() / 2);
        assertTrue(Color.red(p) > 200 && Color.blue(p) < 100 && Color.green(p) < 100);
    }

    @Test
    public void drawsTypedText() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_text);
        ((EditText) editor.backgroundFragment.getView().findViewById(R.id.text_input)).setText("Hello");
        editor.backgroundFragment.getView().findViewById(R.id.text_add).performClick();
        assertEquals(1, editor.textStickerPanel.getChildCount());
        apply(before);
        assertEquals(0, editor.textStickerPanel.getChildCount());
    }

    @Test
    public void doodlesAndErases() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_paint);
        settle(() -> assertEquals(View.VISIBLE, editor.doodlePanel.getVisibility()));
        editor.doodleFragment.onColorChanged(Color.BLUE);
        android.graphics.RectF r = editor.mainImage.getBitmapRect();
        drag(editor.doodlePanel, r.left + 5, r.centerY(), r.right - 5, r.centerY());
        drag(editor.doodlePanel, r.centerX(), r.top + 5, r.centerX(), r.bottom - 5);
        editor.doodleFragment.getView().findViewById(R.id.eraser_btn).performClick();
        drag(editor.doodlePanel, r.centerX(), r.top + 5, r.centerX(), r.bottom - 5);
        apply(before);
        int w = editor.mainBitmap.getWidth(), h = editor.mainBitmap.getHeight();
        int painted = editor.mainBitmap.getPixel(w / 4, h / 2), erased = editor.mainBitmap.getPixel(w / 2, h / 4);
        assertTrue(Color.blue(painted) > 200 && Color.red(painted) < 60);
        assertTrue(Color.red(erased) > 150 && Color.blue(erased) < 100);
    }

    @Test
    public void tiltShiftBlursOutsideTheBand() {
        Bitmap before = editor.mainBitmap;
        before.setPixel(0, 0, Color.WHITE);
        open(R.id.btn_tiltshift);
        editor.tiltShiftFragment.getView().findViewById(R.id.tiltshift_linear).performClick();
        apply(before);
        assertTrue(editor.mainBitmap.getPixel(0, 0) != Color.WHITE);
    }

    @Test
    public void bordersAndBackgrounds() {
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_border);
        apply(before);
        assertEquals(Color.WHITE, editor.mainBitmap.getPixel(1, 1));
        Bitmap bordered = editor.mainBitmap;
        open(R.id.btn_background);
        editor.bgFragment.getView().findViewById(R.id.bg_type_two).performClick();
        apply(bordered);
        assertEquals(editor.mainBitmap.getWidth(), editor.mainBitmap.getHeight());
        assertEquals(Color.BLACK, editor.mainBitmap.getPixel(1, 1));
    }

    /** On a photo shown at its own size, Background leaves the original, which compare shows, intact. */
    @Test
    public void backgroundKeepsTheOriginalOfAnUnscaledPhoto() throws Exception {
        editor = openOn(host, 320, 200);
        Bitmap before = editor.mainBitmap;
        open(R.id.btn_background);
        editor.bgFragment.getView().findViewById(R.id.bg_type_two).performClick();
        apply(before);
        assertFalse(before.isRecycled());
    }

    @Test
    public void compareShowsTheOriginalWhilePressed() {
        open(R.id.btn_fliter);
        editor.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, editor.compareImage.getVisibility());
        editor.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, editor.compareImage.getVisibility());
    }

    @Test
    public void beautyGoesBackToTheCamera() {
        editor.mainFragment.getView().findViewById(R.id.goto_beauty).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void quickSaveWritesTheFormatThatWasKept() {
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("edit_save_dialog_need_show", false)
                .putString("edit_save_quality_without_show_save_dialog", "Original")
                .putString("edit_save_format_without_show_save_dialog", ".png").apply();
        editor.findViewById(R.id.save_btn).performClick();
        File png = new File(output.getPath().replace(".jpg", ".png"));
        settle(() -> assertEquals("image/png", decodeMime(png)));
        // Kept as JPEG the next time, the photo goes to a .jpg file again.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putString("edit_save_format_without_show_save_dialog", ".jpg").apply();
        editor.findViewById(R.id.save_btn).performClick();
        settle(() -> assertEquals("image/jpeg", decodeMime(output)));
    }

    private static String decodeMime(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        return o.outMimeType;
    }

    @Test
    public void sharedPhotoGetsAFreshOutputInDcim() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(editor.imagePath)));
        EditorActivity shared = Robolectric.buildActivity(EditorActivity.class, send).setup().get();
        settle(() -> assertNotNull(shared.mainBitmap));
        assertTrue(shared.outputPath.matches(".*/DCIM/(Camera|os13 camera)/IMG_\\d{8}_\\d{6}\\.jpg"));
        // Another app's content uri names no file here: its image is read through the resolver.
        android.net.Uri content = android.net.Uri.parse("content://com.example.files/shared/photo.jpg");
        shadowOf(shared.getContentResolver()).registerInputStream(content, new java.io.FileInputStream(editor.imagePath));
        EditorActivity fromApp = Robolectric.buildActivity(EditorActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, content)).setup().get();
        settle(() -> assertNotNull(fromApp.mainBitmap));
    }

    @Test
    public void tagsAreDrawnIntoTheSavedPhoto() {
        open(R.id.btn_tag);
        ((EditText) editor.tagFragment.getView().findViewById(R.id.tag_input)).setText("trip");
        editor.tagFragment.getView().findViewById(R.id.tag_add).performClick();
        editor.commitButton.performClick();
        assertEquals(1, editor.tagStickerPanel.getChildCount());
        editor.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.base.common.R.id.save_ok).performClick();
        settle(() -> assertEquals("image/jpeg", decodeMime(output)));
        assertEquals(0, editor.tagStickerPanel.getChildCount());
    }

    @Test
    public void fruitFilterWarmsThePhoto() {
        Bitmap before = editor.mainBitmap;
        int pixel = before.getPixel(10, 10);
        open(R.id.btn_fliter);
        editor.filterFragment.getView().findViewById(R.id.filters_fruit).performClick();
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), 1);
        settle(() -> assertTrue(editor.filterSeekbarLayout.getVisibility() == View.VISIBLE));
        apply(before);
        assertTrue(Color.green(editor.mainBitmap.getPixel(10, 10)) > Color.green(pixel));
    }
}
