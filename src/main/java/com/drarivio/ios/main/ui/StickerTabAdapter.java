/*
 * Shows a row of sticker category tabs whose look on each bind comes from three sources: the
 * selectedIndex field, a per-category preference string ("downloading", "downloaded" or null), and
 * whether that category's folder exists under the sticker path. onBindViewHolder first brings that
 * preference into line with the disk, then chooses the icon, spinner and download badge, then
 * installs a click listener. Clicking a bundled tab selects it and reports it through
 * ItemClickListener. Clicking a downloadable tab that is not yet present starts an OkGo file
 * request, shows a progress dialog, extracts the zip with unzipInto and broadcasts
 * "show_online_sticker". The in-flight state is shared with CameraStateHelper.IN_FLIGHT, and the
 * last tab clicked is stored as sticker_tab_click_index.
 */
package com.drarivio.ios.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.crypto.StringDecryptor;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.o;
import com.drarivio.ios.main.glasses.CameraStateHelper;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.ui.seekbar.NumberProgressBar;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.melbetor.camera.ios.icamera.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Adapter for the sticker category tab strip. It has one tab per entry in iconResIds. Tabs 0 to 7
 * are bundled and select immediately. Tabs 8 ("emojis") and 9 ("other") are downloaded on first
 * use as zips and extracted under StoragePaths.getStickerPath().
 */
public final class StickerTabAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Position drawn with its highlighted icon. It is set by selectTab, by clicks and by a
     * finished download. A downloaded tab whose folder has vanished sets it to -1, which matches
     * no position, so no tab is highlighted.
     */
    public int selectedIndex = 0;
    private File storageDir;

    /**
     * Set true by a click on tab 8 even when that click only starts a download or finds no
     * network. Set false by clicks on tabs 0 to 7 and tab 9.
     */
    public boolean emojiTabSelected = false;

    /**
     * The path is null for bundled tabs and is the absolute folder path for a downloaded tab. The
     * listener is not called when a download finishes; that path reports through a broadcast
     * instead.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String path);
    }

    /**
     * May stay null; every call site checks it first.
     */
    ItemClickListener onItemClickListener;
    public final void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Its length is the item count. selectedIconResIds, serverUrls and mirrorUrls are read with
     * the same index, so they must be at least this long.
     */
    public int[] iconResIds;

    public int[] selectedIconResIds;
    /**
     * Entries 0 to 7 are the literal text "null" and are never decrypted, because those tabs never
     * start a request. Entries 8 and 9 are passed through StringDecryptor.decrypt before use.
     */
    public String[] serverUrls;
    public String[] mirrorUrls;
    /**
     * Refers to one of the two URL arrays rather than a copy. The constructor picks it, and a
     * failed or slow download points it at the other array.
     */
    public String[] activeUrls;

    @Override
    public final int getItemCount() {
        // Ten with the arrays set in the constructor.
        return iconResIds.length;
    }


    public StickerTabAdapter(Context context) {
        // The two icon arrays are read in matching order, so index i of selectedIconResIds
        // replaces index i of iconResIds when tab i is selected.
        this.iconResIds = new int[]{2131165519, 2131165515, 2131165521, 2131165527, 2131165838, 2131165832, 2131165835, 2131165525, 2131165517, 2131165523};
        this.selectedIconResIds = new int[]{2131165520, 2131165516, 2131165522, 2131165528, 2131165839, 2131165833, 2131165836, 2131165526, 2131165518, 2131165524};
        this.serverUrls = new String[]{"null", "null", "null", "null", "null", "null", "null", "null", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqAQ1vr7DjqZfUZD0b5Tg5pU=", "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqEdNCgSKz51UZYR0jBm9PNM="};
        this.mirrorUrls = new String[]{"null", "null", "null", "null", "null", "null", "null", "null", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=", "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="};
        this.context = context;
        this.storageDir = new File(StoragePaths.getStickerPath());
        // testMode starts on serverUrls and otherwise on mirrorUrls. The download callbacks switch
        // to the opposite choice.
        if (RemoteConfigManager.testMode) {
            this.activeUrls = this.serverUrls;
        } else {
            this.activeUrls = this.mirrorUrls;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new TabViewHolder(LayoutInflater.from(this.context).inflate(2131361957, parent, false));
    }

    /**
     * Rebinds every row, so the disk and preference check for tabs 8 and 9 runs again as well.
     */
    public final void selectTab(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    /**
     * Extracts every entry of the zip under destPath and overwrites files that already exist.
     * Callers pass the sticker root, so the archive itself must create the "emojis" or "other"
     * folder that the bind checks for. A failure partway through leaves the entries already
     * written on disk.
     */
    private static void unzipInto(String zipPath, String destPath) throws IOException {
        File destDir = new File(destPath);
        // The trailing separator stops a sibling with the same prefix from passing. With
        // destination /a/stickers the prefix is "/a/stickers/", so an entry resolving to
        // /a/stickers2/x is refused. An entry that resolves to the destination itself, such as
        // "./", is refused too.
        String destCanonical = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // Canonical paths resolve ".." segments and links, so an entry such as "../x"
                // aborts the whole extraction with an IOException.
                if (!target.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                // The isDirectory check comes first because mkdirs returns false for a folder that
                // already exists.
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Cannot create directory: " + target);
                    }
                } else {
                    // The parent is created here because an archive may list files without listing
                    // their folders first.
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Cannot create directory: " + parent);
                    }
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, and the next
                        // getNextEntry call moves to the following one.
                        while ((n = zis.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Closing in finally releases the file handle even when a write throws;
                        // the outer finally closes the archive.
                        out.close();
                    }
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Holds the dialog of the most recently started download. The callbacks and the close button
     * read this field when they run, not a captured reference.
     */
    Dialog dialog;

    /**
     * Caches the row's views so binds and the download callbacks can update the spinner and badge
     * of this row directly.
     */
    final class TabViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        ImageView downloadIcon;
        RotateLoading loadingView;
        private View redDot;


        /**
         * Views are looked up once per inflated row, so later binds reuse them.
         */
        TabViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(2131231477);
            this.downloadIcon = (ImageView) view.findViewById(2131230982);
            this.loadingView = (RotateLoading) view.findViewById(2131231314);
            this.redDot = view.findViewById(2131231344);
        }


    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates TabViewHolder instances.
        final TabViewHolder holder = (TabViewHolder) viewHolder;
        // In this branch selectedIndex equals position, so this is the highlighted icon for the
        // same tab.
        if (position == this.selectedIndex) {
            holder.iconView.setImageResource(this.selectedIconResIds[this.selectedIndex]);
        } else {
            holder.iconView.setImageResource(this.iconResIds[position]);
        }
        // Only tab 3 can show the red dot. It stays visible until a click on tab 3 stores
        // clear_summer_red_point as true.
        if (position == 3) {
            if (!PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("clear_summer_red_point", false)) {
                holder.redDot.setVisibility(View.VISIBLE);
            } else {
                holder.redDot.setVisibility(View.GONE);
            }
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        // Rows are recycled, so bundled tabs reset the spinner and badge that a downloadable tab
        // may have left on this holder.
        if (position <= 7) {
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 8) {
            // The stored state is rebuilt from the disk on every bind. If the folder exists, the
            // state becomes "downloaded"; otherwise it is cleared unless a download is running.
            // The preference therefore follows whatever is actually on disk.
            File file = new File(StoragePaths.getStickerPath() + File.separator + "emojis");
            if (file.exists() && file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("emojis", "downloaded").apply();
            } else if (!("downloading".equals(PreferenceManager.getDefaultSharedPreferences(this.context).getString("emojis", null)) && CameraStateHelper.IN_FLIGHT.contains("emojis"))) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("emojis", null).apply();
            }

            // Three outcomes: "downloading" shows the spinner, "downloaded" shows nothing extra,
            // and null or any other value shows the download badge.
            String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString("emojis", null);
            if (str != null && str.equals("downloading")) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.start();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                if (str != null && str.equals("downloaded")) {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (position == 9) {
            // The same check as for tab 8, using the "other" folder and preference key.
            File file = new File(StoragePaths.getStickerPath() + File.separator + "other");
            if (file.exists() && file.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("other", "downloaded").apply();
            } else if (!("downloading".equals(PreferenceManager.getDefaultSharedPreferences(this.context).getString("other", null)) && CameraStateHelper.IN_FLIGHT.contains("other"))) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("other", null).apply();
            }

            // Same three outcomes as tab 8, read from the "other" key.
            String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString("other", null);
            if (str != null && str.equals("downloading")) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.start();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                if (str != null && str.equals("downloaded")) {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each listener captures the position it was bound with, and every later use reads that
        // value, not the holder's current position.
        if (position <= 7) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Writing the flag before notifyDataSetChanged means the rebind that follows
                    // already hides the red dot.
                    if (position == 3) {
                        PreferenceManager.getDefaultSharedPreferences(StickerTabAdapter.this.context).edit().putBoolean("clear_summer_red_point", true).apply();
                    }
                    // Selecting triggers a full rebind. The listener then gets a null path because
                    // bundled tabs have no folder.
                    com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = position;
                    com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                    if (com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener != null) {
                        com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener.onItemClick(position, null);
                    }
                    com.drarivio.ios.main.ui.StickerTabAdapter.this.emojiTabSelected = false;
                    String.valueOf(position);
                    // Records the last tab clicked. Downloaded tabs and completed downloads write
                    // this key too.
                    PreferenceManager.getDefaultSharedPreferences(StickerTabAdapter.this.context).edit().putInt("sticker_tab_click_index", position).apply();
                }
            });
        } else {
            if (position == 8) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        com.drarivio.ios.main.ui.StickerTabAdapter.this.emojiTabSelected = true;
                        // The preference is read fresh on each click, not taken from the bind, so
                        // a download that finished in between is seen.
                        String str = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
                        File file = new File(StoragePaths.getStickerPath() + File.separator + "emojis");
                        // Both the preference and the folder must agree. If the preference says
                        // "downloaded" but the folder is gone, the preference is cleared and no
                        // tab is selected. The rebind then shows the badge, and another tap starts
                        // a download.
                        if (str != null && str.equals("downloaded")) {
                            if (file.exists() && file.isDirectory()) {
                                com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = position;
                                com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                if (com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener != null) {
                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener.onItemClick(position, file.getAbsolutePath());
                                }

                                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 8).apply();
                                return;
                            } else {
                                com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = -1;
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                                com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                return;
                            }
                        } else if (RemoteConfigManager.isNetworkAvailable(context)) {
                            // Only a null state starts a download. When the state is
                            // "downloading", the tap does nothing, so a second request for the
                            // same tab is not started.
                            if (str == null) {
                                holder.loadingView.setVisibility(View.VISIBLE);
                                holder.loadingView.start();
                                holder.downloadIcon.setVisibility(View.GONE);
                                // The preference and the IN_FLIGHT entry are set together before
                                // the request, because the bind keeps the spinner only when both
                                // are present.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloading").apply();
                                CameraStateHelper.IN_FLIGHT.add("emojis");

                                // Start time for the progress callback, which measures how long
                                // the transfer took.
                                final long currentTimeMillis = System.currentTimeMillis();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                View inflate = View.inflate(context, R.layout.update_dialog_layout, null);
                                ImageView imageView = (ImageView) inflate.findViewById(2131231238);
                                ImageView imageView2 = (ImageView) inflate.findViewById(android.support.v7.appcompat.R.id.progress_circular);
                                final TextView textView = (TextView) inflate.findViewById(R.id.search_close_btn);
                                final NumberProgressBar numberProgressBar = (NumberProgressBar) inflate.findViewById(2131231266);
                                builder.setView(inflate);
                                builder.create();

                                // The dialog is stored before the request starts, because the
                                // callbacks and the close button dismiss it through this field.
                                dialog = builder.show();

                                // The dialog shows the tab's plain icon. The request that follows
                                // saves emojis.zip in a fixed subfolder of the public Downloads
                                // directory. It is tagged with the position as an Integer, so
                                // cancelTag(Integer.valueOf(position)) can match it.
                                imageView.setImageResource(iconResIds[position]);

                                ((GetRequest) OkGo.a(StringDecryptor.decrypt(activeUrls[position])).tag(position)).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", "emojis" + ".zip") {
                                    // This override acts only when response.c() returns true. It
                                    // extracts the file, marks the tab downloaded, deletes the
                                    // zip, selects the tab, dismisses the dialog and broadcasts
                                    // the folder path.
                                    @Override
                                    public final void a(Response<File> response) {
                                        if (response.c()) {
                                            try {
                                                holder.loadingView.setVisibility(View.INVISIBLE);
                                                holder.loadingView.stop();
                                                // Extraction targets the sticker root, not the
                                                // emojis folder; the archive supplies that folder.
                                                unzipInto(response.a.getAbsolutePath(), StoragePaths.getStickerPath());
                                                // The state is written only after unzipInto returns,
                                                // so a throw during extraction never stores
                                                // "downloaded".
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloaded").apply();
                                                // The zip is no longer needed once extracted, so it
                                                // is removed from Downloads.
                                                File file = response.a;
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                // The rebind now finds the emojis folder and stores
                                                // "downloaded" again, which keeps the badge hidden.
                                                com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = position;
                                                com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                                dialog.dismiss();

                                                File file2 = new File(StoragePaths.getStickerPath() + File.separator + "emojis");

                                                // Receivers of this broadcast get the new folder;
                                                // onItemClickListener is not called on this path.
                                                Intent intent = new Intent("show_online_sticker");
                                                intent.putExtra("path", file2.getAbsolutePath());
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                // Clearing the flag stops the "server is busy" toast
                                                // in later progress callbacks until another failure
                                                // or slow download sets it again.
                                                RemoteConfigManager.updateInProgress = false;
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    // On this path the dialog is closed, the request is cancelled,
                                    // the badge comes back and the state goes to null so the next
                                    // tap retries. activeUrls then moves to the array the
                                    // constructor did not pick. With testMode false it starts on
                                    // mirrorUrls, and after one failure it uses serverUrls; more
                                    // failures keep it there.
                                    @Override
                                    public final void b(Response<File> response) {
                                        // super.b runs first, so FileCallback keeps its own
                                        // handling of the response.
                                        super.b(response);
                                        dialog.dismiss();
                                        OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                        holder.loadingView.setVisibility(View.INVISIBLE);
                                        holder.loadingView.stop();
                                        holder.downloadIcon.setVisibility(View.VISIBLE);
                                        // Clearing to null is what lets the next tap pass the null
                                        // check and start a new request.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                                        File file = response.a;
                                        if (file != null && file.exists()) {
                                            file.delete();
                                        }
                                        if (RemoteConfigManager.testMode && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                            String str = RemoteConfigManager.updateTag;
                                        } else {
                                            String str2 = RemoteConfigManager.updateTag;
                                        }
                                        if(RemoteConfigManager.testMode){
                                            activeUrls = mirrorUrls;
                                        }  else{
                                            activeUrls = serverUrls;
                                        }
                                        // Set true so that a later slow download of either tab
                                        // shows the busy toast.
                                        RemoteConfigManager.updateInProgress = true;
                                    }

                                    // Updates the percentage on each progress report. When the
                                    // last byte arrives it changes the dialog text, and if the
                                    // transfer took more than 30 seconds it may show a busy toast
                                    // and switches activeUrls as a failure does.
                                    @Override
                                    public final void b(Progress progress) {
                                        super.b(progress);
                                        // The fraction of bytes received, scaled to a whole
                                        // percent: 512 of 2048 bytes gives 0.25, which becomes 25.
                                        int round = Math.round((((float) progress.currentSize) * 1.0f / ((float) progress.totalSize)) * 1.0f * 100.0f);
                                        numberProgressBar.setProgress(round);

                                        if (progress.currentSize == progress.totalSize) {
                                            textView.setText(context.getResources().getString(2131493015));
                                            // Integer division truncates, so 30999 ms counts as 30
                                            // seconds and the method returns early, while 31000 ms
                                            // counts as 31 and takes the slow path.
                                            long elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000;

                                            if (elapsedSeconds <= 30) {
                                                String.valueOf(elapsedSeconds);
                                                return;
                                            }


                                            // The toast appears only when an earlier failure or
                                            // slow download has already set updateInProgress.
                                            if (RemoteConfigManager.updateInProgress) {
                                                try {
                                                    ToastUtil.makeText(context, "The server is busy, please try later").show();
                                                } catch (Exception e2) {
                                                }
                                            }
                                            if (RemoteConfigManager.testMode && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                String str = RemoteConfigManager.updateTag;
                                            } else {
                                                String str2 = RemoteConfigManager.updateTag;
                                            }
                                            // The same switch as on failure, so the next download
                                            // of a slow tab uses the other URL array.
                                            if(RemoteConfigManager.testMode){
                                                activeUrls = mirrorUrls;
                                            } else{
                                                activeUrls = serverUrls;
                                            }
                                            // Set so the next slow completion shows the busy
                                            // toast.
                                            RemoteConfigManager.updateInProgress = true;
                                        }
                                    }


                                });
                                // The close control cancels by the same Integer tag and returns
                                // the row and preference to the not-downloaded state, so a new tap
                                // can start again.
                                imageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        dialog.dismiss();
                                        OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                        holder.loadingView.setVisibility(View.INVISIBLE);
                                        holder.loadingView.stop();
                                        holder.downloadIcon.setVisibility(View.VISIBLE);
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                                    }
                                });
                                // Every dismissal, whether success, failure or the close control,
                                // sends start_sleep_timer, pairing with the stop_sleep_timer sent
                                // once the dialog is up.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                                    }
                                });
                                // Wrapping show in try lets the stop_sleep_timer broadcast below
                                // still go out if showing throws.
                                try {
                                    dialog.show();
                                } catch (Exception e) {
                                }
                                // Sent once per started download, after the dialog is up.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                                return;
                            }
                        } else {
                            // Without a network nothing changes: the preference, the badge and the
                            // selection stay as they were.
                            try {
                                ToastUtil.makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                            return;
                        }
                    }
                });
            } else {
                // Tab 9 repeats tab 8's flow with the "other" folder, preference key and zip name.
                if (position == 9) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Unlike tab 8, this click clears emojiTabSelected.
                            com.drarivio.ios.main.ui.StickerTabAdapter.this.emojiTabSelected = false;
                            String str = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
                            File file = new File(StoragePaths.getStickerPath() + File.separator + "other");
                            if (str != null && str.equals("downloaded")) {
                                if (file.exists() && file.isDirectory()) {
                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = position;
                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                    if (com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener != null) {
                                        com.drarivio.ios.main.ui.StickerTabAdapter.this.onItemClickListener.onItemClick(position, file.getAbsolutePath());
                                    }

                                    // Writes a literal 9, which equals position in this branch.
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", 9).apply();
                                    return;
                                } else {
                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = -1;
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                    return;
                                }
                            } else if (RemoteConfigManager.isNetworkAvailable(context)) {
                                // As for tab 8, a state of "downloading" makes the tap do nothing.
                                if (str == null) {
                                    holder.loadingView.setVisibility(View.VISIBLE);
                                    holder.loadingView.start();
                                    holder.downloadIcon.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloading").apply();
                                    // Paired with the "downloading" preference so the bind keeps
                                    // showing the spinner for this row.
                                    CameraStateHelper.IN_FLIGHT.add("other");

                                    final long currentTimeMillis = System.currentTimeMillis();
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    View inflate = View.inflate(context, R.layout.update_dialog_layout, null);
                                    ImageView imageView = (ImageView) inflate.findViewById(2131231238);
                                    ImageView imageView2 = (ImageView) inflate.findViewById(android.support.v7.appcompat.R.id.progress_circular);
                                    final TextView textView = (TextView) inflate.findViewById(R.id.search_close_btn);
                                    final NumberProgressBar numberProgressBar = (NumberProgressBar) inflate.findViewById(2131231266);
                                    builder.setView(inflate);
                                    builder.create();

                                    // Reassigns the shared field, so it now refers to this tab's
                                    // dialog.
                                    dialog = builder.show();

                                    imageView.setImageResource(iconResIds[position]);

                                    ((GetRequest) OkGo.a(StringDecryptor.decrypt(activeUrls[position])).tag(position)).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", "other" + ".zip") {
                                        @Override
                                        public final void a(Response<File> response) {
                                            if (response.c()) {
                                                try {
                                                    holder.loadingView.setVisibility(View.INVISIBLE);
                                                    holder.loadingView.stop();
                                                    // The archive must create the "other" folder at its
                                                    // root for the bind and later clicks to find it.
                                                    unzipInto(response.a.getAbsolutePath(), StoragePaths.getStickerPath());
                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloaded").apply();
                                                    File file = response.a;
                                                    if (file != null && file.exists()) {
                                                        file.delete();
                                                    }
                                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.selectedIndex = position;
                                                    com.drarivio.ios.main.ui.StickerTabAdapter.this.notifyDataSetChanged();
                                                    dialog.dismiss();

                                                    // The broadcast path points at the folder just
                                                    // extracted.
                                                    File file2 = new File(StoragePaths.getStickerPath() + File.separator + "other");

                                                    Intent intent = new Intent("show_online_sticker");
                                                    intent.putExtra("path", file2.getAbsolutePath());
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                    RemoteConfigManager.updateInProgress = false;
                                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
                                                } catch (Exception e) {
                                                }
                                            }
                                        }

                                        // Same recovery as for tab 8: the state returns to null,
                                        // the partial zip is deleted and activeUrls moves to the
                                        // other array.
                                        @Override
                                        public final void b(Response<File> response) {
                                            super.b(response);
                                            dialog.dismiss();
                                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                            holder.loadingView.setVisibility(View.INVISIBLE);
                                            holder.loadingView.stop();
                                            holder.downloadIcon.setVisibility(View.VISIBLE);
                                            // Returns the tab to null so a later tap can request
                                            // it again.
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                                            File file = response.a;
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                            if (RemoteConfigManager.testMode && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                String str = RemoteConfigManager.updateTag;
                                            } else {
                                                String str2 = RemoteConfigManager.updateTag;
                                            }
                                            if(RemoteConfigManager.testMode){
                                                activeUrls = mirrorUrls;
                                            } else{
                                                activeUrls = serverUrls;
                                            }
                                            RemoteConfigManager.updateInProgress = true;
                                        }

                                        // Same progress handling as tab 8, including the 30-second
                                        // threshold measured from this tab's own start time.
                                        @Override
                                        public final void b(Progress progress) {
                                            super.b(progress);
                                            // For example, 1500 of 2000 bytes gives 0.75, which
                                            // becomes 75.
                                            int round = Math.round((((float) progress.currentSize) * 1.0f / ((float) progress.totalSize)) * 1.0f * 100.0f);
                                            numberProgressBar.setProgress(round);

                                            if (progress.currentSize == progress.totalSize) {
                                                textView.setText(context.getResources().getString(2131493015));
                                                long elapsedSeconds = (System.currentTimeMillis() - currentTimeMillis) / 1000;

                                                // Downloads finishing within 30 whole seconds end
                                                // here without a toast or URL switch.
                                                if (elapsedSeconds <= 30) {
                                                    String.valueOf(elapsedSeconds);
                                                    return;
                                                }


                                                if (RemoteConfigManager.updateInProgress) {
                                                    try {
                                                        ToastUtil.makeText(context, "The server is busy, please try later").show();
                                                    } catch (Exception e2) {
                                                    }
                                                }
                                                if (RemoteConfigManager.testMode && activeUrls[position].contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                    String str = RemoteConfigManager.updateTag;
                                                } else {
                                                    String str2 = RemoteConfigManager.updateTag;
                                                }
                                                // The switch on a slow completion mirrors the
                                                // failure path.
                                                if(RemoteConfigManager.testMode){
                                                    activeUrls = mirrorUrls;
                                                } else{
                                                    activeUrls = serverUrls;
                                                }
                                                RemoteConfigManager.updateInProgress = true;
                                            }
                                        }


                                    });
                                    // Cancels this tab's request by its Integer tag and clears the
                                    // "other" state.
                                    imageView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View v) {
                                            dialog.dismiss();
                                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                            holder.loadingView.setVisibility(View.INVISIBLE);
                                            holder.loadingView.stop();
                                            holder.downloadIcon.setVisibility(View.VISIBLE);
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                                        }
                                    });
                                    // Resumes the sleep timer on every way the dialog can close.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public final void onDismiss(DialogInterface dialogInterface) {
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                                        }
                                    });
                                    try {
                                        dialog.show();
                                    } catch (Exception e) {
                                    }
                                    // Pauses the sleep timer while this tab's dialog is shown.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                                    return;
                                }
                            } else {
                                // Without a network the tab's state is left untouched and only a
                                // toast appears.
                                try {
                                    ToastUtil.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                                return;
                            }
                        }
                    });
                }
            }
        }

    }
}
