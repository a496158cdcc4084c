/*
 * Shows a grid of downloadable effects, downloads one as a zip when it is tapped, and reports an
 * effect once it is on disk. The row count comes from RemoteConfigManager.newCount, and three
 * parallel lists (encrypted zip URLs, thumbnail URLs and derived effect names) are indexed by
 * adapter position. Each row's download state lives in default SharedPreferences under the effect
 * name: "downloaded", "downloading", or absent. Binding reconciles that state with the effect
 * folder on disk before choosing which icons to show. A tap either selects an installed effect
 * through the listener or starts an OkGo download whose callbacks unzip the file, update the state
 * and refresh the list.
 */
package com.drarivio.ios.main.glasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.base.common.crypto.StringDecryptor;
import com.base.common.toast.ToastUtil;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * Every size check below compares against RemoteConfigManager.newCount, so rows only get real data
 * once all lists have exactly that many entries.
 */
public final class EffectAdapter extends RecyclerView.Adapter {
    /**
     * Adapter position of the highlighted effect, or -1 when no row is selected.
     */
    public int selectedPosition = -1;
    /**
     * Holds encrypted URLs that are passed through StringDecryptor.decrypt before use, indexed by
     * adapter position.
     */
    ArrayList<String> zipUrls = new ArrayList<>();
    /**
     * Plain thumbnail URLs handed straight to Glide, at the same positions as zipUrls.
     */
    ArrayList<String> thumbnailUrls = new ArrayList<>();
    /**
     * Effect names taken from the decrypted zip URLs; each name is the folder name under effectDir
     * and the SharedPreferences key for that effect's download state.
     */
    public ArrayList<String> effectNames = new ArrayList<>();

    /**
     * Told about an effect only after its folder is known to be on disk, whether from a tap or
     * from a finished download.
     */
    EffectChangeListener listener;

    public interface EffectChangeListener {
        void onEffectSelected(EffectModel.EffectEntry effectEntry);
    }

    public final void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    public Context context;
    /**
     * Parent folder that holds one subfolder per installed effect, named after its effect name.
     */
    File effectDir;

    /**
     * The context may be null here; onBindViewHolder substitutes the application context in that
     * case.
     */
    public EffectAdapter(Context context) {
        this.context = context;
        this.effectDir = new File(StoragePaths.getOnlineEffectPath());

    }

    /**
     * Only one view type is used, so this defers to the default.
     */
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Inflates a face_item row and caches its child views on the holder, so binding never calls
     * findViewById again.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.face_item, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);

        viewHolder.thumbnail = (ImageView) view.findViewById(R.id.unsplash_image);
        viewHolder.container = (FrameLayout) view.findViewById(R.id.item_container);
        viewHolder.selectionBorder = (FrameLayout) view.findViewById(R.id.selection_border);
        viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.imageMore);
        viewHolder.loadingView = (RotateLoading) view.findViewById(R.id.loading_effect);
        viewHolder.nameText = (TextView) view.findViewById(R.id.tip_tx);
        viewHolder.newBadge = view.findViewById(R.id.image);
        viewHolder.overlayIcon = (ImageView) view.findViewById(R.id.face_new);

        return viewHolder;
    }

    /**
     * Sets -1 so that no position matches it in updateSelectionBorder, then redraws every row.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Sets the highlight without calling the listener; only taps and finished downloads report an
     * effect.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the URL lists for the current mode and rebuilds effectNames from the zip URLs. The
     * lists are kept by reference, so later changes the caller makes to them show up here.
     */
    public final void loadEffects(ArrayList<String> cnUrls, ArrayList<String> usUrls, ArrayList<String> cnThumbnails, ArrayList<String> usThumbnails) {
        // Once all three lists already have newCount entries, later calls return at once and keep
        // the current data.
        if (this.zipUrls.size() == RemoteConfigManager.newCount && this.thumbnailUrls.size() == RemoteConfigManager.newCount && effectNames.size() == RemoteConfigManager.newCount) {
            return;
        }

        effectNames.clear();

        // testMode picks the first pair of lists; otherwise the second pair is used.
        if (RemoteConfigManager.testMode) {
            this.zipUrls = cnUrls;
            this.thumbnailUrls = cnThumbnails;
        } else {
            this.zipUrls = usUrls;
            this.thumbnailUrls = usThumbnails;
        }

        // Names are built only when the zip list has exactly newCount entries; otherwise
        // effectNames stays empty, and rows show placeholders with no download state.
        if (this.zipUrls.size() == RemoteConfigManager.newCount) {
            for (int i = 0; i < this.zipUrls.size(); i++) {
                String url = StringDecryptor.decrypt(this.zipUrls.get(i)).toString().trim();
                // Takes the text after the last separator up to the last dot, so a decrypted URL
                // ending in "/effects/sparkle.zip" gives "sparkle". Each URL must end in a file
                // name with an extension, or substring throws.
                String nameWithExt = url.substring(url.lastIndexOf(File.separator) + 1, url.lastIndexOf("."));
                effectNames.add(nameWithExt);
            }
        }

        notifyDataSetChanged();
        return;

    }

    /**
     * The progress dialog for the download started most recently; its callbacks and cancel button
     * dismiss whichever dialog this field holds.
     */
    public Dialog downloadDialog;

    /**
     * Draws the thumbnail and selection border, reconciles the stored state, picks the icons for
     * that state, and installs the tap handler that selects or downloads the effect.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final EffectViewHolder holder = (EffectViewHolder) viewHolder;
        // Falls back to the application context so that the preferences and Glide calls below have
        // one.
        if (context == null) context = MyApplication.getContext();
        // Red badge keys count from 1, so position 0 reads "new_red_point_1".
        int page = position + 1;
        loadThumbnail(position, holder);
        updateSelectionBorder(position, holder);

        // Keep the stored download state in step with the effect folder on disk
        if (this.effectNames.size() == RemoteConfigManager.newCount) {
            String item = this.effectNames.get(position);
            File file = new File(this.effectDir + File.separator + item);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A folder on disk always wins: it marks the effect "downloaded" even if the stored
            // state said otherwise.
            if (file.exists() && file.isDirectory()) {
                prefs.edit().putString(item, "downloaded").apply();
            } else if (!("downloading".equals(prefs.getString(item, null)) && CameraStateHelper.IN_FLIGHT.contains(item))) {
                prefs.edit().putString(item, null).apply();
            }
        }

        // State is read back after the reconcile step above, so it already reflects the disk.
        if (this.effectNames.size() == RemoteConfigManager.newCount) {
            String item = this.effectNames.get(position);
            String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString(item, null);
            // A "downloaded" row shows no icons, and a "downloading" row shows only the spinner.
            // Any other non-null value changes nothing.
            if (downloadState != null) {
                if (downloadState.equals("downloaded")) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.newBadge.setVisibility(View.GONE);
                } else if (downloadState.equals("downloading")) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.newBadge.setVisibility(View.GONE);

                }
            } else {
                // With no stored state, the row offers a download: spinner off, download icon on.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // Only the first newRedPointCount rows can show the new badge. It stays hidden for
                // good once that row's red point key holds "clear", which happens on its first
                // download tap.
                if (RemoteConfigManager.newRedPointCount != 0) {
                    if (position < RemoteConfigManager.newRedPointCount) {
                        String pointState = PreferenceManager.getDefaultSharedPreferences(context).getString("new_red_point_" + page, "");
                        if (pointState.equals("clear")) {
                            holder.newBadge.setVisibility(View.GONE);
                        } else {
                            holder.newBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // The lambda keeps this bind's position and holder, and re-reads the stored state on each
        // tap rather than using the value computed above.
        holder.container.setOnClickListener(view -> {
            if (this.effectNames.size() == RemoteConfigManager.newCount) {
                String item = this.effectNames.get(position);
                String downloadState = PreferenceManager.getDefaultSharedPreferences(context).getString(item, null);
                // An installed effect is selected and reported only if its folder still exists.
                if (downloadState != null && downloadState.equals("downloaded")) {
                    File file = new File(this.effectDir + File.separator + item);
                    if (file.exists() && file.isDirectory()) {
                        this.selectedPosition = position;
                        EffectModel.EffectEntry effect = new EffectModel.EffectEntry(
                                item,
                                file.getPath(),
                                item,
                                "effect"
                        );
                        if (this.listener != null) {
                            this.listener.onEffectSelected(effect);
                        }
                        notifyDataSetChanged();
                    } else {
                        // The folder has gone, so the highlight is dropped and the state cleared;
                        // the next tap on this row starts a fresh download.
                        clearSelection();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(item, null).apply();
                    }
                    return;
                }

                // The network check comes after the installed case, so installed effects still
                // work offline. ToastUtil failures are swallowed.
                if (!RemoteConfigManager.isNetworkAvailable(context)) {
                    try {
                        ToastUtil.makeText(context, "No network").show();
                    } catch (Exception e) {
                    }
                    return;
                }

                // A tap while the state is "downloading" matches no branch and does nothing, which
                // prevents a second download of the same effect.
                if (downloadState == null) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.newBadge.setVisibility(View.GONE);
                    // Marks the effect before the request starts, so a rebind during the download
                    // keeps the spinner, together with the IN_FLIGHT entry added next.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(item, "downloading").apply();
                    CameraStateHelper.IN_FLIGHT.add(item);

                    // Milliseconds at the start of the download, used by the progress callback to
                    // measure how long it took.
                    long startTime = System.currentTimeMillis();
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    View dialogView = View.inflate(context, R.layout.update_dialog_layout, null);
                    ImageView thumbnail = (ImageView) dialogView.findViewById(R.id.update_preview_image);
                    ImageView cancel = (ImageView) dialogView.findViewById(R.id.progress_circular);
                    TextView progressText = (TextView) dialogView.findViewById(R.id.search_close_btn);
                    NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_progress_bar);
                    builder.setView(dialogView);
                    builder.create();


                    downloadDialog = builder.show();

                    // The dialog preview uses the same Glide settings and placeholder rules as
                    // loadThumbnail.
                    if (this.thumbnailUrls.size() == RemoteConfigManager.newCount) {
                        Glide.with(context).load(this.thumbnailUrls.get(position))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .dontAnimate()
                                .placeholder(R.drawable.placeholder_image)
                                .error(R.drawable.placeholder_image)
                                .thumbnail(0.2f)
                                .into(thumbnail);
                    } else {
                        thumbnail.setImageResource(R.drawable.placeholder_image);
                    }

                    // The request is only made when zipUrls has an entry at this position;
                    // otherwise the dialog stays open with the spinner running.
                    if (this.zipUrls.size() > 0 && this.zipUrls.size() > position) {
                        // The request is tagged with the position, and cancellation later passes
                        // that same position to OkGo.a().a. The zip is written as "<name>.zip" in
                        // a subfolder of the public Downloads directory.
                        String decodedUrl = StringDecryptor.decrypt(this.zipUrls.get(position));
                        ((GetRequest) OkGo.a(decodedUrl).tag(position))
                                .execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", item + ".zip") {

                                    // Receives a Progress and converts the byte counts to a whole
                                    // percent for the bar.
                                    @Override
                                    public final void b(Progress progress) {
                                        super.b(progress);
                                        // Multiplying by 1.0f forces float division, so 512 of
                                        // 2048 bytes gives 0.25, which rounds to 25.
                                        float progressValue = 1.0f * progress.currentSize / progress.totalSize;
                                        int progressPercent = Math.round(progressValue * 100);
                                        progressBar.setProgress(progressPercent);

                                        // This block runs only when every byte has arrived, and it
                                        // switches the dialog text to the success string.
                                        if (progress.currentSize == progress.totalSize) {
                                            progressText.setText(context.getResources().getString(R.string.effect_progress_success));
                                            long currentTime = System.currentTimeMillis();
                                            // Whole seconds, truncated: 45,300 ms gives 45.
                                            long duration = (currentTime - startTime) / 1000;
                                            // Downloads that finish within 30 seconds stop here;
                                            // slower ones go on to the handling below.
                                            if (duration <= 30) {
                                                Context ctx = context;
                                                String.valueOf(duration);
                                                return;
                                            }
                                            Context ctx = context;

                                            // The busy toast appears only if an earlier slow
                                            // download or failure set updateInProgress and no
                                            // successful response has cleared it since.
                                            if (RemoteConfigManager.updateInProgress) {
                                                try {
                                                    ToastUtil.makeText(context, "The server is busy, please try later").show();
                                                } catch (Exception e) {
                                                }
                                            }

                                            if (RemoteConfigManager.testMode) {
                                                if (zipUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                    Context tagContext = context;
                                                    String tag = RemoteConfigManager.updateTag;
                                                } else {
                                                    Context tagContext = context;
                                                    String tag = RemoteConfigManager.updateTag;
                                                }
                                            }

                                            if (RemoteConfigManager.testMode) {
                                                zipUrls = RemoteConfigManager.summerCnUrls;
                                            } else {
                                                zipUrls = RemoteConfigManager.summerUsUrls;
                                            }

                                            // The next slow completion will show the busy toast
                                            // until a successful response resets this flag.
                                            RemoteConfigManager.updateInProgress = true;

                                        }
                                    }

                                    // Receives the finished response; all work is gated on
                                    // response.c().
                                    @Override
                                    public final void a(Response<File> response) {
                                        // When response.c() is false, nothing happens here: the
                                        // spinner, stored state and dialog are left as they are.
                                        if (response.c()) {
                                            holder.loadingView.setVisibility(View.GONE);
                                            holder.loadingView.stop();
                                            holder.downloadIcon.setVisibility(View.GONE);
                                            // Unzips the file before the state becomes
                                            // "downloaded", then deletes the zip so only the
                                            // unpacked effect remains.
                                            EffectApplier.unzipFile(response.a.getAbsolutePath());
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(item, "downloaded").apply();
                                            File downloadedFile = response.a;
                                            if (downloadedFile != null && downloadedFile.exists()) {
                                                downloadedFile.delete();
                                            }
                                            // A successful response clears the flag that triggers
                                            // the busy toast.
                                            RemoteConfigManager.updateInProgress = false;

                                            // Points at effectDir plus the name, the same folder
                                            // that binding and tapping look for.
                                            File file = new File(effectDir + File.separator + item);

                                            // A finished download is selected and reported at
                                            // once, just like tapping an installed effect.
                                            selectedPosition = position;
                                            EffectModel.EffectEntry effect = new EffectModel.EffectEntry(
                                                    item,
                                                    file.getPath(),
                                                    item,
                                                    "effect"
                                            );

                                            if (listener != null) {
                                                listener.onEffectSelected(effect);
                                            }

                                            EffectAdapter.this.notifyDataSetChanged();
                                            downloadDialog.dismiss();
                                        }

                                    }

                                    // Receives a failed response: it closes the dialog, stops the
                                    // tagged request, restores the download icon, clears the state
                                    // and deletes any partial file.
                                    @Override
                                    public final void b(Response<File> response) {
                                        super.b(response);
                                        downloadDialog.dismiss();
                                        // Passes the position the request was tagged with.
                                        OkGo.a().a(position);
                                        holder.loadingView.setVisibility(View.GONE);
                                        holder.loadingView.stop();
                                        holder.downloadIcon.setVisibility(View.VISIBLE);
                                        holder.newBadge.setVisibility(View.GONE);
                                        // Clearing the state lets the row offer the download again
                                        // on the next tap.
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(item, null).apply();
                                        File downloadedFile = response.a;
                                        if (downloadedFile != null && downloadedFile.exists()) {
                                            downloadedFile.delete();
                                        }

                                        if (RemoteConfigManager.testMode) {
                                            if (zipUrls.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                Context tagContext = context;
                                                String tag = RemoteConfigManager.updateTag;
                                            } else {
                                                Context tagContext = context;
                                                String tag = RemoteConfigManager.updateTag;
                                            }
                                        }

                                        if (RemoteConfigManager.testMode) {
                                            zipUrls = RemoteConfigManager.summerCnUrls;
                                        } else {
                                            zipUrls = RemoteConfigManager.summerUsUrls;
                                        }

                                        RemoteConfigManager.updateInProgress = true;
                                        EffectAdapter.this.notifyDataSetChanged();
                                    }
                                });
                    }


                    // The close icon stops the tagged request and restores the row's download icon
                    // and state, so the user can tap to try again.
                    cancel.setOnClickListener(view1 -> {
                        downloadDialog.dismiss();
                        OkGo.a().a(position);
                        holder.loadingView.setVisibility(View.GONE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.newBadge.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(item, null).apply();
                        notifyDataSetChanged();
                    });

                    // Pairs with the "stop_sleep_timer" broadcast below: local receivers are told
                    // to stop while the dialog is up and to start again when it closes, whichever
                    // path dismisses it.
                    downloadDialog.setOnDismissListener(dialog -> LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer")));

                    try {
                        downloadDialog.show();
                    } catch (Exception e) {
                    }

                    // Sent after the dialog is shown, for the whole time the download runs.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));

                    // The first download tap clears this row's red point key, so later binds keep
                    // its badge hidden.
                    if (RemoteConfigManager.newRedPointCount != 0) {
                        if (position < RemoteConfigManager.newRedPointCount) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("new_red_point_" + page, "clear").apply();
                        }
                    }

                    return;
                }
            }
        });

    }

    /**
     * Uses Glide with full disk caching and a 20% preview, but only when the thumbnail list
     * matches newCount; otherwise the placeholder is shown.
     */
    private void loadThumbnail(int position, EffectViewHolder holder) {
        if (this.thumbnailUrls.size() == RemoteConfigManager.newCount) {
            Glide.with(context).load(this.thumbnailUrls.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .thumbnail(0.2f)
                    .into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.placeholder_image);
        }
    }

    /**
     * Resource 0 removes the background, so only the selected row shows the indicator line.
     */
    private void updateSelectionBorder(int position, EffectViewHolder holder) {
        if (position == this.selectedPosition) {
            holder.selectionBorder.setBackgroundResource(R.drawable.selection_indicator_line);
        } else {
            holder.selectionBorder.setBackgroundResource(0);
        }
    }

    /**
     * Holds the row's child views; onCreateViewHolder fills the fields after construction.
     */
    final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout container;
        public FrameLayout selectionBorder;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView nameText;
        public View newBadge;
        public ImageView overlayIcon;

        public EffectViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The count comes from remote config, not from the lists, so the lists must reach newCount
     * entries before their positions are read.
     */
    @Override
    public final int getItemCount() {
        return RemoteConfigManager.newCount;
    }
}
