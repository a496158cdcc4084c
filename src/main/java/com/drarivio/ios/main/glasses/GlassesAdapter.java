/*
 * Shows a list of downloadable glasses effects, one row per 1-based effect number, and lets the
 * user pick one. Each row's thumbnail comes through Glide from a decrypted base URL plus the
 * number and ".png". Its state lives in default SharedPreferences under "glasses_N" as
 * "downloading", "downloaded" or absent, and each bind first reconciles it with the folder
 * glassesDir/glasses_N and the CameraStateHelper.IN_FLIGHT set. Tapping a downloaded row hands an
 * EffectEntry for that folder to the listener. Otherwise the tap starts an OkGo zip download with
 * a progress dialog, unzips the file with EffectApplier, marks it downloaded and selects it.
 */
package com.drarivio.ios.main.glasses;

import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static com.base.common.toast.ToastUtil.makeText;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.base.common.crypto.StringDecryptor;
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
 * Row count and the click cut-off follow RemoteConfigManager.glassesCount and testMode, which this
 * adapter reads on every call rather than caching.
 */
public final class GlassesAdapter extends RecyclerView.Adapter {
    /**
     * Used for preferences, Glide, dialogs and broadcasts; onBindViewHolder swaps in the
     * application context if this is null.
     */
    public Context context;
    /**
     * Adapter position of the highlighted row, or -1 for none; compared with each row's position
     * at bind time.
     */
    public int selectedPosition = -1;
    /**
     * May stay null; every call site checks it before notifying.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * Encrypted download URLs indexed by adapter position (not by effect number), decrypted only
     * when a request is built. While it holds no entry for a position, tapping that undownloaded
     * row shows the spinner and dialog but sends no request.
     */
    ArrayList<String> glassesNames = new ArrayList<>();
    /**
     * Root folder of the unpacked effects, read once from StoragePaths in the constructor.
     */
    File glassesDir;
    /**
     * One dialog field for the whole adapter; each new download overwrites it, and the callbacks
     * read it when they run, so they act on the dialog shown most recently.
     */
    public Dialog progressDialog;

    /**
     * Receives the entry built from the effect name "glasses_N", its folder path and the type
     * "effect".
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectModel.EffectEntry entry);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.effectChangeListener = listener;
    }

    /**
     * Clears the highlight and rebinds every row; the click handlers call it when preferences say
     * "downloaded" but the folder is gone.
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    /**
     * No range check: a value matching no row simply leaves every row unhighlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Its fields are filled by onCreateViewHolder after construction, not by this constructor.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout clickArea;
        public FrameLayout selectedBackground;
        public ImageView thumbnail;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView titleText;
        public View redPointView;
        public ImageView badgeIcon;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * glassesDir is fixed here, so a later change to the storage path is not seen by this adapter.
     */
    public GlassesAdapter(Context context) {
        this.context = context;
        glassesDir = new File(StoragePaths.getOnlineEffectPath());
    }

    /**
     * Falls back to RecyclerView's default, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Keeps a reference to whichever list matches testMode rather than copying it, then rebinds
     * every row so clicks use the new URLs.
     */
    public void setGlassesNames(ArrayList<String> cn, ArrayList<String> us) {
        if (RemoteConfigManager.testMode) {
            this.glassesNames = cn;
        } else {
            this.glassesNames = us;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent supplies layout params while RecyclerView itself
        // attaches the row.
        View view = LayoutInflater.from(context).inflate(2131361944, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // All lookups happen once per holder, so each bind only updates the views it already
        // holds.
        holder.thumbnail = (ImageView) view.findViewById(2131230999);
        holder.clickArea = (FrameLayout) view.findViewById(2131230997);
        holder.selectedBackground = (FrameLayout) view.findViewById(2131230995);
        holder.downloadIcon = (ImageView) view.findViewById(2131230982);
        holder.loadingView = (RotateLoading) view.findViewById(2131231314);
        holder.titleText = (TextView) view.findViewById(2131230984);
        holder.redPointView = view.findViewById(2131231344);
        holder.badgeIcon = (ImageView) view.findViewById(2131231301);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder creates only this adapter's ViewHolder, so the cast always matches.
        ViewHolder holder = (ViewHolder) viewHolder;
        // Fallback so the preference and Glide calls below always get a context.
        if (context == null) {
            context = MyApplication.getAppContext();
        }

        // Effect numbers are 1-based: position 0 binds "glasses_1" and loads the base URL plus
        // "1.png"; position 19 binds "glasses_20".
        int number = position + 1;
        // The same base URL, chosen by testMode, is reused for the preview in the download dialog,
        // so both images come from one address per number.
        if (RemoteConfigManager.testMode) {
            Glide.with(context)
                    .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayWdEJeodusN2Gjh+xXmO4EQgjQYcSkPZJEmjZRLbEL6t1SjK9p124paAyuswUPJuU4=") + number + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(2131165803)
                    .error(2131165803)
                    .thumbnail(0.2f)
                    .into(holder.thumbnail);
        } else {
            Glide.with(context)
                    .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQN4reG6tvvvO+kHVwKXeKc2iym5aEEdVmxCKdYbqtZXJyhdZ5D14dE5LRnEs0ruk0k=") + number + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(2131165803)
                    .error(2131165803)
                    .thumbnail(0.2f)
                    .into(holder.thumbnail);
        }

        // Resource 0 clears the background, which matters because recycled holders may still carry
        // a previous highlight.
        if (position == selectedPosition) {
            holder.selectedBackground.setBackgroundResource(2131165404);
        } else {
            holder.selectedBackground.setBackgroundResource(0);
        }

        // The folder glassesDir/glasses_N on disk decides the stored status on every bind. If the
        // folder exists the status becomes "downloaded", otherwise it is cleared unless this
        // process is downloading it.
        File resource = new File(glassesDir + File.separator + "glasses_" + number);
        if (resource.exists() && resource.isDirectory()) {
            getDefaultSharedPreferences(context).edit()
                    .putString("glasses_" + number, "downloaded").apply();
        } else if (!("downloading".equals(getDefaultSharedPreferences(context).getString("glasses_" + number, null))
                && CameraStateHelper.IN_FLIGHT.contains("glasses_" + number))) {
            // Writing null through putString removes the key, so the read below returns the
            // default null.
            getDefaultSharedPreferences(context).edit()
                    .putString("glasses_" + number, null).apply();
        }

        // apply() updates the in-memory preferences at once, so this read already sees the value
        // reconciled above.
        String status = getDefaultSharedPreferences(context)
                .getString("glasses_" + number, null);
        // A download is running: spinner shown and started, download icon and red point hidden.
        if (status != null && status.equals("downloading")) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPointView.setVisibility(View.GONE);
        } else if (status != null && status.equals("downloaded")) {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.redPointView.setVisibility(View.GONE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // Rows numbered 20 or less never reach the red-point lookup in this branch.
            if (number > 20) {
                String red = getDefaultSharedPreferences(context)
                        .getString("glasses_red_point_" + number, "");
                // The "clear" value is written when the user first taps to download a row numbered
                // above 20.
                if (red.equals("clear")) {
                    holder.redPointView.setVisibility(View.GONE);
                } else {
                    holder.redPointView.setVisibility(View.VISIBLE);
                }
            }
        }

        // With glassesCount below 20 the cut-off below is the fixed number 15, not glassesCount.
        // For example, glassesCount 12 gives 17 rows: numbers 1 to 15 are clickable and 16 and 17
        // show the placeholder.
        if (RemoteConfigManager.glassesCount < 20) {
            // Items past the 15th show a placeholder and get no click handler
            if (number > 15) {
                // This replaces the remote thumbnail requested above for the same holder, and the
                // status views set earlier are hidden again.
                Glide.with(context)
                        .load("")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(2131166192)
                        .error(2131166192)
                        .thumbnail(0.2f)
                        .into(holder.thumbnail);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.GONE);
                holder.redPointView.setVisibility(View.GONE);
            }
            if (number < 16) {
                // The listener is rebuilt on every bind and captures position and number from that
                // bind.
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status is read again at tap time, because a download may have finished
                        // or failed since the bind.
                        String status = getDefaultSharedPreferences(context)
                                .getString("glasses_" + number, null);
                        File file = new File(glassesDir + File.separator + "glasses_" + number);
                        
                        // The downloaded check comes before the network check, so an effect
                        // already on disk can be selected offline.
                        if (status != null && status.equals("downloaded")) {
                            // If the folder was deleted since the bind, the stale "downloaded"
                            // mark is removed and the highlight cleared instead of sending a
                            // missing path to the listener.
                            if (file.exists() && file.isDirectory()) {
                                selectedPosition = position;
                                EffectModel.EffectEntry entry = new EffectModel.EffectEntry("glasses_"+number, file.getPath(), "glasses_"+number,
                                        "effect");
                                if (effectChangeListener != null) {
                                    effectChangeListener.onEffectChanged(entry);
                                }
                                // Rebinding moves the highlight to the tapped row.
                                notifyDataSetChanged();
                            } else {
                                getDefaultSharedPreferences(context).edit()
                                        .putString("glasses_" + number, null).apply();
                                resetSelection();
                            }
                            return;
                        }
                        
                        // The toast is wrapped in try/catch so a failure to show it cannot break
                        // the click; the tap then does nothing more.
                        if (!RemoteConfigManager.isNetworkAvailable(context)) {
                            try {
                                makeText(context, "No network").show();
                            } catch (Exception e) {
                            }
                            return;
                        }
                        
                        // Only an absent status starts a download; a second tap while the status
                        // is "downloading" falls through and is ignored.
                        if (status == null) {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            holder.redPointView.setVisibility(View.GONE);
                            // The status and the IN_FLIGHT entry are both set before the request,
                            // so a rebind during the download keeps the spinner: the
                            // reconciliation above keeps "downloading" only when both are present.
                            getDefaultSharedPreferences(context).edit()
                                    .putString("glasses_" + number, "downloading").apply();
                            CameraStateHelper.IN_FLIGHT.add("glasses_" + number);
                            
                            // Start time for the download duration checked in downloadProgress.
                            final long startTime = System.currentTimeMillis();
                            android.support.v7.app.AlertDialog.Builder builder =
                                    new android.support.v7.app.AlertDialog.Builder(context);
                            // From the inflated dialog layout the code uses a preview image, a
                            // cancel button, a title text and a NumberProgressBar, each by the
                            // role it plays below.
                            View dialogView = View.inflate(context, R.layout.update_dialog_layout, null);
                            ImageView previewImage = (ImageView) dialogView.findViewById(2131231238);
                            ImageView cancelBtn = (ImageView) dialogView.findViewById(android.support.v7.appcompat.R.id.progress_circular);
                            TextView title = (TextView) dialogView.findViewById(R.id.search_close_btn);
                            NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(2131231266);
                            
                            builder.setView(dialogView);
                            builder.create();
                            // The dialog returned by show() is the one kept in progressDialog;
                            // every callback and the cancel button act on that field.
                            progressDialog = builder.show();
                            
                            if (RemoteConfigManager.testMode) {
                                Glide.with(context)
                                        .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayWdEJeodusN2Gjh+xXmO4EQgjQYcSkPZJEmjZRLbEL6t1SjK9p124paAyuswUPJuU4=") + number + ".png")
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .dontAnimate()
                                        .thumbnail(0.5f)
                                        .into(previewImage);
                            } else {
                                Glide.with(context)
                                        .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQN4reG6tvvvO+kHVwKXeKc2iym5aEEdVmxCKdYbqtZXJyhdZ5D14dE5LRnEs0ruk0k=") + number + ".png")
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .dontAnimate()
                                        .thumbnail(0.5f)
                                        .into(previewImage);
                            }
                            
                            // Guard against an empty or short URL list: position must index an
                            // existing entry.
                            if (glassesNames.size() > 0 && glassesNames.size() > position) {
                                ((GetRequest) OkGo
                                        .get(StringDecryptor.decrypt((String) glassesNames.get(position)))
                                        .tag(Integer.valueOf(position)))
                                        .execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", "glasses_" + number + ".zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                // Nothing is done for a response that is not
                                                // successful, so the spinner and dialog stay as they
                                                // were.
                                                if (response.isSuccessful()) {
                                                    holder.loadingView.setVisibility(View.GONE);
                                                    holder.loadingView.stop();

                                                    String path = response.body().getAbsolutePath();
                                                    StringBuilder assetName = new StringBuilder("glasses_").append(number);
                                                    // The zip is unpacked first; the code then assumes
                                                    // the effect sits at glassesDir/glasses_N when it
                                                    // builds the entry below.
                                                    EffectApplier.unzipFile(path);

                                                    getDefaultSharedPreferences(context).edit()
                                                            .putString("glasses_" + number, "downloaded").apply();

                                                    // The zip is deleted only after the status is saved
                                                    // as "downloaded"; from then on only the unpacked
                                                    // folder counts.
                                                    File downloadedFile = response.body();
                                                    if (downloadedFile != null && downloadedFile.exists()) {
                                                        downloadedFile.delete();
                                                    }

                                                    // Cleared on success; onError and slow downloads set
                                                    // it true, and while it is true a later slow
                                                    // download shows the busy toast.
                                                    RemoteConfigManager.updateInProgress = false;
                                                    File effectDir =
                                                            new File(glassesDir + File.separator + "glasses_" + number);
                                                    // A finished download is selected at once, as if the
                                                    // user had tapped the row again.
                                                    selectedPosition = position;
                                                    EffectModel.EffectEntry entry = new EffectModel.EffectEntry("glasses_"+number, effectDir.getPath(), "glasses_"+
                                                            number, "effect");
                                                    if (effectChangeListener != null) {
                                                        effectChangeListener.onEffectChanged(entry);
                                                    }
                                                    notifyDataSetChanged();
                                                    // Dismissing fires the dismiss listener set below,
                                                    // which sends "start_sleep_timer".
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            
                                            @Override
                                            public void onError(Response<File> response) {
                                                // Undoes the click's setup: the dialog closes, the
                                                // tagged request is cancelled, the download icon
                                                // returns and the status key is removed so the next
                                                // tap retries.
                                                super.onError(response);
                                                progressDialog.dismiss();
                                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                                holder.loadingView.setVisibility(View.GONE);
                                                holder.loadingView.stop();
                                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                                holder.redPointView.setVisibility(View.GONE);
                                                getDefaultSharedPreferences(context).edit()
                                                        .putString("glasses_" + number, null).apply();
                                                
                                                // The partially written zip, if any, is deleted so a
                                                // retry starts from an empty file.
                                                File downloadedFile = response.body();
                                                if (downloadedFile != null && downloadedFile.exists()) {
                                                    downloadedFile.delete();
                                                }

                                                // The values read in both branches are not used
                                                if (RemoteConfigManager.testMode && glassesNames.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                    Context ctx = context;
                                                    String key = RemoteConfigManager.configKey;
                                                } else {
                                                    Context ctx = context;
                                                    String key = RemoteConfigManager.configKey;
                                                }
                                                
                                                // The URL list is reloaded from RemoteConfigManager
                                                // for the current testMode, so a retry decrypts
                                                // whatever those lists hold now.
                                                if (RemoteConfigManager.testMode) {
                                                    glassesNames = RemoteConfigManager.glassesCnUrls;
                                                } else {
                                                    glassesNames = RemoteConfigManager.glassesUsUrls;
                                                }
                                                RemoteConfigManager.updateInProgress = true;
                                                // Rebinding refreshes every row; with the status key
                                                // gone this row shows the download icon.
                                                notifyDataSetChanged();
                                            }
                                            
                                            @Override
                                            public void downloadProgress(Progress progress) {
                                                super.downloadProgress(progress);
                                                // Percent is currentSize / totalSize * 100, rounded:
                                                // 512000 of 2048000 bytes gives 25. With totalSize 0
                                                // the float division yields NaN or infinity, which
                                                // Math.round turns into 0 or Integer.MAX_VALUE.
                                                int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f);
                                                progressBar.setProgress(percent);
                                                
                                                // Runs once the byte counts are equal, that is, when
                                                // the whole file has arrived; the title switches to
                                                // a string resource.
                                                if (progress.currentSize == progress.totalSize) {
                                                    title.setText(context.getResources().getString(2131493015));
                                                    // Whole seconds by integer division: 30999 ms gives
                                                    // 30, which returns early, while 31000 ms gives 31
                                                    // and goes on.
                                                    long costTime = (System.currentTimeMillis() - startTime) / 1000;
                                                    if (costTime <= 30) {
                                                        Context ctx = context;
                                                        String.valueOf(costTime);
                                                        return;
                                                    }
                                                    
                                                    Context ctx = context;
                                                    // The busy toast shows only if an earlier error or
                                                    // slow download left the flag true; for example, a
                                                    // first 40-second download shows nothing and sets
                                                    // the flag, and a second slow one then shows the
                                                    // toast.
                                                    if (RemoteConfigManager.updateInProgress) {
                                                        try {
                                                            makeText(context, "The server is busy, please try later").show();
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    
                                                    if (RemoteConfigManager.testMode && glassesNames.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                        Context currentContext = context;
                                                        String key = RemoteConfigManager.configKey;
                                                    } else {
                                                        Context currentContext = context;
                                                        String key = RemoteConfigManager.configKey;
                                                    }
                                                    
                                                    if (RemoteConfigManager.testMode) {
                                                        glassesNames = RemoteConfigManager.glassesCnUrls;
                                                    } else {
                                                        glassesNames = RemoteConfigManager.glassesUsUrls;
                                                    }
                                                    // The flag is set after the toast check, so a slow
                                                    // download only affects later downloads.
                                                    RemoteConfigManager.updateInProgress = true;
                                                }
                                            }
                                        });
                            }
                            
                            // Cancel mirrors onError without deleting a file: dialog closed,
                            // request stopped by its tag, icon restored, status key removed, then
                            // all rows rebound.
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    progressDialog.dismiss();
                                    OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.stop();
                                    holder.downloadIcon.setVisibility(View.VISIBLE);
                                    holder.redPointView.setVisibility(View.GONE);
                                    getDefaultSharedPreferences(context).edit()
                                            .putString("glasses_" + number, null).apply();
                                    notifyDataSetChanged();
                                }
                            });
                            
                            // Pairs with the "stop_sleep_timer" broadcast sent below, so every way
                            // of closing the dialog re-sends "start_sleep_timer".
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                                }
                            });
                            
                            try {
                                // Any exception from showing the dialog is swallowed so the click
                                // can go on to send the broadcast.
                                progressDialog.show();
                            } catch (Exception e) {
                            }
                            
                            // Sent after the dialog is set up; the dismiss listener above sends
                            // "start_sleep_timer" when the dialog closes.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                            // Persists "clear" so later binds of rows above 20 stop showing the
                            // red point even if this download fails.
                            if (number > 20) {
                                getDefaultSharedPreferences(context).edit()
                                        .putString("glasses_red_point_" + number, "clear").apply();
                            }
                        }
                    }
                });
            }
        } else {
            // With glassesCount 20 or more every row gets this handler; it runs the same flow as
            // the handler for numbers 1 to 15 above.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so a status changed by a download that finished after the
                    // bind is honoured.
                    String status = getDefaultSharedPreferences(context)
                            .getString("glasses_" + number, null);
                    File file = new File(glassesDir + File.separator + "glasses_" + number);
                    
                    // A row already on disk is selected without any network access.
                    if (status != null && status.equals("downloaded")) {
                        if (file.exists() && file.isDirectory()) {
                            selectedPosition = position;
                            EffectModel.EffectEntry entry = new EffectModel.EffectEntry("glasses_"+number, file.getPath(), "glasses_"+number,
                                    "effect");
                            if (effectChangeListener != null) {
                                effectChangeListener.onEffectChanged(entry);
                            }
                            notifyDataSetChanged();
                        } else {
                            // The stale "downloaded" mark is removed so the next bind shows the
                            // download icon for this row.
                            getDefaultSharedPreferences(context).edit()
                                    .putString("glasses_" + number, null).apply();
                            resetSelection();
                        }
                        return;
                    }
                    
                    if (!RemoteConfigManager.isNetworkAvailable(context)) {
                        try {
                            makeText(context, "No network").show();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    
                    // Taps while the status is "downloading" change nothing.
                    if (status == null) {
                        holder.loadingView.setVisibility(View.VISIBLE);
                        holder.loadingView.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.redPointView.setVisibility(View.GONE);
                        // The saved status and the IN_FLIGHT entry together keep the spinner
                        // visible across rebinds until the download ends.
                        getDefaultSharedPreferences(context).edit()
                                .putString("glasses_" + number, "downloading").apply();
                        CameraStateHelper.IN_FLIGHT.add("glasses_" + number);
                        
                        final long startTime = System.currentTimeMillis();
                        android.support.v7.app.AlertDialog.Builder builder =
                                new android.support.v7.app.AlertDialog.Builder(context);
                        View dialogView = View.inflate(context, R.layout.update_dialog_layout, null);
                        ImageView previewImage = (ImageView) dialogView.findViewById(2131231238);
                        ImageView cancelBtn = (ImageView) dialogView.findViewById(android.support.v7.appcompat.R.id.progress_circular);
                        TextView title = (TextView) dialogView.findViewById(R.id.search_close_btn);
                        NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(2131231266);
                        
                        builder.setView(dialogView);
                        builder.create();
                        // This dialog replaces any earlier one in progressDialog, so the callbacks
                        // below dismiss the one shown last.
                        progressDialog = builder.show();
                        
                        if (RemoteConfigManager.testMode) {
                            Glide.with(context)
                                    .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayWdEJeodusN2Gjh+xXmO4EQgjQYcSkPZJEmjZRLbEL6t1SjK9p124paAyuswUPJuU4=") + number + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.5f)
                                    .into(previewImage);
                        } else {
                            Glide.with(context)
                                    .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQN4reG6tvvvO+kHVwKXeKc2iym5aEEdVmxCKdYbqtZXJyhdZ5D14dE5LRnEs0ruk0k=") + number + ".png")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .dontAnimate()
                                    .thumbnail(0.5f)
                                    .into(previewImage);
                        }
                        
                        // No request is sent unless glassesNames has an entry for this position.
                        if (glassesNames.size() > 0 && glassesNames.size() > position) {
                            ((GetRequest) OkGo
                                    .get(StringDecryptor.decrypt((String) glassesNames.get(position)))
                                    .tag(Integer.valueOf(position)))
                                    .execute(new FileCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "os13camera", "glasses_" + number + ".zip") {
                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            if (response.isSuccessful()) {
                                                holder.loadingView.setVisibility(View.GONE);
                                                holder.loadingView.stop();

                                                String path = response.body().getAbsolutePath();
                                                StringBuilder assetName = new StringBuilder("glasses_").append(number);
                                                // Extraction happens before the status is set to
                                                // "downloaded", so the next bind's folder check
                                                // matches the stored status.
                                                EffectApplier.unzipFile(path);

                                                getDefaultSharedPreferences(context).edit()
                                                        .putString("glasses_" + number, "downloaded").apply();

                                                File downloadedFile = response.body();
                                                if (downloadedFile != null && downloadedFile.exists()) {
                                                    downloadedFile.delete();
                                                }

                                                // Success clears the flag, so the next slow
                                                // completion shows no busy toast.
                                                RemoteConfigManager.updateInProgress = false;
                                                File effectDir =
                                                        new File(glassesDir + File.separator + "glasses_" + number);
                                                selectedPosition = position;
                                                EffectModel.EffectEntry entry = new EffectModel.EffectEntry("glasses_"+number, effectDir.getPath(), "glasses_"+
                                                        number, "effect");
                                                if (effectChangeListener != null) {
                                                    effectChangeListener.onEffectChanged(entry);
                                                }
                                                notifyDataSetChanged();
                                                // The dismiss here sends "start_sleep_timer" through
                                                // the listener set below.
                                                progressDialog.dismiss();
                                            }
                                        }
                                        
                                        @Override
                                        public void onError(Response<File> response) {
                                            super.onError(response);
                                            progressDialog.dismiss();
                                            // Cancelling by the position tag also stops any other
                                            // request tagged with the same position.
                                            OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                            holder.loadingView.setVisibility(View.GONE);
                                            holder.loadingView.stop();
                                            holder.downloadIcon.setVisibility(View.VISIBLE);
                                            holder.redPointView.setVisibility(View.GONE);
                                            // The status key is removed, so the next tap starts a
                                            // new download.
                                            getDefaultSharedPreferences(context).edit()
                                                    .putString("glasses_" + number, null).apply();
                                            
                                            File downloadedFile = response.body();
                                            if (downloadedFile != null && downloadedFile.exists()) {
                                                downloadedFile.delete();
                                            }

                                            // The values read in both branches are not used
                                            if (RemoteConfigManager.testMode && glassesNames.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                Context ctx = context;
                                                String key = RemoteConfigManager.configKey;
                                            } else {
                                                Context ctx = context;
                                                String key = RemoteConfigManager.configKey;
                                            }
                                            
                                            // The URL list is reloaded from RemoteConfigManager
                                            // for the current testMode before the rows are
                                            // rebound.
                                            if (RemoteConfigManager.testMode) {
                                                glassesNames = RemoteConfigManager.glassesCnUrls;
                                            } else {
                                                glassesNames = RemoteConfigManager.glassesUsUrls;
                                            }
                                            RemoteConfigManager.updateInProgress = true;
                                            notifyDataSetChanged();
                                        }
                                        
                                        @Override
                                        public void downloadProgress(Progress progress) {
                                            super.downloadProgress(progress);
                                            // Same percent calculation as the first handler: 1024
                                            // of 4096 bytes gives 25.
                                            int percent = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100.0f);
                                            progressBar.setProgress(percent);
                                            
                                            if (progress.currentSize == progress.totalSize) {
                                                title.setText(context.getResources().getString(2131493015));
                                                // Durations of 30 seconds or less end the callback
                                                // before any flag change.
                                                long costTime = (System.currentTimeMillis() - startTime) / 1000;
                                                if (costTime <= 30) {
                                                    Context ctx = context;
                                                    String.valueOf(costTime);
                                                    return;
                                                }
                                                
                                                Context ctx = context;
                                                // The toast shows only when an earlier error or slow
                                                // download set the flag.
                                                if (RemoteConfigManager.updateInProgress) {
                                                    try {
                                                        makeText(context, "The server is busy, please try later").show();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                
                                                if (RemoteConfigManager.testMode && glassesNames.get(position).contains("Exc3HNWXe3n91gtHZYKZk6juUs")) {
                                                    Context currentContext = context;
                                                    String key = RemoteConfigManager.configKey;
                                                } else {
                                                    Context currentContext = context;
                                                    String key = RemoteConfigManager.configKey;
                                                }
                                                
                                                if (RemoteConfigManager.testMode) {
                                                    glassesNames = RemoteConfigManager.glassesCnUrls;
                                                } else {
                                                    glassesNames = RemoteConfigManager.glassesUsUrls;
                                                }
                                                // Set after the toast check, so a slow completion
                                                // only warns on later downloads.
                                                RemoteConfigManager.updateInProgress = true;
                                            }
                                        }
                                    });
                        }
                        
                        // Cancel leaves the IN_FLIGHT entry in place, but with the status key
                        // removed the bind-time reconciliation still shows the download icon.
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressDialog.dismiss();
                                OkGo.getInstance().cancelTag(Integer.valueOf(position));
                                holder.loadingView.setVisibility(View.GONE);
                                holder.loadingView.stop();
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.redPointView.setVisibility(View.GONE);
                                getDefaultSharedPreferences(context).edit()
                                        .putString("glasses_" + number, null).apply();
                                notifyDataSetChanged();
                            }
                        });
                        
                        // Every way of closing the dialog re-sends "start_sleep_timer".
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start_sleep_timer"));
                            }
                        });
                        
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                        }
                        
                        // Tells local receivers to pause the sleep timer while the download dialog
                        // is open.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_sleep_timer"));
                        // Cleared on the first download tap, whether or not the download then
                        // succeeds.
                        if (number > 20) {
                            getDefaultSharedPreferences(context).edit()
                                    .putString("glasses_red_point_" + number, "clear").apply();
                        }
                    }
                }
            });
        }
    }

    // With fewer than 20 configured items, five extra slots are listed
    @Override
    public int getItemCount() {
        if (RemoteConfigManager.glassesCount < 20) {
            // For example, glassesCount 15 gives 20 rows, numbers 16 to 20 showing the
            // placeholder, while glassesCount 20 gives exactly 20 rows.
            return RemoteConfigManager.glassesCount + 5;
        }
        return RemoteConfigManager.glassesCount;
    }
}
