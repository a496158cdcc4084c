/*
 * Exercises the effect list adapters and their download state, which lives in the default
 * SharedPreferences. setUp builds a plain activity and a GlassesAdapter with one entry. The
 * download tests click a row, see "downloading" under a key such as glasses_1, idle the main
 * looper, and check that the marker is cleared and the row is reset. The other tests cover a
 * bundled thumbnail, an online effect served by a local ResourceServer through the effect.server
 * property, and an effect unpacked beforehand.
 */
package com.drarivio.ios.main.glasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.brinelin.server.ResourceServer;
import com.sun.net.httpserver.HttpServer;
import com.melbetor.camera.ios.icamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GlassesAdapterTest {
    private Activity activity;
    private GlassesAdapter adapter;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AppCompat theme is set before any adapter inflates rows.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // glassesCount is static, so its value stays in place for every later use in this test
        // class.
        RemoteConfigManager.glassesCount = 1;
        adapter = new GlassesAdapter(activity);
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList("g4nvYhFcqIhm8fRYcIYKUa/Y3LnX"));
        // The same list is passed as both arguments.
        adapter.setGlassesNames(urls, urls);
    }

    /**
     * Creates a row with a FrameLayout parent and view type 0, then binds position 0.
     */
    private RecyclerView.ViewHolder bindFirstRow() {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void encryptedDownloadEndsInItsErrorPath() {
        RecyclerView.ViewHolder holder = bindFirstRow();
        holder.itemView.findViewById(R.id.scene_item_container).performClick();
        // The marker is written at once, during the click, before any network work.
        assertEquals("downloading", prefs.getString("glasses_1", null));
        // The download dialog carries no app update offer.
        assertNull(adapter.progressDialog.findViewById(R.id.btn_update));

        // Idling runs the failure handling that was posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The address decodes to nothing: the row is reset and no zip is left.
        assertNull(prefs.getString("glasses_1", null));
        // After the failure the row shows its download icon again and hides the loading view.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.scene_download_icon).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.scene_loading).getVisibility());
        assertFalse(adapter.progressDialog.isShowing());
    }

    @Test
    public void sceneAndSummerDownloadsEndInTheirErrorPaths() {
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList("Exc3HNWXe3n91gtHZYKZk6ju"));
        // Like glassesCount, these counts are static fields set just before each adapter is built.
        RemoteConfigManager.scenesCount = 1;
        SceneAdapter scenes = new SceneAdapter(activity);
        scenes.setUrls(urls, urls);
        RecyclerView.ViewHolder scene = scenes.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is bound here, and the click still writes scenes_1.
        scenes.onBindViewHolder(scene, 1);
        scene.itemView.findViewById(R.id.scene_item_container).performClick();
        assertEquals("downloading", prefs.getString("scenes_1", null));

        RemoteConfigManager.summerCount = 1;
        SummerEffectAdapter summer = new SummerEffectAdapter(activity);
        summer.setUrls(urls, urls);
        RecyclerView.ViewHolder row = summer.onCreateViewHolder(new FrameLayout(activity), 0);
        // The cast matches the adapter's own ViewHolder type, which its onBindViewHolder takes.
        summer.onBindViewHolder((SummerEffectAdapter.ViewHolder) row, 0);
        row.itemView.findViewById(R.id.fl_item_container).performClick();
        assertEquals("downloading", prefs.getString("summer_1", null));

        CameraStateHelper frames = new CameraStateHelper(activity);
        frames.setData(urls, urls);
        CameraStateHelper.ViewHolder frame = frames.onCreateViewHolder(new FrameLayout(activity), 0);
        frames.onBindViewHolder(frame, 0);
        frame.itemView.findViewById(R.id.fl_item_container).performClick();
        assertEquals("downloading", prefs.getString("frame_1", null));

        // One idle lets all four started downloads finish their error paths, so the checks below
        // run in any order.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs.getString("frame_1", null));
        assertFalse(frames.progressDialog.isShowing());
        assertNull(prefs.getString("scenes_1", null));
        assertEquals(View.VISIBLE, scene.itemView.findViewById(R.id.scene_download_icon).getVisibility());
        assertNull(prefs.getString("summer_1", null));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_download_icon).getVisibility());
    }

    @Test
    public void bundledEffectThumbnailIsShownAndApplied() {
        // initEffects fills the static EffectModel.effects list that the adapter shows.
        EffectModel.initEffects();
        ThumbnailAdapter thumbs = new ThumbnailAdapter(activity, EffectModel.effects);
        final EffectModel.EffectItem[] applied = new EffectModel.EffectItem[1];
        // A one-element array lets the lambda store the applied item, since captured locals must
        // be effectively final.
        thumbs.setOnEffectChangeListener(item -> applied[0] = item);
        RecyclerView.ViewHolder holder = thumbs.onCreateViewHolder(new FrameLayout(activity), 0);
        thumbs.onBindViewHolder(holder, 2);
        // A drawable is present right after binding, so the bundled thumbnail loads synchronously.
        assertTrue(((android.widget.ImageView) holder.itemView.findViewById(R.id.thumbView)).getDrawable() != null);
        holder.itemView.findViewById(R.id.clickArea).performClick();
        assertSame(EffectModel.effects.get(2), applied[0]);
        assertEquals(2, thumbs.selectedPosition);
    }

    @Test
    public void onlineEffectDownloadsUnpacksAndIsApplied() throws Exception {
        File root = new File(activity.getCacheDir(), "server");
        // The entry sits in a folder named like the zip, so unpacking yields the folder whose id
        // the asserts expect.
        File zip = new File(root, "effects/50109_12.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("50109_12/params.txt"));
            out.write("{}".getBytes());
            out.closeEntry();
        }
        // Port 0 takes a free port, and the property is built from the port actually bound before
        // the click starts the download.
        HttpServer server = ResourceServer.start(root, 0);
        System.setProperty("effect.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            CameraParamHelper online = new CameraParamHelper(activity);
            final EffectModel.EffectEntry[] applied = new EffectModel.EffectEntry[1];
            online.setOnEffectChangeListener(entry -> applied[0] = entry);
            CameraStateHelper.ViewHolder row = online.onCreateViewHolder(new FrameLayout(activity), 0);
            online.onBindViewHolder(row, 0);
            row.itemView.findViewById(R.id.fl_item_container).performClick();
            // Waits up to 200 rounds of 20 ms, idling the main looper so the posted apply callback
            // can run.
            for (int i = 0; i < 200 && applied[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("50109_12", applied[0].id);
            assertEquals("downloaded", prefs.getString("50109_12", null));
            // zipPath points at the unpacked folder, not at the archive.
            assertTrue(new File(applied[0].zipPath, "params.txt").isFile());
            assertEquals(0, online.selectedPosition);
        } finally {
            // Stops the server without delay and clears the property so later tests do not reach a
            // stopped server.
            server.stop(0);
            System.clearProperty("effect.server");
        }
    }

    @Test
    public void unzippedEffectIsMarkedDownloadedAndApplied() throws Exception {
        File zip = new File(activity.getCacheDir(), "glasses_1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("glasses_1/params.txt"));
            out.write("1".getBytes());
            out.closeEntry();
        }
        // Unpacks into StoragePaths.getOnlineEffectPath(), where the adapter looks for glasses_1.
        EffectApplier.unzipFile(zip.getPath());
        assertTrue(new File(StoragePaths.getOnlineEffectPath(), "glasses_1/params.txt").isFile());

        final EffectModel.EffectEntry[] applied = new EffectModel.EffectEntry[1];
        adapter.setOnEffectChangeListener(entry -> applied[0] = entry);
        RecyclerView.ViewHolder holder = bindFirstRow();
        // Binding finds the unpacked folder, so the row is already marked downloaded.
        assertEquals("downloaded", prefs.getString("glasses_1", null));
        // The click applies the effect at once, with no download or dialog.
        holder.itemView.findViewById(R.id.scene_item_container).performClick();
        assertEquals("glasses_1", applied[0].id);
        assertEquals(0, adapter.selectedPosition);
    }
}
