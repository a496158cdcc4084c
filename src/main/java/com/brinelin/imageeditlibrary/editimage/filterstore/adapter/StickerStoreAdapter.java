/*
 * Backs a RecyclerView list of six downloadable sticker packs. Each bind checks whether the pack's
 * folder exists under the app files directory, then shows either a free (download) button or an
 * apply button. When the network is available, tapping free opens a progress dialog and fetches
 * the pack archive with OkGo into the cache directory. On success the archive path is passed to
 * o.a together with the sticker directory, its path and a download flag are saved in shared
 * preferences, and every row is rebound so it can change state. Dismissing the dialog by any route
 * cancels the request through its tag.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.rate.AppConfig;
import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.o;
import com.brinelin.editlibrary.NumberProgressBar;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.editlibrary.StickerConfig;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.utils.DpConverter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public final class StickerStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Asset path of the font that the constructor loads once; every row's name label uses it.
     */
    private String fontPath = "fonts/ColorTube-2.otf";

    /**
     * Per-pack folders under filesDir/Scamera/Sticker. onBindViewHolder decides each row's state
     * only from whether these exist, in the same order as bind cases 0 to 5.
     */
    private File emojisDir;
    private File faceDir;
    private File glassDir;
    private File heartDir;
    private File shinesDir;
    private File starsDir;

    Context context;

    /**
     * Row icons. Its length of six is the item count, so adapter positions run from 0 to 5.
     */
    private int[] iconResIds = new int[]{
            R.drawable.ic_store_emoji, R.drawable.ic_store_face, R.drawable.ic_store_glass, R.drawable.ic_store_love, R.drawable.ic_store_flicker, R.drawable.ic_store_star};

    Typeface typeface;

    /**
     * Holds only the most recent download dialog; each tap on a free button replaces it, and the
     * download callbacks dismiss whatever it holds.
     */
    Dialog downloadDialog;
    /**
     * Set to false each time a dialog opens. The success and error callbacks dismiss the dialog
     * only while this is false.
     */
    boolean dismissLocked = false;

    /**
     * Default shared preferences with one editor reused for every write. Each put is followed by
     * apply(), which commits asynchronously.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Indexed by position + 1, so rows 0 to 5 use entries 1 to 6. For example, row 0 uses key
     * "emojis" and row 5 uses "stars".
     */
    String[] stickerNames = new String[]{"stamp", "emojis", "face", "glass", "heart", "shines", "stars"};

    /**
     * Dialog logos, indexed by position + 1 in the same way as stickerNames.
     */
    int[] stickerImageIds = new int[]{R.drawable.ic_store_emoji, R.drawable.ic_store_emoji, R.drawable.ic_store_face, R.drawable.ic_store_glass, R.drawable.ic_store_love, R.drawable.ic_store_flicker, R.drawable.ic_store_star};

    public StickerStoreAdapter(Context context) {
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        // Loaded before any holder is created, because StoreViewHolder's constructor reads this
        // field.
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);

        emojisDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/emojis");
        faceDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/face");
        glassDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/glass");
        heartDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/heart");
        shinesDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/shines");
        starsDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/stars");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_effect_shop, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final StoreViewHolder holder = (StoreViewHolder) holder1;

        holder.downloadView.setTag(position);

        holder.backgroundView.setImageResource(iconResIds[position]);

        // Each case sets the row label and picks its state from whether the matching folder
        // exists. A missing folder shows the free button; an existing one shows apply.
        switch (position) {

            case 0:
                holder.nameView.setText("EMOJI");

                if (emojisDir == null || !emojisDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

            case 1:

                holder.nameView.setText("FACE");

                if (faceDir == null || !faceDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

            case 2:

                holder.nameView.setText("GLASS");

                if (glassDir == null || !glassDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

            case 3:

                holder.nameView.setText("LOVE");

                if (heartDir == null || !heartDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

            case 4:

                holder.nameView.setText("FLICKER");

                if (shinesDir == null || !shinesDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

            case 5:

                holder.nameView.setText("STAR");

                if (starsDir == null || !starsDir.exists()) {
                    showFreeState(holder);
                } else {
                    showApplyState(holder);
                }

                break;

        }

        // The apply listener receives the zero-based position, while the free handler below shifts
        // it by one.
        holder.applyView.setOnClickListener(new StickerApplyClickListener(this, position));
        holder.freeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // sticker packs are indexed from 1 in the name, image and file tables
                final int position1 = position + 1;

                // Without a connection only a toast is shown, and no dialog or request is created.
                if (AppConfig.isNetworkAvailable(context)) {
                    downloadDialog = new Dialog(context);

                    // Clears the window's default background so that only the inflated layout is
                    // drawn.
                    downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // getIdentifier returns 0 when the platform has no titleDivider id, and the
                    // lookup then yields null. The colour is changed only when the view is found.
                    int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = downloadDialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }

                    View contentView1 = View.inflate(context, R.layout.dialog_download_store, null);

                    final ImageView closeAd = (ImageView) contentView1.findViewById(R.id.close_ad);
                    final ImageView logo = (ImageView) contentView1.findViewById(R.id.logo);
                    final FrameLayout close = (FrameLayout) contentView1.findViewById(R.id.close);
                    final TextView content = (TextView) contentView1.findViewById(R.id.content);
                    final NumberProgressBar proc = (NumberProgressBar) contentView1.findViewById(R.id.number_bar);
                    contentView1.findViewById(R.id.ad_layout);
                    final FrameLayout frameAdLayout = (FrameLayout) contentView1.findViewById(R.id.frame_ad_layout);
                    final View divider1 = contentView1.findViewById(R.id.divider);

                    downloadDialog.setContentView(contentView1);
                    // The back key can close the dialog but a touch outside cannot. Either way the
                    // dismiss listener cancels the request.
                    downloadDialog.setCancelable(true);
                    downloadDialog.setCanceledOnTouchOutside(false);

                    // Worked index: for row 2 (GLASS), position1 is 3. That selects
                    // stickerImageIds[3], stickerNames[3] "glass", STICKER_FILE_NAMES[3] and
                    // getStickerUrl(3).
                    logo.setImageResource(stickerImageIds[position1]);

                    boolean is_prime = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);

                    // Each download starts with the ad views hidden and the close button shown,
                    // and with the callbacks allowed to dismiss the dialog.
                    dismissLocked = false;
                    closeAd.setVisibility(View.GONE);
                    frameAdLayout.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    close.setVisibility(View.VISIBLE);


                    String emojiUrl = StickerConfig.getStickerUrl(position1);
                    final String preferenceKey = stickerNames[position1];

                    String emojiFileName = StickerConfig.STICKER_FILE_NAMES[position1];

                    final String unzipPath = StickerConfig.getStickerDir(context);

                    // The archive is written under cacheDir/PhotoEditor. mkdirs creates any
                    // missing folders before the request writes there.
                    final String path = context.getCacheDir().getAbsolutePath() + "/PhotoEditor";
                    File path1 = new File(path);
                    if (!path1.exists()) {
                        path1.mkdirs();
                    }

                    // Tagging the request with position1 lets cancelTag(position1) stop just this
                    // pack's request. The close buttons, the dismiss listener and the error path
                    // all use it.
                    GetRequest req = OkGo.get(emojiUrl)
                            .tag(position1);

                    // FileCallback saves the response body into path under emojiFileName and hands
                    // the resulting File to onSuccess.
                    req.execute(new FileCallback(path, emojiFileName) {

                        @Override
                        public void onSuccess(Response<File> response) {
                            // Order on success: dismiss the dialog (which also fires the dismiss
                            // listener and its cancelTag), pass the archive path to o.a, record
                            // that path, delete the archive, set the pack flag, then rebind.
                            if (response.isSuccessful()) {
                                try {
                                    if (!dismissLocked) {
                                        downloadDialog.dismiss();
                                    }
                                    o.a(response.body().getAbsolutePath(), unzipPath);

                                    // The key is the pack name and the value is the archive's
                                    // absolute path. For example, position1 4 stores under
                                    // "heart".
                                    prefsEditor.putString(preferenceKey, response.body().getAbsolutePath()).apply();

                                    File file = response.body();
                                    if (file != null) {
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }

                                    // position1 values 1 to 6 map to the emoji, face, glass, love,
                                    // flicker and star flags; any other value writes nothing.
                                    switch (position1) {
                                        case 1:
                                            prefsEditor.putBoolean("download_emoji", true).apply();
                                            break;
                                        case 2:
                                            prefsEditor.putBoolean("download_face", true).apply();
                                            break;
                                        case 3:
                                            prefsEditor.putBoolean("download_glass", true).apply();
                                            break;
                                        case 4:
                                            prefsEditor.putBoolean("download_love", true).apply();
                                            break;
                                        case 5:
                                            prefsEditor.putBoolean("download_flicker", true).apply();
                                            break;
                                        case 6:
                                            prefsEditor.putBoolean("download_star", true).apply();
                                            break;
                                    }
                                    // Rebinding every row rechecks each pack folder, so a row
                                    // switches from free to apply once its folder exists.
                                    StickerStoreAdapter.this.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            // Uses the same dismissal rule as success. The request is then
                            // cancelled, any partly written file is removed, the pack's flag is
                            // set to false and the list is rebound.
                            if (!dismissLocked) {
                                downloadDialog.dismiss();
                            }
                            content.setText("Error!");

                            OkGo.getInstance().cancelTag(position1);

                            // body() can be null when no file was produced, hence the check before
                            // deleting.
                            File file = response.body();
                            if (file != null) {
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            switch (position1) {
                                case 1:
                                    prefsEditor.putBoolean("download_emoji", false).apply();
                                    break;
                                case 2:
                                    prefsEditor.putBoolean("download_face", false).apply();
                                    break;
                                case 3:
                                    prefsEditor.putBoolean("download_glass", false).apply();
                                    break;
                                case 4:
                                    prefsEditor.putBoolean("download_love", false).apply();
                                    break;
                                case 5:
                                    prefsEditor.putBoolean("download_flicker", false).apply();
                                    break;
                                case 6:
                                    prefsEditor.putBoolean("download_star", false).apply();
                                    break;
                            }

                            StickerStoreAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);

                            // Float division avoids integer truncation. For example, 512 of 2048
                            // bytes gives 0.25 × 100 = 25 percent after rounding.
                            int currentProgress = Math.round(progress.currentSize * 1.0f / progress.totalSize * 1.0f * 100);
                            proc.setProgress(currentProgress);

                            // The label changes once the received size reaches the reported total.
                            if (progress.currentSize == progress.totalSize) {
                                content.setText("Downloaded");
                            }

                        }
                    });

                    // Both close controls dismiss the dialog and cancel the request. The dismiss
                    // listener cancels again, which also covers closing with the back key.
                    closeAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadDialog.dismiss();
                            OkGo.getInstance().cancelTag(position1);
                        }
                    });

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadDialog.dismiss();
                            OkGo.getInstance().cancelTag(position1);
                        }
                    });

                    // Any dismissal, including the one in onSuccess, cancels requests tagged with
                    // position1.
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            OkGo.getInstance().cancelTag(position1);
                        }
                    });

                    // Window attributes are read and changed only after show() has run.
                    try {
                        downloadDialog.show();
                        WindowManager.LayoutParams layoutParams = downloadDialog.getWindow().getAttributes();

                        // dialog width is 326dp
                        float dp326 = DpConverter.dpToPx(context, 326);

                        // Layout width is a whole number of pixels, so the converted float is
                        // rounded. The height follows the content and the dialog is centred.
                        layoutParams.width = Math.round(dp326);

                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        layoutParams.gravity = Gravity.CENTER;

                        // set the new width/height for the dialog
                        downloadDialog.getWindow().setAttributes(layoutParams);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ToastUtil.makeText(context, "No network").show();
                    } catch (Exception e) {
                    }
                }

                switch (position) {

                    case 0: {
                        Context stickerContext = context;
                        break;
                    }

                    case 1: {
                        Context stickerContext = context;
                        break;
                    }

                    case 2: {
                        Context stickerContext = context;
                        break;
                    }

                    case 3: {
                        Context stickerContext = context;
                        break;
                    }

                    case 4: {
                        Context stickerContext = context;
                        break;
                    }

                    case 5: {
                        Context stickerContext = context;
                        break;
                    }
                }

            }
        });

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Six rows, one for each pack folder handled in the bind switch.
        return iconResIds.length;
    }

    /**
     * Recycled holders keep their old visibility, so both state helpers set every control
     * explicitly and reset the download view. Free state means the pack folder is missing.
     */
    private static void showFreeState(StoreViewHolder holder) {

        holder.freeView.setVisibility(View.VISIBLE);
        holder.downloadView.reset();
        holder.applyView.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.GONE);
    }

    /**
     * Apply state means the pack folder exists, so only the apply button stays visible.
     */
    private static void showApplyState(StoreViewHolder holder) {
        holder.freeView.setVisibility(View.GONE);
        holder.downloadView.reset();
        holder.downloadView.setVisibility(View.GONE);
        holder.applyView.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class rather than a static one, so its constructor can apply the adapter's typeface
     * to the name label.
     */
    final class StoreViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundView;
        public TextView nameView;
        public RecyclingTransitionView downloadView;

        public ImageView freeView;
        public ImageView applyView;

        public StoreViewHolder(View view) {
            super(view);
            backgroundView = (ImageView) view.findViewById(R.id.background);
            nameView = (TextView) view.findViewById(R.id.text_name);
            downloadView = (RecyclingTransitionView) view.findViewById(R.id.download);

            freeView = (ImageView) view.findViewById(R.id.free);
            applyView = (ImageView) view.findViewById(R.id.apply);

            nameView.setTypeface(typeface);
        }
    }
}
