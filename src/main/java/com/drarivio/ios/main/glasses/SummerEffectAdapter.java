/*
 * A RecyclerView adapter that lists downloadable "summer" effects, with the row count read from
 * RemoteConfigManager.summerCount. Each row N (position + 1) keeps its download state under the
 * key "summer_N" in the default SharedPreferences: absent, "downloading" or "downloaded". Binding
 * checks that state against the extracted directory cacheDir/summer_N and against
 * CameraStateHelper.IN_FLIGHT. Tapping a downloaded row selects it and passes an EffectEntry to
 * the listener. Tapping an absent row, when the network is up, starts an OkGo download with a
 * progress dialog, unzips the archive and then selects the row the same way.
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
import com.base.common.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarivio.ios.main.glasses.resources.EffectModel.EffectEntry;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.ui.seekbar.NumberProgressBar;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.melbetor.camera.ios.icamera.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

public final class SummerEffectAdapter extends RecyclerView.Adapter<SummerEffectAdapter.ViewHolder> {
    /**
     * May be replaced by the application context in onBindViewHolder when null; every preference,
     * Glide and dialog call uses whatever this holds.
     */
    public Context context;
    /**
     * Root under which each extracted effect is expected as a "summer_N" subdirectory; its
     * existence is what counts as "downloaded".
     */
    File cacheDir;
    /**
     * Holds only the most recently opened download dialog; the download callbacks and the cancel
     * control dismiss whatever this references when they run.
     */
    public Dialog downloadDialog;
    OnEffectChangeListener listener;
    /**
     * Adapter position of the highlighted row, or -1 for none; it is compared directly against
     * bind positions.
     */
    public int selectedIndex = -1;
    /**
     * Encrypted download URLs indexed by adapter position, decrypted only when a request is built;
     * the failure and slow-download paths may swap it for RemoteConfigManager's static lists.
     */
    ArrayList<String> urls = new ArrayList<>();

    /**
     * Its view fields are filled in onCreateViewHolder, not in the constructor, so they are null
     * until that lookup runs.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView badge;
        public ImageView downloadIcon;
        public FrameLayout background;
        public FrameLayout itemContainer;
        public TextView label;
        public RotateLoading loadingView;
        public View redDot;
        public ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Delegates to the RecyclerView default, so every row shares one view type and one layout.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(EffectEntry entry);
    }

    /**
     * The effect path is resolved once here; later changes to StoragePaths are not seen by this
     * adapter.
     */
    public SummerEffectAdapter(Context context) {
        this.context = context;
        this.cacheDir = new File(StoragePaths.getOnlineEffectPath());
    }

    /**
     * Read from the static config on every call and independent of urls, so rows can exceed the
     * URL list; tapping such a row starts no request.
     */
    @Override
    public final int getItemCount() {
        return RemoteConfigManager.summerCount;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so that the old highlight is removed.
     */
    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Not range-checked; an index that matches no bound position simply leaves no row highlighted.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Stores the chosen list by reference, picking the first argument in test mode and the second
     * otherwise.
     */
    public final void setUrls(ArrayList<String> summerCnUrls, ArrayList<String> summerUsUrls) {
        if (RemoteConfigManager.testMode) {
            this.urls = summerCnUrls;
        } else {
            this.urls = summerUsUrls;
        }
        notifyDataSetChanged();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.effect_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.thumbnail = view.findViewById(R.id.iv_thumbnail);
        viewHolder.itemContainer = view.findViewById(R.id.fl_item_container);
        viewHolder.background = view.findViewById(R.id.background);
        viewHolder.downloadIcon = view.findViewById(R.id.iv_download_icon);
        viewHolder.loadingView = view.findViewById(R.id.loading_view);
        viewHolder.label = view.findViewById(R.id.pro_tip);
        viewHolder.redDot = view.findViewById(R.id.red_dot);
        viewHolder.badge = view.findViewById(R.id.badge);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        // Falls back to the application context so the preference and Glide calls below never
        // receive a null context.
        if (this.context == null) {
            this.context = MyApplication.getContext();
        }
        // Rows are 1-based in keys and file names; position 0 maps to "summer_1", to the directory
        // summer_1 and to the thumbnail ending in "1.png".
        int resNum = position + 1;
        // The thumbnail URL is the decrypted base string followed by resNum and ".png"; position 4
        // gives base + "5.png". The same drawable is used while loading and on error.
        if (RemoteConfigManager.testMode) {
            Glide.with(this.context).load(new StringBuilder().append(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzH1qAJhykM6Riym5aEEdVmwILQh3BTOrMYRTBAPfs1op")).append(resNum).toString() + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(2131165803).error(2131165803).thumbnail(0.2f).into(holder.thumbnail);
        } else {
            Glide.with(this.context).load(new StringBuilder().append(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQPd+i7gQtlOhux4AsjoLGbKEJSUGJz2gNhUEAnCjaD0F8BGUmawTQ6X")).append(resNum).toString() + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(2131165803).error(2131165803).thumbnail(0.2f).into(holder.thumbnail);
        }

        // A recycled holder must have its background reset to 0, or it would keep the highlight
        // from a previous row.
        if (position == this.selectedIndex) {
            holder.background.setBackgroundResource(2131165404);
        } else {
            holder.background.setBackgroundResource(0);
        }

        // Sync the stored download state with what is actually on disk
        final File resourceDir = new File(this.cacheDir + File.separator + "summer_" + resNum);
        // A directory on disk always wins and marks the row downloaded, even if the stored flag
        // said otherwise.
        if (resourceDir.exists() && resourceDir.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("summer_" + resNum, "downloaded").apply();
        } else if (!("downloading".equals(PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_" + resNum, null)) && CameraStateHelper.IN_FLIGHT.contains("summer_" + resNum))) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("summer_" + resNum, null).apply();
        }

        // Re-read after apply(), which updates the in-memory preferences at once, so this sees the
        // value just written above.
        final String downloadState = PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_" + resNum, null);
        // While downloading, the spinner replaces both the download icon and the red dot.
        if (downloadState != null && downloadState.equals("downloading")) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redDot.setVisibility(View.GONE);
        } else if (downloadState != null && downloadState.equals("downloaded")) {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redDot.setVisibility(View.GONE);
        } else {
            // Not downloaded: the download icon is shown and the spinner stopped so a recycled
            // holder does not keep spinning.
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // Items past the first 20 show a "new" dot until they were tapped once
            if (resNum > 20) {
                // A missing key reads as "", so the dot shows until the "clear" marker is written
                // when a download starts.
                if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("summer_red_point_" + resNum, "").equals("clear")) {
                    holder.redDot.setVisibility(View.GONE);
                } else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            }
        }

        // The click handler re-reads the preference and directory at tap time, because the state
        // bound above may have changed since.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String finalState = PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).getString("summer_" + resNum, null);
                File finalDir = new File(SummerEffectAdapter.this.cacheDir + File.separator + "summer_" + resNum);
                // The directory is checked again because the stored flag can outlive the files. If
                // they are gone, this tap only resets the selection and flag; the next tap
                // downloads.
                if (finalState != null && finalState.equals("downloaded")) {
                    if (!finalDir.exists() || !finalDir.isDirectory()) {
                        SummerEffectAdapter.this.clearSelection();
                        PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + resNum, null).apply();
                    } else {
                        // Selection is set directly, followed by one full rebind, instead of
                        // calling setSelectedIndex and notifying twice.
                        SummerEffectAdapter.this.selectedIndex = position;
                        EffectEntry entry = new EffectEntry("summer_" + resNum, finalDir.getPath(), "summer_" + resNum, "effect");
                        if (SummerEffectAdapter.this.listener != null) {
                            SummerEffectAdapter.this.listener.onEffectChanged(entry);
                        }
                        SummerEffectAdapter.this.notifyDataSetChanged();
                    }
                } else if (RemoteConfigManager.isNetworkAvailable(SummerEffectAdapter.this.context)) {
                    // Only an absent flag starts a download, so repeated taps on a row already
                    // "downloading" are ignored.
                    if (finalState == null) {
                        // The tapped holder is updated at once, before the dialog, so the spinner
                        // appears without waiting for a rebind.
                        holder.loadingView.setVisibility(View.VISIBLE);
                        holder.loadingView.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.redDot.setVisibility(View.GONE);
                        // Both the flag and IN_FLIGHT are set, which together keep the bind
                        // reconciliation from resetting this row while the request runs.
                        PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + resNum, "downloading").apply();
                        CameraStateHelper.IN_FLIGHT.add("summer_" + resNum);
                        // Start time for the duration check in the progress handler, measured when
                        // the download completes.
                        final long downloadStartTime = System.currentTimeMillis();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SummerEffectAdapter.this.context);
                        View dialogView = View.inflate(SummerEffectAdapter.this.context, R.layout.update_dialog_layout, null);
                        // The dialog's cancel control and hint text are the views with ids
                        // progress_circular and search_close_btn.
                        final ImageView coverView = dialogView.findViewById(R.id.update_preview_image);
                        final ImageView cancelButton = dialogView.findViewById(R.id.progress_circular);
                        final TextView hintText = dialogView.findViewById(R.id.search_close_btn);
                        final NumberProgressBar progressBar = dialogView.findViewById(R.id.number_progress_bar);
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.create();
                        SummerEffectAdapter.this.downloadDialog = dialogBuilder.show();
                        // The cover uses the same URL as the row thumbnail, with a larger 0.5
                        // thumbnail fraction.
                        if (RemoteConfigManager.testMode) {
                            Glide.with(SummerEffectAdapter.this.context).load(new StringBuilder().append(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzH1qAJhykM6Riym5aEEdVmwILQh3BTOrMYRTBAPfs1op")).append(resNum).toString() + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().thumbnail(0.5f).into(coverView);
                        } else {
                            Glide.with(SummerEffectAdapter.this.context).load(new StringBuilder().append(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQPd+i7gQtlOhux4AsjoLGbKEJSUGJz2gNhUEAnCjaD0F8BGUmawTQ6X")).append(resNum).toString() + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().thumbnail(0.5f).into(coverView);
                        }

                        // Without a URL entry for this position no request is made; the dialog and
                        // spinner then stay until the cancel control is pressed.
                        if (SummerEffectAdapter.this.urls.size() > 0 && SummerEffectAdapter.this.urls.size() > position) {
                            ((GetRequest) OkGo.get(StringDecryptor.decrypt(SummerEffectAdapter.this.urls.get(position))).tag(position)).execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", "summer_" + resNum + ".zip") {
                                @Override
                                public final void a(Response<File> response) {
                                    if (response.c()) {
                                        holder.loadingView.setVisibility(View.GONE);
                                        holder.loadingView.stop();
                                        // Extraction runs before the flag is set. effectDir below
                                        // assumes the archive lands in cacheDir/summer_N, which
                                        // the bind check also relies on.
                                        EffectApplier.unzipFile(response.a.getAbsolutePath());
                                        new StringBuilder("summer_").append(resNum);
                                        PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + resNum, "downloaded").apply();
                                        // The zip is no longer needed once extracted
                                        File downloadedFile = response.a;
                                        if (downloadedFile != null && downloadedFile.exists()) {
                                            downloadedFile.delete();
                                        }
                                        // A completed download resets the flag that makes slow
                                        // downloads warn that the server is busy.
                                        RemoteConfigManager.updateInProgress = false;
                                        File effectDir = new File(SummerEffectAdapter.this.cacheDir + File.separator + "summer_" + resNum);
                                        // The downloaded row is selected automatically, just as
                                        // when a downloaded row is tapped.
                                        SummerEffectAdapter.this.selectedIndex = position;
                                        EffectEntry entry = new EffectEntry("summer_" + resNum, effectDir.getPath(), "summer_" + resNum, "effect");
                                        if (SummerEffectAdapter.this.listener != null) {
                                            SummerEffectAdapter.this.listener.onEffectChanged(entry);
                                        }
                                        SummerEffectAdapter.this.notifyDataSetChanged();
                                        // Dismissal fires the dismiss listener below, which
                                        // broadcasts "start_sleep_timer".
                                        SummerEffectAdapter.this.downloadDialog.dismiss();
                                    }
                                }

                                @Override
                                public final void b(Response<File> response) {
                                    super.b(response);
                                    SummerEffectAdapter.this.downloadDialog.dismiss();
                                    OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.stop();
                                    holder.downloadIcon.setVisibility(View.VISIBLE);
                                    holder.redDot.setVisibility(View.GONE);
                                    PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + resNum, null).apply();
                                    File errorFile = response.a;
                                    if (errorFile != null && errorFile.exists()) {
                                        errorFile.delete();
                                    }
                                    if (RemoteConfigManager.testMode && SummerEffectAdapter.this.urls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                        Context cfgCon = SummerEffectAdapter.this.context;
                                        String tag = RemoteConfigManager.updateTag;
                                    } else {
                                        Context cfgCon = SummerEffectAdapter.this.context;
                                        String tag = RemoteConfigManager.updateTag;
                                    }
                                    // Replaces the list given to setUrls with
                                    // RemoteConfigManager's static list for the current mode, so
                                    // later taps use those URLs.
                                    if (RemoteConfigManager.testMode) {
                                        SummerEffectAdapter.this.urls = RemoteConfigManager.summerCnUrls;
                                    } else {
                                        SummerEffectAdapter.this.urls = RemoteConfigManager.summerUsUrls;
                                    }
                                    // Setting this makes the next download that takes over 30
                                    // seconds show the busy toast.
                                    RemoteConfigManager.updateInProgress = true;
                                    SummerEffectAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public final void b(Progress progress) {
                                    super.b(progress);
                                    progressBar.setProgress(Math.round(((((float) progress.currentSize) * 1.0f) / ((float) progress.totalSize)) * 100.0f));
                                    // At completion the hint switches to the Processing text. The
                                    // elapsed time is in whole seconds by integer division, so
                                    // 45900 ms gives 45.
                                    if (progress.currentSize == progress.totalSize) {
                                        hintText.setText(SummerEffectAdapter.this.context.getResources().getString(R.string.Processing));
                                        long downloadEndTime = System.currentTimeMillis();
                                        long diff = (downloadEndTime - downloadStartTime) / 1000;
                                        if (diff <= 30) {
                                            new StringBuilder().append(diff);
                                            Context context = SummerEffectAdapter.this.context;
                                        } else {
                                            // Only downloads over 30 seconds reach here. The toast
                                            // needs updateInProgress already true, so after a
                                            // clean state the first slow download only sets the
                                            // flag and a second one warns.
                                            if (RemoteConfigManager.updateInProgress) {
                                                try {
                                                    // Any exception thrown while showing the toast is
                                                    // swallowed so it cannot break the download
                                                    // callback.
                                                    ToastUtil.makeText(SummerEffectAdapter.this.context, "The server is busy, please try later").show();
                                                } catch (Exception e) {
                                                }
                                            }
                                            if (RemoteConfigManager.testMode && SummerEffectAdapter.this.urls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                Context canTag = SummerEffectAdapter.this.context;
                                                String tag = RemoteConfigManager.updateTag;
                                            } else {
                                                Context canTag2 = SummerEffectAdapter.this.context;
                                                String tag = RemoteConfigManager.updateTag;
                                            }
                                            // As on failure, the URL list is swapped for the
                                            // static list of the current mode.
                                            if (RemoteConfigManager.testMode) {
                                                SummerEffectAdapter.this.urls = RemoteConfigManager.summerCnUrls;
                                            } else {
                                                SummerEffectAdapter.this.urls = RemoteConfigManager.summerUsUrls;
                                            }
                                            RemoteConfigManager.updateInProgress = true;
                                        }
                                    }
                                }
                            });
                        }

                        // Cancelling resets the row like the failure path but deletes no file and
                        // leaves urls as they are; the rebind then shows the download icon again.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                SummerEffectAdapter.this.downloadDialog.dismiss();
                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redDot.setVisibility(View.GONE);
                                PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_" + resNum, null).apply();
                                SummerEffectAdapter.this.notifyDataSetChanged();
                            }
                        });

                        // Whatever closes the dialog (success, failure or cancel),
                        // "start_sleep_timer" is sent. It pairs with the "stop_sleep_timer" sent
                        // after the dialog is shown.
                        SummerEffectAdapter.this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                LocalBroadcastManager.getInstance(SummerEffectAdapter.this.context).sendBroadcast(new Intent("start_sleep_timer"));
                            }
                        });
                        // Any exception from showing the dialog again is swallowed, so the
                        // sleep-timer broadcast and red-dot clearing below still run.
                        try {
                            SummerEffectAdapter.this.downloadDialog.show();
                        } catch (Exception e2) {
                        }
                        LocalBroadcastManager.getInstance(SummerEffectAdapter.this.context).sendBroadcast(new Intent("stop_sleep_timer"));
                        // The red dot on rows above 20 is cleared only once a download actually
                        // starts, not on a tap without network.
                        if (resNum > 20) {
                            PreferenceManager.getDefaultSharedPreferences(SummerEffectAdapter.this.context).edit().putString("summer_red_point_" + resNum, "clear").apply();
                        }
                    }
                } else {
                    // Any exception from the toast is swallowed.
                    try {
                        ToastUtil.makeText(SummerEffectAdapter.this.context, "No network").show();
                    } catch (Exception e3) {
                    }
                }
            }
        });
    }
}
