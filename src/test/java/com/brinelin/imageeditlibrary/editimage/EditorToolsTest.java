/*
 * Robolectric tests for more editor tools: shape texture, radial tilt-shift, vignette feather, the
 * mosaic brush, and the MediaStore row added on save. They reuse openOn, settle and clickItem from
 * EditorActivityTest. Each test gets a fresh editor on that class's 400x300 photo. open and apply
 * work as they do there, except that apply does not first check that commit is shown.
 */
package com.brinelin.imageeditlibrary.editimage;

import static com.brinelin.imageeditlibrary.editimage.EditorActivityTest.clickItem;
import static com.brinelin.imageeditlibrary.editimage.EditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Editor tools on a photo opened as the gallery opens it: shape texture, radial tilt-shift, feather, mosaic, MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private EditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private void open(int menuButton) {
        editor.mainFragment.getView().findViewById(menuButton).performClick();
        settle(() -> assertTrue(editor.currentMode != 0 && editor.bottomGallery.getCurrentItem() == editor.currentMode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void apply(Bitmap before) {
        editor.commitButton.performClick();
        settle(() -> assertTrue(editor.mainBitmap != before && editor.currentMode == 0));
    }

    @Test
    public void shapeTextureIsMultipliedIntoThePhoto() throws Exception {
        // The texture is written before the tool opens, so the list built on opening includes it.
        File dir = new File(ShapeDownloadConfig.getTextureDir(editor));
        dir.mkdirs();
        Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 mid-grey texture. Multiplied in, it should about halve each channel.
        grey.eraseColor(Color.rgb(128, 128, 128));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "texture1.png"))) {
            grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap before = editor.mainBitmap;
        int red = Color.red(before.getPixel(10, 10));
        open(R.id.btn_shape);
        editor.shapeFragment.getView().findViewById(R.id.texture_btn).performClick();
        clickItem(editor.shapeFragment.getView().findViewById(R.id.texture_list), 1);
        apply(before);
        // Red of about 200 times 128/255 comes to about 100, that is red / 2. The 12 allows for
        // JPEG and rounding.
        assertEquals(red / 2, Color.red(editor.mainBitmap.getPixel(10, 10)), 12);
    }

    @Test
    public void radialTiltShiftKeepsOnlyTheCentreSharp() {
        Bitmap before = editor.mainBitmap;
        int w = before.getWidth(), h = before.getHeight();
        // White dots at the centre and 2 px from the left edge on the same row. Only the centre
        // one should stay sharp.
        before.setPixel(w / 2, h / 2, Color.WHITE);
        before.setPixel(2, h / 2, Color.WHITE);
        open(R.id.btn_tiltshift);
        editor.tiltShiftFragment.getView().findViewById(R.id.tiltshift_radial).performClick();
        apply(before);
        assertEquals(Color.WHITE, editor.mainBitmap.getPixel(w / 2, h / 2));
        assertTrue(editor.mainBitmap.getPixel(2, h / 2) != Color.WHITE);
        // Alpha 255 in the corner shows the blurred photo was kept there and not cut away.
        assertEquals(255, Color.alpha(editor.mainBitmap.getPixel(2, 2))); // the blurred photo, not a hole
    }

    @Test
    public void fullFeatherDarkensHalfwayToTheCorner() {
        Bitmap before = editor.mainBitmap;
        int red = Color.red(before.getPixel(100, 75));
        open(R.id.btn_vignette);
        editor.vignetteFragment.getView().findViewById(R.id.vignette_intensity).performClick();
        editor.vignetteSeekBar.setProgress(100);
        // A change left with the x is gone when the tool opens again.
        editor.vignetteFragment.getView().findViewById(R.id.vignette_feather).performClick();
        // The x closes the tool and drops the unsaved intensity and feather changes.
        editor.findViewById(R.id.btn_exit).performClick();
        open(R.id.btn_vignette);
        // intensity is private, so it is read by reflection. 14 is what the panel holds on a fresh
        // open, so the earlier 100 was not kept.
        assertEquals(14, (int) org.robolectric.util.ReflectionHelpers.getField(editor.vignettePanel, "intensity"));
        editor.vignetteFragment.getView().findViewById(R.id.vignette_intensity).performClick();
        editor.vignetteSeekBar.setProgress(100);
        editor.vignetteFragment.getView().findViewById(R.id.vignette_feather).performClick();
        // Feather 0 with intensity 100 is the full-feather case named in the test.
        editor.vignetteSeekBar.setProgress(0);
        apply(before);
        // (100, 75) lies halfway from the centre (200, 150) to the corner (0, 0). Its red must
        // drop by more than 60.
        assertTrue(Color.red(editor.mainBitmap.getPixel(100, 75)) < red - 60);
    }

    @Test
    public void mosaicBrushPaintsBlocksOfThePhoto() {
        Bitmap before = editor.mainBitmap;
        // Every even column is painted white, so the photo becomes 1 px stripes of white and photo
        // colour.
        for (int x = 0; x < before.getWidth(); x += 2) {
            for (int y = 0; y < before.getHeight(); y++) {
                before.setPixel(x, y, Color.WHITE);
            }
        }
        open(R.id.btn_paint);
        settle(() -> assertEquals(View.VISIBLE, editor.doodlePanel.getVisibility()));
        editor.doodleFragment.getView().findViewById(R.id.paint_btn).performClick();
        clickItem(editor.doodleFragment.getView().findViewById(R.id.paint_color_list), 0);
        // Item 0 of the paint list switches the brush into mosaic mode.
        assertTrue(editor.doodleFragment.mosaicMode);
        android.graphics.RectF r = editor.mainImage.getBitmapRect();
        View panel = editor.doodlePanel;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.left + 5, r.centerY(), 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, r.right - 5, r.centerY(), 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, r.right - 5, r.centerY(), 0));
        apply(before);
        // 200 pixels along the stroke are sampled, x from 100 to 299 on the middle row. Mosaic
        // blocks should make most neighbours match in red, which plain stripes would not.
        int y = editor.mainBitmap.getHeight() / 2, same = 0, white = 0, photo = 0;
        for (int x = 100; x < 300; x++) {
            int p = editor.mainBitmap.getPixel(x, y);
            if (Math.abs(Color.red(p) - Color.red(editor.mainBitmap.getPixel(x + 1, y))) < 8) same++;
            if (Color.blue(p) > 230) white++;
            if (Color.blue(p) < 100 && Color.red(p) > 150) photo++;
        }
        assertTrue("blocks of one colour, not 1px stripes: " + same, same > 150);
        // Both white and photo-coloured blocks must appear, so the blocks take their colours from
        // the striped photo underneath.
        assertTrue("blocks take the photo's colours: " + white + "/" + photo, white > 10 && photo > 10);
    }

    @Test
    public void savedPhotoIsAddedToMediaStore() {
        editor.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.base.common.R.id.save_ok).performClick();
        ShadowContentResolver resolver = shadowOf(editor.getApplicationContext().getContentResolver());
        // The insert happens once the save finishes in the background, so its count is polled.
        settle(() -> assertEquals(1, resolver.getInsertStatements().size()));
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        // The DATA column holds the very path the editor wrote, and that file is not empty.
        assertEquals(editor.outputPath, values.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(new File(editor.outputPath).length() > 0);
    }
}
