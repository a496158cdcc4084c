/*
 * RecyclerView adapter for downloadable effects. Each row's state is kept in the default
 * SharedPreferences under key(position) and reconciled on every bind against the effect folder on
 * disk and IN_FLIGHT. A click chooses a row that is ready or starts download, which shows a
 * progress dialog, fetches the zip with OkGo into the public Downloads folder, unpacks it and then
 * chooses the row. cancelDownload is the one reset path for a cancel, an error and an unpack that
 * leaves no folder. Subclasses override key, zipUrl, thumbUrl and getItemCount to serve other
 * lists.
 */
package com.drarivio.ios.main.glasses;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.crypto.StringDecryptor;
import com.base.common.loading.RotateLoading;
import com.base.common.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.drarivio.ios.main.glasses.resources.EffectModel.EffectEntry;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.ui.seekbar.NumberProgressBar;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the online frame effects, row N being "frame_N": a row whose folder is in the online
 * effect folder is chosen at once, any other is downloaded (its state kept in the default
 * preferences under its key: "downloading", "downloaded" or none) and unpacked there first.
 */
public class CameraStateHelper extends RecyclerView.Adapter<CameraStateHelper.ViewHolder> {
    /** The download-state keys (of every online list) downloading in this process. */
    public static final java.util.Set<String> IN_FLIGHT = new java.util.HashSet<>();
    public Context context;
    /**
     * Only the latest dialog is kept; onSuccess and cancelDownload dismiss whichever one this
     * holds when they run.
     */
    public Dialog progressDialog;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    OnEffectChangeListener listener;
    /**
     * Replaced, not copied, by setData; it holds one stored address per row, and its size is the
     * row count.
     */
    ArrayList<String> urls = new ArrayList<>();
    /**
     * May be shorter than urls, in which case thumbUrl yields an empty string.
     */
    ArrayList<String> thumbs = new ArrayList<>();

    /**
     * Told about the chosen effect folder; it is not called when a download fails.
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectEntry entry);
    }

    /**
     * Views are looked up once in onCreateViewHolder and reused across binds.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        FrameLayout itemContainer;
        FrameLayout background;
        ImageView downloadIcon;
        RotateLoading loadingView;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CameraStateHelper(Context context) {
        this.context = context;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /** urls are the encrypted zip addresses, thumbs the pictures, one of each a row. */
    public final void setData(ArrayList<String> urls, ArrayList<String> thumbs) {
        this.urls = urls;
        this.thumbs = thumbs;
        notifyDataSetChanged();
    }

    public final void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The row's preference key and folder name. */
    String key(int position) {
        // Position 0 gives frame_1; the same string names the preference entry and the folder
        // under the online effect path.
        return "frame_" + (position + 1);
    }

    String zipUrl(int position) {
        // Passes the stored string through StringDecryptor each time a download starts.
        return StringDecryptor.decrypt(urls.get(position));
    }

    String thumbUrl(int position) {
        return thumbs.size() > position ? thumbs.get(position) : "";
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.thumbnail = view.findViewById(R.id.iv_thumbnail);
        holder.itemContainer = view.findViewById(R.id.fl_item_container);
        holder.background = view.findViewById(R.id.background);
        holder.downloadIcon = view.findViewById(R.id.iv_download_icon);
        holder.loadingView = view.findViewById(R.id.loading_view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        final String key = key(position);
        final File dir = new File(StoragePaths.getOnlineEffectPath(), key);
        Glide.with(context).load(thumbUrl(position)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .dontAnimate().placeholder(2131165803).error(2131165803).into(holder.thumbnail);
        // Only the selected row gets the highlight background; 0 clears it on recycled views.
        holder.background.setBackgroundResource(position == selectedPosition ? 2131165404 : 0);
        // The folder on disk decides "downloaded"; a download under way in this process keeps its
        // state (one cut off with an earlier process is gone).
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (dir.isDirectory()) {
            state = "downloaded";
        } else if ("downloaded".equals(state) || ("downloading".equals(state) && !IN_FLIGHT.contains(key))) {
            state = null;
        }
        // Writing null removes the key, so stale states are cleaned up on every bind; apply saves
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, state).apply();
        boolean downloading = "downloading".equals(state);
        holder.loadingView.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            holder.loadingView.start();
        } else {
            holder.loadingView.stop();
        }
        // The download icon shows only for rows with no state, that is, neither downloaded nor
        // downloading.
        holder.downloadIcon.setVisibility(state == null ? View.VISIBLE : View.GONE);
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on click instead of using the value from bind time, because a download
                // may have started or ended since the row was bound.
                String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
                // Both checks are needed because the folder may be deleted after the state was
                // saved.
                if ("downloaded".equals(state) && dir.isDirectory()) {
                    choose(position, dir);
                } else if (!RemoteConfigManager.isNetworkAvailable(context)) {
                    // Any exception from showing the toast is ignored.
                    try {
                        ToastUtil.makeText(context, "No network").show();
                    } catch (Exception e) {
                    }
                } else if (state == null || "downloaded".equals(state)) {
                    // Also covers a row marked downloaded whose folder is gone; a row already
                    // downloading matches no branch, so the click does nothing and no second
                    // request starts.
                    download(holder, position, key, dir);
                }
            }
        });
    }

    final void choose(int position, File dir) {
        // notifyDataSetChanged below redraws every row, which clears the old highlight.
        selectedPosition = position;
        if (listener != null) {
            // EffectEntry receives the folder name twice, its path, and the fixed type effect.
            listener.onEffectChanged(new EffectEntry(dir.getName(), dir.getPath(), dir.getName(), "effect"));
        }
        notifyDataSetChanged();
    }

    /** Shows the progress dialog and downloads the row's zip; an error or cancel resets the row. */
    final void download(final ViewHolder holder, final int position, final String key, final File dir) {
        // Marked before the request starts so that a rebind in the meantime keeps the spinner
        // instead of resetting the row.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "downloading").apply();
        IN_FLIGHT.add(key);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingView.start();
        holder.downloadIcon.setVisibility(View.GONE);
        View dialogView = View.inflate(context, R.layout.update_dialog_layout, null);
        final TextView hintText = dialogView.findViewById(R.id.search_close_btn);
        final NumberProgressBar progressBar = dialogView.findViewById(R.id.number_progress_bar);
        Glide.with(context).load(thumbUrl(position)).dontAnimate().into((ImageView) dialogView.findViewById(R.id.update_preview_image));
        // show returns the dialog, which replaces any earlier one held in progressDialog.
        progressDialog = new AlertDialog.Builder(context).setView(dialogView).show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restarts the sleep timer on every way the dialog closes (success, error or
                // cancel), pairing with the stop broadcast below.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
            }
        });
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
        dialogView.findViewById(R.id.progress_circular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel control cancels the request by its position tag and resets the row.
                cancelDownload(position, key, null);
            }
        });
        // Zips are saved as KEY.zip under Downloads/os13camera in public external storage.
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera";
        // Tagged with the row position so that cancelDownload can cancel it through cancelTag with
        // the same Integer.
        OkGo.get(zipUrl(position)).tag(Integer.valueOf(position)).execute(new FileCallback(folder, key + ".zip") {
            @Override
            public void onSuccess(Response<File> response) {
                // Unpacks first and deletes the zip afterwards; after that, only the folder's
                // presence decides success.
                EffectApplier.unzipFile(response.body().getAbsolutePath());
                response.body().delete();
                progressDialog.dismiss();
                if (dir.isDirectory()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "downloaded").apply();
                    IN_FLIGHT.remove(key);
                    choose(position, dir);
                } else {
                    // An archive that produced no KEY folder counts as failed; the zip is already
                    // deleted, so no partial file is passed.
                    cancelDownload(position, key, null);
                }
            }

            @Override
            public void onError(Response<File> response) {
                // response.body() may hold the partly written file, which cancelDownload deletes.
                cancelDownload(position, key, response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                // Percent done: 3 MB of 12 MB gives 25.
                progressBar.setProgress(Math.round(progress.currentSize * 100.0f / progress.totalSize));
                // At 100% the text switches to Processing while the unzip in onSuccess runs.
                if (progress.currentSize == progress.totalSize) {
                    hintText.setText(context.getResources().getString(R.string.Processing));
                }
            }
        });
    }

    /** Closes the dialog, cancels the request, clears the row's state and drops a partial zip. */
    final void cancelDownload(int position, String key, File partial) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cancels by the same Integer tag that the request was given.
        OkGo.getInstance().cancelTag(Integer.valueOf(position));
        // null removes the key, so the next bind shows the download icon again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
        IN_FLIGHT.remove(key);
        if (partial != null && partial.exists()) {
            partial.delete();
        }
        // Refreshes all rows, which stops the spinner on the reset row.
        notifyDataSetChanged();
    }
}
