/*
 * Lists scene effects in a RecyclerView, where position 0 means no effect and each other position
 * n stands for a folder "scenes_n" under the online effect path. Binding loads a remote thumbnail
 * with Glide, syncs the "scenes_n" preference with that folder on disk, and chooses the spinner,
 * download icon or plain look from the value. A tap on a downloaded scene gives the listener an
 * EffectEntry. A tap on a scene that isn't downloaded, while online, marks it "downloading", opens
 * a dialog with a preview and a progress bar, and fetches the zip from remoteUrls at index n-1, so
 * setUrls must have filled that list first. The adapter shares selectedPosition, remoteUrls and
 * the preference values null, "downloading" and "downloaded" across binding, clicks and download
 * callbacks.
 */
package com.drarivio.ios.main.glasses;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.crypto.StringDecryptor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.ui.seekbar.NumberProgressBar;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.melbetor.camera.ios.icamera.R;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

public final class SceneAdapter extends RecyclerView.Adapter {

    /**
     * Holds the dialog of the latest download; each new download replaces it, and the callbacks
     * dismiss whatever dialog the field holds when they run.
     */
    public Dialog downloadDialog;
    /**
     * Parent folder of the unzipped scenes; a "scenes_n" subfolder here is what binding and clicks
     * treat as proof that scene n is downloaded.
     */
    File sceneDir;
    /**
     * May be null; every call site checks it before use.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * -1 highlights nothing; 0 highlights the no-effect item.
     */
    public int selectedPosition = -1;
    /**
     * Index i holds the zip URL for scene i+1; each entry goes through StringDecryptor.decrypt
     * just before the request.
     */
    ArrayList<String> remoteUrls = new ArrayList<>();
    public Context context;

    /**
     * The context may be null here; onBindViewHolder replaces a null context with the application
     * context.
     */
    public SceneAdapter(Context ctx) {
        context = ctx;
        sceneDir = new File(StoragePaths.getOnlineEffectPath());
    }

    /**
     * RemoteConfigManager.testMode picks which of the two lists is used; the list is kept by
     * reference, then every item is redrawn.
     */
    public final void setUrls(ArrayList<String> cnUrls, ArrayList<String> usUrls) {
        if (RemoteConfigManager.testMode) {
            remoteUrls = cnUrls;
        } else {
            remoteUrls = usUrls;
        }
        notifyDataSetChanged();
    }

    /**
     * The count comes from RemoteConfigManager.scenesCount, not from remoteUrls, so with
     * scenesCount 20 there are 21 items: position 0 plus positions 1 to 20, mapped to scenes_1 to
     * scenes_20 and to remoteUrls indexes 0 to 19.
     */
    @Override
    public final int getItemCount() {
        // one extra item at position 0 for "no effect"
        return RemoteConfigManager.scenesCount + 1;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    /**
     * Returns the default type, so all items share the one layout built in onCreateViewHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain every id looked up below; the views are kept in the holder so
        // that binding does no lookups.
        View itemView = LayoutInflater.from(context).inflate(2131361944, parent, false);
        SceneViewHolder holder = new SceneViewHolder(itemView);
        holder.thumbnail = (ImageView) itemView.findViewById(R.id.scene_thumbnail);
        holder.itemContainer = (FrameLayout) itemView.findViewById(R.id.scene_item_container);
        holder.selectedBackground = (FrameLayout) itemView.findViewById(R.id.selected_background);
        holder.downloadIcon = (ImageView) itemView.findViewById(R.id.scene_download_icon);
        holder.loadingView = (RotateLoading) itemView.findViewById(R.id.scene_loading);
        holder.titleText = (TextView) itemView.findViewById(R.id.scene_title);
        holder.redPoint = itemView.findViewById(R.id.simple_scene_new_red_point);
        holder.badge = (ImageView) itemView.findViewById(R.id.scene_crown_badge);
        return holder;
    }

    /**
     * Rebuilds the whole look of a recycled holder on each call, so every branch sets the
     * highlight, spinner, icon and dot explicitly. The click listener it attaches captures this
     * position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SceneViewHolder holder = (SceneViewHolder) viewHolder;
        String downloadState;
        // Binding can run after construction with a null context; the application context is used
        // so the Glide and preference calls below have one.
        if (context == null) {
            context = MyApplication.getContext();
        }

        // Background 0 removes the highlight, so a recycled view doesn't keep the mark of the item
        // it showed before.
        if (position == selectedPosition) {
            holder.selectedBackground.setBackgroundResource(2131165404);
        } else {
            holder.selectedBackground.setBackgroundResource(0);
        }

        // The no-effect item has a fixed image and no download controls; the spinner is stopped
        // because the holder may come from a scene that was loading.
        if (position == 0) {
            holder.thumbnail.setImageResource(2131165804);
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPoint.setVisibility(View.GONE);
        } else {
            // The thumbnail URL is a decrypted base plus the position plus ".png", so position 5
            // loads base + "5.png"; the base depends on testMode. The placeholder and error image
            // are the same resource, and thumbnail(0.2f) shows a fifth-size version first.
            if (RemoteConfigManager.testMode) {
                Glide.with(context)
                        .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + position + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(2131165803)
                        .error(2131165803)
                        .thumbnail(0.2f)
                        .into(holder.thumbnail);
            } else {
                Glide.with(context)
                        .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + position + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(2131165803)
                        .error(2131165803)
                        .thumbnail(0.2f)
                        .into(holder.thumbnail);
            }

            // sync the stored state with what is actually on disk
            File sceneCheck = new File(sceneDir + File.separator + "scenes_" + position);
            // Runs on every bind, so the stored value follows the disk: folder present gives
            // "downloaded", otherwise the key is set to null.
            if (sceneCheck.exists() && sceneCheck.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + position, "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + position, null).apply();
            }

            // apply() updates the in-memory preferences at once, so this read sees the value
            // written just above.
            downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + position, null);
            // Three looks: a running spinner, no controls for a downloaded scene, or the download
            // icon for any other value, null included.
            if (downloadState != null && downloadState.equals("downloading")) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.start();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            } else if (downloadState != null && downloadState.equals("downloaded")) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
            } else {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // Only positions above 12 consult the "scenes_red_point_n" key, which the click
                // handler sets to "clear" once a download of that scene starts.
                if (position > 12) {
                    String redPointState = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_red_point_" + position, "");
                    if (!redPointState.equals("clear")) {
                        holder.redPoint.setVisibility(View.GONE);
                    } else {
                        holder.redPoint.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A new listener is set on every bind, so the captured position always matches the item
        // now shown.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The no-effect item selects itself and passes null to the listener, meaning no
                // effect is applied.
                if (position == 0) {
                    selectedPosition = position;
                    if (effectChangeListener != null) {
                        effectChangeListener.onEffectSelected(null);
                    }
                    notifyDataSetChanged();
                    return;
                }

                // The scene number equals the adapter position; remoteUrls uses it minus one.
                int sceneNumber = position;
                String sceneState = PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_" + sceneNumber, null);
                File dir = new File(sceneDir + File.separator + "scenes_" + sceneNumber);
                // The stored value and the folder must agree. If "downloaded" is stored but the
                // folder is gone, the selection is cleared and the key reset, so the next tap
                // starts a download.
                if (sceneState != null && sceneState.equals("downloaded")) {
                    if (dir.exists() && dir.isDirectory()) {
                        selectedPosition = position;
                        EffectModel.EffectEntry entry = new EffectModel.EffectEntry(
                                "scenes_" + sceneNumber, dir.getPath(), "scenes_" + sceneNumber, "effect");
                        if (effectChangeListener != null) {
                            effectChangeListener.onEffectSelected(entry);
                        }
                        notifyDataSetChanged();
                    } else {
                        clearSelection();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, null).apply();
                    }
                } else {
                    // With no network the tap only shows a toast; an exception from the toast is
                    // swallowed, and in both cases nothing else changes.
                    boolean online = RemoteConfigManager.isNetworkAvailable(context);
                    if (!online) {
                        try {
                            ToastUtil.makeText(context, "No network").show();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }

                    // Only a null value starts a download; a scene already marked "downloading"
                    // falls through and does nothing, so a second tap doesn't start a second
                    // request.
                    if (sceneState == null) {
                        holder.loadingView.setVisibility(View.VISIBLE);
                        holder.loadingView.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.redPoint.setVisibility(View.GONE);
                        // Written before the request so that a tap during the download lands in
                        // the branch above and is ignored.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + sceneNumber, "downloading").apply();

                        // Position 3 gives index 2 into remoteUrls. The same value tags the
                        // request and is passed again in the failure and cancel handlers.
                        final int zipIndex = position - 1;
                        // Used once the download is complete to work out the elapsed seconds.
                        final long downloadStartTime = System.currentTimeMillis();

                        // show() below both builds and displays the dialog and returns it, and
                        // that return value is kept in downloadDialog for the callbacks.
                        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                        View dialogView = View.inflate(context, R.layout.update_dialog_layout, null);
                        ImageView previewImage = (ImageView) dialogView.findViewById(R.id.update_preview_image);
                        ImageView cancelButton = (ImageView) dialogView.findViewById(android.support.v7.appcompat.R.id.progress_circular);
                        final TextView closeButton = (TextView) dialogView.findViewById(R.id.search_close_btn);
                        final NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_progress_bar);

                        dialogBuilder.setView(dialogView);
                        dialogBuilder.create();
                        downloadDialog = dialogBuilder.show();

                        // The preview uses the same URL scheme as the list thumbnail, but with a
                        // half-size first pass.
                        if (RemoteConfigManager.testMode) {
                            Glide.with(context)
                                    .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op") + sceneNumber + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.5f)
                                    .into(previewImage);
                        } else {
                            Glide.with(context)
                                    .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X") + sceneNumber + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.5f)
                                    .into(previewImage);
                        }

                        // A final copy so that the anonymous callbacks can use the scene number.
                        final int downloadedScene = sceneNumber;
                        // The request is only sent when remoteUrls has an entry at zipIndex; with
                        // 10 URLs, position 11 (index 10) sends nothing.
                        if (remoteUrls.size() > 0 && remoteUrls.size() > zipIndex) {
                            // The zip goes to the public Downloads folder, under "os13camera",
                            // named "scenes_n.zip".
                            String downloadUrl = StringDecryptor.decrypt(remoteUrls.get(zipIndex));
                            ((GetRequest) com.lzy.okgo.a_2.a(downloadUrl).tag(zipIndex))
                                    .execute(new com.lzy.okgo.b.c(
                                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                                    + File.separator + "os13camera",
                                            "scenes_" + sceneNumber + ".zip") {
                                        // When response.c() is true, it unzips the file held in
                                        // response.a, marks the scene "downloaded", deletes the
                                        // zip, selects the scene and passes its entry to the
                                        // listener. The entry points at sceneDir/scenes_n, so it
                                        // needs the unzip to have produced that folder.
                                        @Override
                                        public final void a(com.lzy.okgo.model.a_2<File> response) {
                                            if (response.c()) {
                                                holder.loadingView.setVisibility(View.GONE);
                                                holder.loadingView.stop();
                                                String zipPath = response.a.getAbsolutePath();
                                                String folderName = "scenes_" + downloadedScene;
                                                EffectApplier.unzipFile(zipPath);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + downloadedScene, "downloaded").apply();

                                                File zipFile = response.a;
                                                if (zipFile != null && zipFile.exists()) {
                                                    zipFile.delete();
                                                }
                                                // Reset here; the other handlers set it to true,
                                                // which turns on the "server busy" toast.
                                                RemoteConfigManager.updateInProgress = false;

                                                // A fresh File for the same path that binding
                                                // checks, so the next bind keeps the "downloaded"
                                                // state.
                                                File sceneDir2 = new File(SceneAdapter.this.sceneDir + File.separator + "scenes_" + downloadedScene);
                                                selectedPosition = downloadedScene;
                                                EffectModel.EffectEntry entry = new EffectModel.EffectEntry("scenes_" + downloadedScene, sceneDir2.getPath(), "scenes_" + downloadedScene, "effect");
                                                if (effectChangeListener != null) {
                                                    effectChangeListener.onEffectSelected(entry);
                                                }
                                                SceneAdapter.this.notifyDataSetChanged();
                                                // Dismissal fires the listener set below, which
                                                // sends "start_sleep_timer".
                                                downloadDialog.dismiss();
                                            }
                                        }

                                        // Undoes the download: it dismisses the dialog, passes the
                                        // zipIndex tag to a_2.a().a, shows the download icon
                                        // again, clears the key and deletes any file that was
                                        // written, then goes back to the configured URL list.
                                        @Override
                                        public final void b(com.lzy.okgo.model.a_2<File> response) {
                                            super.b(response);
                                            downloadDialog.dismiss();
                                            com.lzy.okgo.a_2.a().a(Integer.valueOf(zipIndex));
                                            holder.loadingView.setVisibility(View.GONE);
                                            holder.loadingView.stop();
                                            holder.downloadIcon.setVisibility(View.VISIBLE);
                                            holder.redPoint.setVisibility(View.GONE);
                                            // A null key lets the next tap start a fresh download.
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + downloadedScene, null).apply();

                                            File zipFile = response.a;
                                            if (zipFile != null && zipFile.exists()) {
                                                zipFile.delete();
                                            }

                                            if (RemoteConfigManager.testMode && remoteUrls.get(zipIndex).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                String tag = RemoteConfigManager.updateTag;
                                            } else {
                                                String tag = RemoteConfigManager.updateTag;
                                            }

                                            // fall back to the configured URL list
                                            if (RemoteConfigManager.testMode) {
                                                remoteUrls = RemoteConfigManager.scenesCnUrls;
                                            } else {
                                                remoteUrls = RemoteConfigManager.scenesUsUrls;
                                            }
                                            // With this flag set, a later slow download shows the
                                            // "server busy" toast.
                                            RemoteConfigManager.updateInProgress = true;
                                            SceneAdapter.this.notifyDataSetChanged();
                                        }

                                        // Shows the percentage on the bar; 512 of 2048 bytes gives
                                        // 0.25 × 100 = 25.
                                        @Override
                                        public final void b(com.lzy.okgo.model.Progress progress) {
                                            super.b(progress);
                                            int progressPercent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f);
                                            progressBar.setProgress(progressPercent);
                                            // Runs only once the full size has arrived: it sets
                                            // the dialog text and checks the elapsed time.
                                            if (progress.currentSize == progress.totalSize) {
                                                closeButton.setText(context.getResources().getString(2131493015));
                                                long downloadTime = (System.currentTimeMillis() - downloadStartTime) / 1000L;
                                                // A download taking more than 30 seconds shows the
                                                // toast if the flag is set, then switches remoteUrls
                                                // back to the configured list and sets the flag for
                                                // later downloads.
                                                if (downloadTime > 30L) {
                                                    if (RemoteConfigManager.updateInProgress) {
                                                        try {
                                                            ToastUtil.makeText(context, "The server is busy, please try later").show();
                                                        } catch (Exception e) {
                                                        }
                                                    }

                                                    if (RemoteConfigManager.testMode && remoteUrls.get(zipIndex).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                        String tag = RemoteConfigManager.updateTag;
                                                    } else {
                                                        String tag = RemoteConfigManager.updateTag;
                                                    }

                                                    if (RemoteConfigManager.testMode) {
                                                        remoteUrls = RemoteConfigManager.scenesCnUrls;
                                                    } else {
                                                        remoteUrls = RemoteConfigManager.scenesUsUrls;
                                                    }
                                                    RemoteConfigManager.updateInProgress = true;
                                                }
                                            }
                                        }
                                    });
                        }

                        // The cancel button does the same cleanup as the failure handler, tag
                        // included, but leaves remoteUrls alone and redraws so the item shows its
                        // download icon again.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                downloadDialog.dismiss();
                                com.lzy.okgo.a_2.a().a(Integer.valueOf(zipIndex));
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redPoint.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_" + downloadedScene, null).apply();
                                notifyDataSetChanged();
                            }
                        });

                        // Sends "start_sleep_timer" on dismissal, which pairs with the
                        // "stop_sleep_timer" sent after showing, so success, failure and cancel
                        // each restart it.
                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                            }
                        });

                        // The dialog is already showing from the builder; any exception from this
                        // call is ignored.
                        try {
                            downloadDialog.show();
                        } catch (Exception e2) {
                        }

                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));

                        // Matches the binding rule that only positions above 12 read the
                        // "scenes_red_point_n" key.
                        if (position > 12) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scenes_red_point_" + sceneNumber, "clear").apply();
                        }
                    }
                }
            }
        });
    }

    /**
     * -1 matches no position, so after the redraw nothing is highlighted; the listener isn't
     * called.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Only changes the highlight; unlike a tap it doesn't call the listener or check the download
     * state.
     */
    public final void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Its views are looked up once in onCreateViewHolder and reused on each bind.
     */
    final class SceneViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout itemContainer;
        public FrameLayout selectedBackground;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView titleText;
        public View redPoint;
        public ImageView badge;

        public SceneViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null effect means the no-effect item was chosen; a non-null entry names the scene folder
     * to apply.
     */
    public interface OnEffectChangeListener {
        void onEffectSelected(EffectModel.EffectEntry effect);
    }
}
