/*
 * Builds the gallery from MediaStore and opens the viewer from it. loadImages queries photos, then
 * videos, into one list sorted newest first and stores it in ImageSelection.allImages. It then
 * groups that list into albums: everything first, then one album per parent directory in
 * first-seen order, then the .mp4 items. The chosen album reaches ImageGridAdapter through an
 * ImageLoadTask. A tap turns the grid position into an index among media rows, hands the album's
 * paths to ImageListHolder and starts ShowProductImageActivity. The album name travels as
 * select_image_folder_path through the intent, the saved state and currentFolder, so reloads and
 * rotations reopen the same album.
 */
package com.image.singleselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.image.singleselector.adapter.FolderAdapter;
import com.image.singleselector.adapter.ImageGridAdapter;
import com.image.singleselector.adapter.ImageLoadTask;
import com.image.singleselector.entry.Folder;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageListHolder;
import com.image.singleselector.util.ImageSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The gallery: the device's photos and videos newest first, as albums (all, one per folder, all
 * videos) and a grid of the chosen album grouped by day, first the one select_image_folder_path
 * names if any. A tap on an item opens it in
 * ShowProductImageActivity.
 */
public class ImageProductActivity extends AppCompatActivity {
    /**
     * Rebuilt in place on every load: index 0 holds all items, then come the directory albums, and
     * the video album is last. The FolderAdapter is given this same list object.
     */
    final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Null until the first showFolder call; while it is null, loadImages falls back to the album
     * name in the intent.
     */
    Folder currentFolder;
    FolderAdapter folderAdapter;
    ImageGridAdapter gridAdapter;
    RecyclerView folderList;

    /**
     * Registered in onCreate for three actions and unregistered in onDestroy. Any action other
     * than the two closing ones, which here can only be reload_image_from_sdcard, rebuilds the
     * albums.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The viewer that emptied its album asks for the camera screen: it is under this one,
            // or, opened from the notification, started as the viewer's Back does there.
            if ("finish_activity".equals(intent.getAction()) || "redirect_camera_activity".equals(intent.getAction())) {
                if ("redirect_camera_activity".equals(intent.getAction())
                        && PreferenceManager.getDefaultSharedPreferences(ImageProductActivity.this).getBoolean("notification", false)) {
                    LocalBroadcastManager.getInstance(ImageProductActivity.this).sendBroadcast(new Intent("start_main_activity"));
                }
                // The screen closes for both closing actions; start_main_activity is sent first
                // only for the redirect, and only while the notification flag is set.
                finish();
            } else {
                loadImages();
            }
        }
    };

    /** Opens the gallery on the named album. */
    public static void open(Context context, String folderName) {
        Intent intent = new Intent(context, ImageProductActivity.class);
        // loadImages compares this name with Folder.name, so a name that no album has opens the
        // all-items album.
        intent.putExtra("select_image_folder_path", folderName);
        context.startActivity(intent);
    }

    /** A turn rebuilds the screen on the album picked. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before any album is shown; onCreate then keeps whatever name the intent
        // already carries.
        if (currentFolder != null) {
            outState.putString("select_image_folder_path", currentFolder.name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("select_image_folder_path")) {
            // Copying the saved name into the intent lets loadImages read a single place, both on
            // a fresh start and after recreation.
            getIntent().putExtra("select_image_folder_path", savedInstanceState.getString("select_image_folder_path"));
        }
        setContentView(R.layout.activity_image_product);
        // The notification opens this screen with the "notification" extra; the viewer reads it
        // back from the preference.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("notification", getIntent().hasExtra("notification")).apply();
        // Opened from the notification, the gallery comes without the camera's preload, which
        // reads the favorites that the viewer shows and writes back.
        if (getIntent().hasExtra("notification")) {
            ImageSelection.loadFavorites(this);
        }

        folderList = (RecyclerView) findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        gridAdapter = new ImageGridAdapter(this);
        gridAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openImage(position);
            }
        });
        // A long press marks items, which no action here uses; unmarking the last one leaves the
        // selection mode, so a tap opens an item again.
        gridAdapter.setOnItemLongClickListener(new ImageGridAdapter.OnSelectionCountListener() {
            @Override
            public void onSelectionCountChanged(int count) {
                gridAdapter.selectionMode = count > 0;
            }
        });
        // Four columns: date header rows (view type 0) span the full width, and media rows take
        // one cell each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridAdapter.getItemViewType(position) == 0 ? 4 : 1;
            }
        });
        RecyclerView imageGrid = (RecyclerView) findViewById(R.id.image_grid);
        imageGrid.setLayoutManager(gridLayoutManager);
        imageGrid.setAdapter(gridAdapter);

        IntentFilter filter = new IntentFilter("reload_image_from_sdcard");
        filter.addAction("finish_activity");
        filter.addAction("redirect_camera_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Runs only after the grid adapter exists, because showFolder hands its images to that
        // adapter.
        loadImages();
    }

    /** The viewer leaves is_reload_image_from_sdcard set when it returns here; its reload broadcast is sent only while it ran unpaused. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_reload_image_from_sdcard", false)) {
            // The flag is cleared before reloading, so later restarts reload only if the viewer
            // sets it again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
            loadImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts no longer reach the destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /** Reads photos and videos from MediaStore and rebuilds the albums; shows the first. */
    void loadImages() {
        // Example: photos at times 10, 30 and 20 plus a video at 25 come out as 30, 25, 20, 10
        // after the ascending sort and the reverse.
        ArrayList<Image> images = new ArrayList<>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/%", images);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/%", images);
        Collections.sort(images, new Image());
        Collections.reverse(images);
        ImageSelection.allImages = images;

        LinkedHashMap<String, Folder> byFolder = new LinkedHashMap<>();
        Folder videos = new Folder(getString(R.string.all_videos), new ArrayList<Image>());
        for (Image image : images) {
            // Albums are keyed by the parent directory's bare name, so directories with the same
            // name in different places share one album. The LinkedHashMap keeps first-seen order,
            // which on this newest-first list puts the album holding the newest item first.
            String name = new File(image.path).getParentFile().getName();
            if (!byFolder.containsKey(name)) {
                byFolder.put(name, new Folder(name, new ArrayList<Image>()));
            }
            byFolder.get(name).images.add(image);
            // The video album takes any path containing .mp4, no matter which of the two queries
            // returned it.
            if (image.path.contains(".mp4")) {
                videos.images.add(image);
            }
        }
        folders.clear();
        // The all-items album holds the very list stored in ImageSelection.allImages, not a copy.
        folders.add(new Folder(getString(R.string.gallery_all), images));
        folders.addAll(byFolder.values());
        folders.add(videos);
        // A reload keeps the album picked here; the first load shows the one the intent names.
        String shownName = currentFolder != null ? currentFolder.name : getIntent().getStringExtra("select_image_folder_path");
        // Falls back to the all-items album. The loop keeps the last match, so when a directory
        // shares a name with the all or video label, the later album wins.
        Folder shown = folders.get(0);
        for (Folder folder : folders) {
            if (folder.name.equals(shownName)) {
                shown = folder;
            }
        }
        // Folder does not override equals, so indexOf finds the shown album by identity; that
        // index marks it as selected in the list.
        folderAdapter = new FolderAdapter(this, folders, true, folders.indexOf(shown));
        folderAdapter.setOnFolderSelectListener(new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(Folder folder) {
                showFolder(folder);
            }
        });
        folderList.setAdapter(folderAdapter);
        showFolder(shown);
    }

    private void query(Uri uri, String mimeType, ArrayList<Image> images) {
        // Keeps rows whose MIME type matches the LIKE pattern, e.g. image/% matches every image
        // type. A null cursor adds nothing.
        Cursor cursor = getContentResolver().query(uri, null, MediaStore.MediaColumns.MIME_TYPE + " LIKE ?", new String[]{mimeType}, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            // getColumnIndex gives -1 when the duration column is absent, so those rows get
            // duration 0.
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            // Rows whose file no longer exists on disk are skipped, along with rows that have no
            // path.
            if (path != null && new File(path).exists()) {
                images.add(new Image(path, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)),
                        new File(path).getName(), durationColumn < 0 ? 0 : cursor.getLong(durationColumn)));
            }
        }
        cursor.close();
    }

    void showFolder(Folder folder) {
        currentFolder = folder;
        // The new album's rows are new items: marks made in the old one are dropped with them.
        gridAdapter.clearSelection();
        gridAdapter.selectionMode = false;
        // gridAdapter.images, which openImage walks, includes the date header rows as well as the
        // media.
        new ImageLoadTask(gridAdapter, folder.images).execute();
    }

    /** Opens the viewer on the grid item at position (header rows counted) within its album. */
    void openImage(int position) {
        ArrayList<String> paths = new ArrayList<>();
        // Header rows (itemType 0) are left out of paths, so the viewer's index counts media only.
        // Example: rows header, A, B, header, C with position 4 give paths A, B, C and index 2. A
        // header position leaves the index at 0.
        int index = 0;
        for (int i = 0; i < gridAdapter.images.size(); i++) {
            Image image = gridAdapter.images.get(i);
            if (image.itemType != 0) {
                if (i == position) {
                    index = paths.size();
                }
                paths.add(image.path);
            }
        }
        // The path list travels through ImageListHolder rather than the intent. Only the index,
        // the source and the album name go as extras.
        ImageListHolder.setImages(paths);
        Intent intent = new Intent(this, ShowProductImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_gallery");
        intent.putExtra("select_position", index);
        intent.putExtra("select_image_folder_path", currentFolder.name);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }
}
