/*
 * Robolectric tests that start ResourceServer on a free port over a cache folder and point the
 * editor.server system property at it. They then drive the filter shop, the effect shop and the
 * editor tools through downloading zip packs and applying them. Before each download the test
 * writes the zip the tool will ask for, holding one solid-color PNG, so the applied result can be
 * checked by reading one pixel of the editor's new bitmap. settle wraps every step that has to
 * wait for a background download or a looper turn, and openOn and clickItem are shared with
 * EditorActivityTest.
 */
package com.brinelin.imageeditlibrary.editimage;

import static com.brinelin.imageeditlibrary.editimage.EditorActivityTest.clickItem;
import static com.brinelin.imageeditlibrary.editimage.EditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterEffectShopActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.server.ResourceServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloads from the resource server stand-in: filter store packs and shape frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {
    private HttpServer server;
    private File root;

    /**
     * Encodes a w by h bitmap filled with one color as PNG, which is lossless, so the decoded
     * pixels equal the color exactly.
     */
    private static byte[] png(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes a zip with a single entry at root/path, creating the parent folders first; entry is
     * the name the unpacking code sees inside the archive.
     */
    private void zip(String path, String entry, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
            out.closeEntry();
        }
    }

    @Before
    public void startServer() throws Exception {
        root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        // Port 0 lets the system pick a free port, and the actual port is read back from the
        // server's address for the property.
        server = ResourceServer.start(root, 0);
        // This is set in @Before, so the property is in place before any test builds an activity.
        System.setProperty("editor.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition is null until the list has laid out that row, which is
        // why the click goes through settle.
        settle(() -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick());
    }

    @Test
    public void storePackDownloadsAndItsLutFiltersThePhoto() throws Exception {
        // The pack at list position 3 is fetched as filter_shop/portrait_b.zip; its LUT is an
        // all-green 16 by 4 image, so the filtered photo is expected to be green.
        zip("filter_shop/portrait_b.zip", "lut/green.png", png(16, 4, Color.GREEN));
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.filter_shop_list);
        click(list, 3, R.id.background);
        // A finished download is stored as the int 1 under the pack name.
        settle(() -> assertEquals(1, PreferenceManager.getDefaultSharedPreferences(shop).getInt("portrait_b", 0)));
        click(list, 3, R.id.apply);
        // Apply returns the pack name as apply_filter in the shop's result intent.
        assertEquals("portrait_b", shadowOf(shop).getResultIntent().getStringExtra("apply_filter"));

        EditorActivity editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
        Bitmap before = editor.mainBitmap;
        editor.mainFragment.getView().findViewById(R.id.btn_fliter).performClick();
        // The store opened from the editor hands back the pack to apply, whose filters open.
        settle(() -> editor.filterFragment.getView().findViewById(R.id.filter_shop).performClick());
        // The shop is not really started from the editor: the shop's recorded result intent is fed
        // back for the request the editor started, with result code 1.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 1, shadowOf(shop).getResultIntent());
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), 1);
        // The strength seek bar appears once a filter from the pack has been picked.
        settle(() -> assertTrue(editor.filterSeekbarLayout.isShown()));
        // Commit replaces mainBitmap with a new object, so the identity check shows when the
        // commit has happened.
        editor.commitButton.performClick();
        settle(() -> assertTrue(editor.mainBitmap != before));
        assertEquals(Color.GREEN, editor.mainBitmap.getPixel(5, 5));
    }

    @Test
    public void shapeFrameDownloadsAndFramesThePhoto() throws Exception {
        // An 8 by 8 blue frame; pixel (5,5) of the result must take the frame's color.
        zip("shape/ShapeFrame.zip", "frame1.png", png(8, 8, Color.BLUE));
        EditorActivity editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
        Bitmap before = editor.mainBitmap;
        editor.mainFragment.getView().findViewById(R.id.btn_shape).performClick();
        settle(() -> editor.shapeFragment.getView().findViewById(R.id.frame_btn).performClick());
        clickItem(editor.shapeFragment.getView().findViewById(R.id.frame_list), 1);
        editor.commitButton.performClick();
        settle(() -> assertTrue(editor.mainBitmap != before));
        assertEquals(Color.BLUE, editor.mainBitmap.getPixel(5, 5));
    }

    @Test
    public void missingPackEndsInTheErrorPath() {
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.filter_shop_list);
        // The pack at position 1 has no zip on the server, so its download fails.
        click(list, 1, R.id.background);
        // Waits until the looper is idle, no blackwhite folder exists under the files folder and
        // some toast has been shown; after that the pack must still be unmarked.
        settle(() -> assertTrue(shadowOf(shop.getMainLooper()).isIdle() && !new File(shop.getFilesDir(), "blackwhite").exists()
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(shop).getInt("blackwhite", 0));
    }

    @Test
    public void stickerPackDownloadsAndOpensInTheStickerTool() throws Exception {
        zip("sticker/emojis.zip", "emojis/smile.png", png(20, 20, Color.YELLOW));
        FilterEffectShopActivity shop = Robolectric.buildActivity(FilterEffectShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.filter_shop_list);
        // The free button at position 0 downloads the emoji pack and stores download_emoji as
        // true; apply then finishes the shop.
        click(list, 0, R.id.free);
        settle(() -> assertTrue(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("download_emoji", false)));
        click(list, 0, R.id.apply);
        assertTrue(shop.isFinishing());

        EditorActivity editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
        // The applied pack opens the sticker tool by itself.
        settle(() -> assertEquals(1, editor.currentMode));
        settle(() -> editor.stickersList.findViewHolderForAdapterPosition(0).itemView.performClick());
        // The first sticker in the panel's bank must be decoded from the downloaded 20 by 20
        // yellow PNG.
        assertEquals(Color.YELLOW, editor.stickerPanel.getBank().values().iterator().next().bitmap.getPixel(1, 1));
    }

    @Test
    public void artOverlayAndBackgroundSetDownloadAndApply() throws Exception {
        // Two packs, an art filter and a type-one background set, which are applied one after the
        // other.
        zip("filter/ArtFilters.zip", "art1.png", png(8, 8, Color.MAGENTA));
        zip("background/ByTypeOne.zip", "bg1.png", png(8, 8, Color.CYAN));
        EditorActivity editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
        Bitmap before = editor.mainBitmap;
        editor.mainFragment.getView().findViewById(R.id.btn_fliter).performClick();
        settle(() -> editor.filterFragment.getView().findViewById(R.id.filters_art).performClick());
        clickItem(editor.filterFragment.getView().findViewById(R.id.filters_list), 1);
        editor.commitButton.performClick();
        // The commit must both replace the bitmap and leave the tool, with currentMode back at 0.
        settle(() -> assertTrue(editor.mainBitmap != before && editor.currentMode == 0));
        assertEquals(Color.MAGENTA, editor.mainBitmap.getPixel(5, 5));

        // The art result is kept so the background commit can be told apart from it.
        Bitmap art = editor.mainBitmap;
        editor.mainFragment.getView().findViewById(R.id.btn_background).performClick();
        settle(() -> editor.bgFragment.getView().findViewById(R.id.bg_type_one).performClick());
        // The type-one layout turns VISIBLE once its set has finished downloading.
        settle(() -> assertEquals(View.VISIBLE, editor.bgFragment.getView().findViewById(R.id.bg_type_one_layout).getVisibility()));
        editor.commitButton.performClick();
        settle(() -> assertTrue(editor.mainBitmap != art && editor.currentMode == 0));
        assertEquals(Color.CYAN, editor.mainBitmap.getPixel(1, 1));
    }

    /** A background pack that finishes downloading after the user left for the border tool does not show the background over it. */
    @Test
    public void backgroundSetFinishingAfterTheToolWasLeftStaysHidden() throws Exception {
        // The same background set as above, but this time the test leaves the tool before the
        // download ends.
        zip("background/ByTypeOne.zip", "bg1.png", png(8, 8, Color.CYAN));
        EditorActivity editor = EditorActivityTest.openOn(Robolectric.buildActivity(Activity.class).setup().get());
        editor.mainFragment.getView().findViewById(R.id.btn_background).performClick();
        settle(() -> editor.bgFragment.getView().findViewById(R.id.bg_type_one).performClick());
        // The loading view is kept so the test can see when the background download has ended.
        com.base.common.loading.RotateLoading loading = editor.bgFragment.getView().findViewById(R.id.loading_one);
        // Back leaves the background tool while its download is still running.
        editor.onBackPressed();
        // The border tool's page sits next to the background tool's, which stays attached.
        editor.mainFragment.getView().findViewById(R.id.btn_border).performClick();
        // Once loading has stopped, the late download must not have changed the tool: currentMode
        // stays at the value the border button set, and the background panel stays hidden.
        settle(() -> assertTrue(!loading.running));
        assertEquals(13, editor.currentMode);
        assertEquals(View.GONE, editor.backgroundPanel.getVisibility());
    }
}
