/*
 * Shows the store's list of downloadable filter groups as RecyclerView rows and decides, for each
 * row, whether it shows a locked badge, a download spinner or an apply button. The constructor
 * copies the group lists from a FilterConfig and reads saved unlock flags; onBindViewHolder then
 * combines edition checks, saved purchase flags and each item's downloaded and downloading fields
 * to pick one of three row states. Clicks either start a download through
 * FilterClickListener.onFilterSelected, apply a downloaded filter through onFilterKeySelected, or
 * send local broadcasts and open an unlock dialog. Callers report download results back through
 * markDownloaded, disableDownloadAnimation and clearDownloading, each of which redraws every row.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;
import com.base.common.rate.EditionChecker;
import com.base.common.util.LogUtil;
import com.base.common.util.RateDialogHelper;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterConfig;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterEffectShopActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterItem;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.utils.DpConverter;

import java.util.ArrayList;

/**
 * 滤镜适配器
 */
public final class FilterStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants for onCreateViewHolder; getItemViewType returns groupViewType for every
     * position and nothing here changes either field, so only group rows are ever created.
     */
    private static int bannerViewType = 0;
    private static int groupViewType = 1;
    /**
     * Row count taken from the config and returned by getItemCount; it must not be larger than 11
     * (the length of filterIconIds and unlockStates) or larger than filterItems, because both
     * arrays and the list are indexed by adapter position.
     */
    private final int itemCount;
    private final int groupCount;
    /**
     * Row background images in adapter-position order: position 0 uses the first drawable,
     * position 10 the last.
     */
    private int[] filterIconIds = {
        R.drawable.filter_store_outside_r,
        R.drawable.filter_store_blackwhite,
        R.drawable.filter_store_life,
        R.drawable.filter_store_portrait_b,
        R.drawable.filter_store_portrait_beauty,
        R.drawable.filter_store_seaside_a,
        R.drawable.filter_store_foodie_a,
        R.drawable.filter_store_stillife_c,
        R.drawable.filter_store_architecture_m,
        R.drawable.filter_store_outside_v,
        R.drawable.filter_store_outside_season
    };

    /**
     * Created once from the asset at fontPath in the constructor and set on the three text views
     * of every GroupViewHolder.
     */
    private Typeface typeface;
    private String fontPath = "google_font/Roboto-Regular.ttf";
    /**
     * Receives download and apply requests from the row click handlers; every call is guarded by a
     * null check, so rows still react visually with no listener set.
     */
    public FilterClickListener listener;
    private FilterConfig filterConfig;
    /**
     * Lists shared with the FilterConfig passed to the constructor, so changes to the downloaded
     * and downloading fields of its items are visible to whoever else holds that config.
     */
    private ArrayList<JsonFilterData> jsonFilters;
    private ArrayList<FilterItem> filterItems;
    /**
     * Items whose download was started from a row click; onViewAttachedToWindow uses an empty list
     * to skip all work, markDownloaded removes finished items and clearDownloading empties it.
     */
    ArrayList<FilterItem> downloadingItems = null;
    Context context;

    /**
     * Views of the most recently built video-unlock dialog; each background click that builds a
     * dialog overwrites all of these fields.
     */
    LinearLayout loadingLayout;
    RotateLoading loadingView;
    Dialog loadingDialog;

    ImageView closeButton;
    ImageView logoView;
    LinearLayout watchVideoLayout;
    LinearLayout primeLayout;
    /**
     * One saved unlock value per filter group, indexed like filterIconIds; a value of 1 means the
     * group counts as downloaded, any other value means it does not.
     */
    private int[] unlockStates = new int[filterIconIds.length];
    /**
     * While false, rows whose item is still downloading are drawn by the downloaded/locked rules
     * instead of the spinner, both in onBindViewHolder and in onViewAttachedToWindow.
     */
    public boolean downloadAnimationEnabled = true;

    /**
     * Marks the first item whose key equals filterName as downloaded and redraws the list.
     * filterName must not be null because equals is called on it; when no key matches, nothing
     * changes apart from the full redraw.
     */
    public void markDownloaded(String filterName) {
        for (int i = 0; i < filterItems.size(); i++) {
            FilterItem filterItem = filterItems.get(i);
            if (null != filterItem) {
                // A null entry in filterItems is skipped rather than throwing, so the search
                // continues past gaps in the list.
                if (filterName.equals(filterItem.key)) {
                    filterItem.downloading = false;
                    filterItem.downloaded = true;
                    // Updates only the in-memory array; no preference is written here, so the
                    // value read back in the next constructor comes from SharedPreferences alone.
                    unlockStates[i] = 1;
                    downloadingItems.remove(filterItem);
                    break;
                }
            }
        }
        // A full redraw is needed because the matching row's position is not passed on; every
        // visible row is rebound from the updated item fields.
        notifyDataSetChanged();
    }

    /**
     * Turns off the spinner for all later binds and redraws at once, so rows that are still
     * downloading fall through to their downloaded or locked state.
     */
    public void disableDownloadAnimation() {
        downloadAnimationEnabled = false;
        notifyDataSetChanged();
    }

    /**
     * Resets every item's downloading flag and forgets all pending downloads; items already marked
     * downloaded keep that flag and still show as unlocked after the redraw.
     */
    public void clearDownloading() {
        downloadingItems.clear();
        for (FilterItem item : filterItems) {
            item.downloading = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a config whose lists are already filled: filterItems must hold at least itemCount
     * entries, since the unlock loop below indexes it up to itemCount - 1.
     */
    public FilterStoreAdapter(Context context, FilterConfig filterConfig) {
        this.context = context;
        // Throws if the font asset cannot be loaded, so the adapter cannot be built without it.
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);

        this.filterConfig = filterConfig;
        // jsonFilters and groupCount are stored but not read anywhere else in this class.
        jsonFilters = filterConfig.jsonFilters;
        filterItems = filterConfig.filterItems;
        groupCount = filterConfig.groupCount;
        itemCount = filterConfig.itemCount;
        // Created here so that the click handlers and onViewAttachedToWindow can call size, add
        // and remove without null checks.
        downloadingItems = new ArrayList<FilterItem>();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Each preference key fills one slot of unlockStates in filterIconIds order; a key that
        // was never written yields 0, which counts as not downloaded.
        unlockStates[0] = settings.getInt("outside_r", 0);
        unlockStates[1] = settings.getInt("blackwhite", 0);
        unlockStates[2] = settings.getInt("life", 0);
        unlockStates[3] = settings.getInt("portrait_b", 0);
        unlockStates[4] = settings.getInt("portrait_m", 0);
        unlockStates[5] = settings.getInt("seaside_a", 0);
        unlockStates[6] = settings.getInt("foodie_a", 0);
        unlockStates[7] = settings.getInt("stilllife_c", 0);
        unlockStates[8] = settings.getInt("architecture_m", 0);
        unlockStates[9] = settings.getInt("outside_v", 0);
        unlockStates[10] = settings.getInt("season", 0);
        // Copies the saved state into the shared items: for example, if the "life" key holds 1,
        // unlockStates[2] is 1 and filterItems.get(2).downloaded becomes true before the first
        // bind. Values other than 1 never clear a downloaded flag that is already set.
        for (int i = 0; i < itemCount; i++) {
            if (unlockStates[i] == 1) {
                filterItems.get(i).downloaded = true;
            }
        }
    }

    /**
     * Callback for row actions: onFilterSelected receives the whole item when a download should
     * start, onFilterKeySelected receives only the item key when an already-downloaded filter
     * should be applied.
     */
    public interface FilterClickListener {
        void onFilterSelected(FilterItem item);
        void onFilterKeySelected(String jsonFilter);
    }

    /**
     * Inflates the banner layout only for bannerViewType; any other view type, which includes
     * every type that getItemViewType returns, gets the group layout and a GroupViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == bannerViewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_shop_banner, parent, false);
            return new BannerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_shop_group, parent, false);
            return new GroupViewHolder(view);
        }
    }

    /**
     * Binds one group row in three layers, each overriding the last: texts and images, the badge
     * image, then the visible state from unlockStates and finally from the item's downloading and
     * downloaded fields. It also installs click handlers that capture this position and item, so
     * they act on the data as it was when the row was bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both comparisons test the field groupViewType, so the first (1 == 0) is false and the
        // second is true, and every holder reaching here is cast to GroupViewHolder.
        if (groupViewType == bannerViewType) {
        } else if (groupViewType == groupViewType) {
            final GroupViewHolder holder_group = (GroupViewHolder) holder;
            // With no items the holder is left untouched and keeps whatever a previous bind put in
            // its views.
            if (filterItems == null || filterItems.size() == 0) {
                LogUtil.log();
                return;
            }
            // Position indexes filterItems, filterIconIds and unlockStates alike, so all three
            // must have an entry for every position below itemCount.
            final FilterItem item = filterItems.get(position);
            "绑定数据 position: ".concat(String.valueOf(position));
            LogUtil.log();
            // Stores the row position on the download view so code holding only that view can find
            // its row.
            holder_group.downloadView.setTag(position);
            holder_group.backgroundView.setImageResource(filterIconIds[position]);
            holder_group.classView.setText(item.groupClass);
            holder_group.nameView.setText(item.name);
            holder_group.sizeView.setText("(" + item.size + ")");

            // The "new" badge appears on the first three rows (positions 0 to 2) except when
            // isFreePackage is true; the other free edition checks do not hide it.
            if (position < 3 && !EditionChecker.isFreePackage(context.getPackageName())) {
                holder_group.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder_group.newBadge.setVisibility(View.GONE);
            }

            // Chooses the badge image. Free editions and the "is_remove_ad" or "is_prime_month"
            // flags get the free selector. Otherwise the per-group flag decides, and if it is
            // unset, rate-unlock editions show the free-to-use image while the rest show the prime
            // selector.
            if (EditionChecker.isFreePackage(context.getPackageName())
                || EditionChecker.isFreeAltPackage(context.getPackageName())
                || EditionChecker.isFreeExtraPackage(context.getPackageName())
                || EditionChecker.isFreeOtherPackage(context.getPackageName())
                ) {
                holder_group.freeBadge.setImageResource(R.drawable.selector_filter_store_free);
            } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                holder_group.freeBadge.setImageResource(R.drawable.selector_filter_store_free);
            } else {
                // Per-group unlock flags are numbered from 1, so position 0 reads
                // "unlock_filter_1" and position 10 reads "unlock_filter_11".
                boolean unlock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false);
                if (!unlock) {
                    // The image is chosen here only; whether the badge is visible at all is
                    // decided by the show*State calls below.
                    if (EditionChecker.isRateUnlockPackage(context.getPackageName()) || EditionChecker.isRateUnlockAltPackage(context.getPackageName())) {
                        holder_group.freeBadge.setImageResource(R.drawable.filter_store_free_to_use);
                    } else {
                        holder_group.freeBadge.setImageResource(R.drawable.selector_filter_store_prime);
                    }
                } else {
                    holder_group.freeBadge.setImageResource(R.drawable.selector_filter_store_free);
                }
            }

            // First state pass: a group saved as downloaded shows the apply button unless the
            // edition and flags leave it locked. The second pass below runs after this one and
            // sets the same three views, so its result is what the row finally shows.
            if (unlockStates[position] == 1) {
                if (EditionChecker.isFreePackage(context.getPackageName())
                    || EditionChecker.isFreeAltPackage(context.getPackageName())
                    || EditionChecker.isFreeExtraPackage(context.getPackageName())
                    || EditionChecker.isFreeOtherPackage(context.getPackageName())
                    ) {
                    showUnlockState(holder_group);
                } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    showUnlockState(holder_group);
                } else {
                    boolean unlock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false);
                    if (unlock) {
                        showUnlockState(holder_group);
                    } else {
                        if (EditionChecker.isRateUnlockPackage(context.getPackageName()) || EditionChecker.isRateUnlockAltPackage(context.getPackageName())) {
                            showUnlockState(holder_group);
                        } else {
                            showPrimeState(holder_group);
                        }
                    }
                }
            } else {
                showPrimeState(holder_group);
            }

            // Final state pass, which wins over the one above. For example, an item that is
            // downloading with the animation enabled shows the spinner, whatever unlockStates
            // says; an item neither downloading nor downloaded shows the locked badge.
            if (item.downloading && downloadAnimationEnabled) {
                "开启下载动画 position: ".concat(String.valueOf(position));
                LogUtil.log();
                showDownloadingState(holder_group);
            } else if (item.downloaded) {
                if (EditionChecker.isFreePackage(context.getPackageName())
                    || EditionChecker.isFreeAltPackage(context.getPackageName())
                    || EditionChecker.isFreeExtraPackage(context.getPackageName())
                    || EditionChecker.isFreeOtherPackage(context.getPackageName())
                    ) {
                    showUnlockState(holder_group);
                } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    showUnlockState(holder_group);
                } else {
                    boolean unlock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false);
                    if (unlock) {
                        showUnlockState(holder_group);
                    } else {
                        if (EditionChecker.isRateUnlockPackage(context.getPackageName()) || EditionChecker.isRateUnlockAltPackage(context.getPackageName())) {
                            showUnlockState(holder_group);
                        } else {
                            showPrimeState(holder_group);
                        }
                    }
                }
            } else {
                showPrimeState(holder_group);
            }

            // The apply button is visible only in the unlocked state, and its handler assumes the
            // filter is already downloaded and only asks for it to be applied.
            holder_group.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the "main_filter_more" flag is set, the filter is applied by
                    // broadcasting one action per row (positions 0 to 10), and then both shop
                    // screens are asked to finish; the listener is not called in this path.
                    // Positions above 10 send only the two finish broadcasts.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)) {
                        switch (position) {
                            case 0:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_retro"));
                                break;
                            case 1:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_classic"));
                                break;
                            case 2:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_festive"));
                                break;
                            case 3:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
                                break;
                            case 4:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
                                break;
                            case 5:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
                                break;
                            case 6:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
                                break;
                            case 7:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
                                break;
                            case 8:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
                                break;
                            case 9:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
                                break;
                            case 10:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
                                break;
                        }
                        // Both finish broadcasts are sent every time because this adapter can be
                        // shown by either shop screen.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filter_effect_shop_activity"));
                        return;
                    }

                    // Rate-unlock editions without a paid flag may show the rate dialog in place
                    // of applying the filter; every other edition applies the filter at once
                    // through the listener.
                    if (EditionChecker.isRateUnlockPackage(context.getPackageName())
                        || EditionChecker.isRateUnlockAltPackage(context.getPackageName())
                        ) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                            if (listener != null) {
                                listener.onFilterKeySelected(item.key);
                            }
                        } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            // RateDialogHelper.clickCount is static, so it is shared by the apply
                            // and background handlers of every row. Clicks 1 to 4 apply the
                            // filter; the fifth resets the count to 0, shows the rate dialog and
                            // skips applying, so that click has to be repeated.
                            RateDialogHelper.clickCount++;
                            if (RateDialogHelper.clickCount == 5) {
                                RateDialogHelper.clickCount = 0;
                                RateDialogHelper.showRateDialog(context);
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                            } else {
                                if (listener != null) {
                                    listener.onFilterKeySelected(item.key);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFilterKeySelected(item.key);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFilterKeySelected(item.key);
                        }
                    }
                }
            });

            // Tapping the row picture either applies a downloaded filter, following the same rules
            // as the apply button, or tries to start a download when the edition, a paid flag or
            // the group's own unlock flag allows it.
            holder_group.backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the item's downloaded field, not unlockStates, so a download reported
                    // through markDownloaded takes effect here once the row is rebound.
                    if (item.downloaded) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)) {
                            switch (position) {
                                case 0:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_retro"));
                                    break;
                                case 1:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_classic"));
                                    break;
                                case 2:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_festive"));
                                    break;
                                case 3:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
                                    break;
                                case 4:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
                                    break;
                                case 5:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
                                    break;
                                case 6:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
                                    break;
                                case 7:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
                                    break;
                                case 8:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
                                    break;
                                case 9:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
                                    break;
                                case 10:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
                                    break;
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filter_effect_shop_activity"));
                            return;
                        }

                        if (EditionChecker.isRateUnlockPackage(context.getPackageName())
                            || EditionChecker.isRateUnlockAltPackage(context.getPackageName())
                            ) {
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                                if (listener != null) {
                                    listener.onFilterKeySelected(item.key);
                                }
                            } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                RateDialogHelper.clickCount++;
                                if (RateDialogHelper.clickCount == 5) {
                                    RateDialogHelper.clickCount = 0;
                                    RateDialogHelper.showRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                } else {
                                    if (listener != null) {
                                        listener.onFilterKeySelected(item.key);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFilterKeySelected(item.key);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFilterKeySelected(item.key);
                            }
                        }
                    } else {

                        // Free editions may download any group without checks beyond the
                        // repeat-tap guard.
                        if (EditionChecker.isFreePackage(context.getPackageName())
                            || EditionChecker.isFreeAltPackage(context.getPackageName())
                            || EditionChecker.isFreeExtraPackage(context.getPackageName())
                            || EditionChecker.isFreeOtherPackage(context.getPackageName())
                            ) {
                            // A second tap during a download returns before the item is added to
                            // downloadingItems again or the listener is called a second time; this
                            // class only reads or clears the downloading field.
                            if (item.downloading) {
                                new StringBuilder().append(item.key).append(" 已经在下载了");
                                LogUtil.log();
                                return;
                            }
                            String filterKey = item.groupClass + "-" + item.name;
                            // The spinner is started here on this holder right away, and the item
                            // is recorded so that onViewAttachedToWindow can restart the spinner
                            // if the row scrolls away and back.
                            downloadingItems.add(item);
                            showDownloadingState(holder_group);
                            if (listener != null) {
                                // The listener is expected to start the download and later report
                                // completion through markDownloaded or clearDownloading.
                                listener.onFilterSelected(item);
                            }
                        } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                            if (item.downloading) {
                                new StringBuilder().append(item.key).append(" 已经在下载了");
                                LogUtil.log();
                                return;
                            }
                            String filterKey = item.groupClass + "-" + item.name;
                            downloadingItems.add(item);
                            showDownloadingState(holder_group);
                            if (listener != null) {
                                listener.onFilterSelected(item);
                            }
                        } else {
                            // Without a paid flag, the per-group flag "unlock_filter_" plus
                            // position + 1 decides: when it is set the download starts at once,
                            // when it is not the edition decides how the group can be unlocked.
                            boolean unlock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false);
                            if (!unlock) {
                                // Video-unlock editions get a dialog offering either a video or
                                // the prime screen for this group.
                                if (EditionChecker.isVideoUnlockPackage(context.getPackageName())) {
                                    final Context dialogContext = context;
                                    View dialog_view = View.inflate(dialogContext, R.layout.dialog_filter_primevideo, null);
                                    closeButton = (ImageView) dialog_view.findViewById(R.id.close);
                                    logoView = (ImageView) dialog_view.findViewById(R.id.logo);
                                    watchVideoLayout = (LinearLayout) dialog_view.findViewById(R.id.watch_video);
                                    primeLayout = (LinearLayout) dialog_view.findViewById(R.id.prime);
                                    loadingLayout = (LinearLayout) dialog_view.findViewById(R.id.loading_layout);
                                    loadingView = (RotateLoading) dialog_view.findViewById(R.id.loading);
                                    // The dialog is built from the adapter's context, so that
                                    // context must be one that can show a window.
                                    loadingDialog = new Dialog(dialogContext);
                                    loadingDialog.setContentView(dialog_view);
                                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    // The title divider id is looked up by name at run time; when
                                    // the platform has no such view the lookup gives no view and
                                    // the recolouring is skipped.
                                    int dividerID = dialogContext.getResources()
                                        .getIdentifier("android:id/titleDivider", null, null);
                                    View divider = loadingDialog.findViewById(dividerID);
                                    if (divider != null) {
                                        divider.setBackgroundColor(0x00000000);
                                    }

                                    // Positions 0 to 7 have their own logo; for higher positions
                                    // the logo keeps whatever the dialog layout sets.
                                    switch (position) {
                                    case 0:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum1);
                                        break;
                                    case 1:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum2);
                                        break;
                                    case 2:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum3);
                                        break;
                                    case 3:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum4);
                                        break;
                                    case 4:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum5);
                                        break;
                                    case 5:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum6);
                                        break;
                                    case 6:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum7);
                                        break;
                                    case 7:
                                        logoView.setImageResource(R.drawable.ic_filter_videoad_thum8);
                                        break;
                                    default:
                                        break;
                                    }
                                    // The close button and the dismiss listener both reset the
                                    // static isDialogShowing flags on both shop activities, so the
                                    // flags are cleared however the dialog goes away.
                                    closeButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                            public void onClick(View arg0) {
                                                loadingDialog.dismiss();
                                                FilterShopActivity.isDialogShowing = false;
                                                FilterEffectShopActivity.isDialogShowing = false;
                                            }
                                        });
                                    // The video choice is handled in FilterVideoAdClickListener,
                                    // which receives this adapter, the row position and the dialog
                                    // context.
                                    watchVideoLayout.setOnClickListener(new FilterVideoAdClickListener(FilterStoreAdapter.this, position, dialogContext));
                                    // The prime choice asks the host, by broadcast, to show its
                                    // prime screen and then closes the dialog, which in turn runs
                                    // the dismiss listener.
                                    primeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                            public void onClick(View arg0) {
                                                LocalBroadcastManager.getInstance(dialogContext).sendBroadcast(new Intent("show_prime_view"));
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    // Runs for every dismissal, including the dismiss called from
                                    // the prime choice.
                                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                            public void onDismiss(DialogInterface arg0) {
                                                FilterShopActivity.isDialogShowing = false;
                                                FilterEffectShopActivity.isDialogShowing = false;
                                            }
                                        });
                                    // Width, height and gravity are set after show(), once the
                                    // dialog window is in place: 306 dp wide, as tall as its
                                    // content and centred vertically. The dialog can be closed
                                    // only by its own buttons because it is neither cancelable nor
                                    // closed by an outside touch.
                                    try {
                                        loadingDialog.show();
                                        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
                                        p.width = Math.round(DpConverter.dpToPx(dialogContext, 306));
                                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        p.gravity = Gravity.CENTER_VERTICAL;
                                        loadingDialog.setCancelable(false);
                                        loadingDialog.setCanceledOnTouchOutside(false);
                                        loadingDialog.getWindow().setAttributes(p);
                                    } catch (Exception e) {
                                    }
                                } else if (EditionChecker.isRateUnlockPackage(context.getPackageName())
                                           || EditionChecker.isRateUnlockAltPackage(context.getPackageName())
                                    ) {
                                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                        || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                                        if (item.downloading) {
                                            return;
                                        }
                                        String filterKey = item.groupClass + "-" + item.name;
                                        downloadingItems.add(item);
                                        showDownloadingState(holder_group);
                                        if (listener != null) {
                                            listener.onFilterSelected(item);
                                        }
                                    } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                        // The first locked tap ever in a rate-unlock edition shows
                                        // the rate dialog and records that in
                                        // "prime_first_show_mix_rate_dialog"; that tap starts no
                                        // download.
                                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                            RateDialogHelper.showRateDialog(context);
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                        } else {
                                            // After that first time, the shared click counter
                                            // applies: taps 1 to 4 start the download and the
                                            // fifth shows the rate dialog and resets the count to
                                            // 0.
                                            RateDialogHelper.clickCount++;
                                            if (RateDialogHelper.clickCount == 5) {
                                                RateDialogHelper.clickCount = 0;
                                                RateDialogHelper.showRateDialog(context);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                            } else {
                                                if (item.downloading) {
                                                    return;
                                                }
                                                String filterKey = item.groupClass + "-" + item.name;
                                                downloadingItems.add(item);
                                                showDownloadingState(holder_group);
                                                if (listener != null) {
                                                    listener.onFilterSelected(item);
                                                }
                                            }
                                        }
                                    } else {
                                        if (item.downloading) {
                                            return;
                                        }
                                        String filterKey = item.groupClass + "-" + item.name;
                                        downloadingItems.add(item);
                                        showDownloadingState(holder_group);
                                        if (listener != null) {
                                            listener.onFilterSelected(item);
                                        }
                                    }
                                } else {
                                    // Editions with neither video nor rate unlock only ask the
                                    // host, by broadcast, to show the prime screen; the row state
                                    // stays as it is.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                                }
                            } else {
                                // Same start sequence as the other download branches: guard
                                // repeated taps, record the item, show the spinner, then notify
                                // the listener.
                                if (item.downloading) {
                                    new StringBuilder().append(item.key).append(" 已经在下载了");
                                    LogUtil.log();
                                    return;
                                }
                                String filterKey = item.groupClass + "-" + item.name;
                                downloadingItems.add(item);
                                showDownloadingState(holder_group);
                                if (listener != null) {
                                    listener.onFilterSelected(item);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Restarts the spinner when a downloading row's view is attached again, since a recycled view
     * may have been bound while its spinner was stopped.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Skips all per-row work while no download has been started from this adapter.
        if (downloadingItems.size() == 0) {
            LogUtil.log();
            return;
        }
        // The position is read from the holder at attach time rather than stored earlier, because
        // recycling can move a holder to another row.
        int position = holder.getAdapterPosition();
        "onViewAttachedToWindow() adapterPosition: ".concat(String.valueOf(position));
        LogUtil.log();
        FilterItem item = filterItems.get(position);
        if (item == null) {
            return;
        }
        GroupViewHolder holder_group = (GroupViewHolder) holder;
        // The cast cannot give null for a non-null holder, so the test is in effect decided by the
        // item's downloading flag and downloadAnimationEnabled.
        if (holder_group != null && item.downloading && downloadAnimationEnabled) {
            LogUtil.log();
            showDownloadingState(holder_group);
        }
    }

    /**
     * Row count comes from the config, not from filterItems.size(), so it stays fixed for the
     * lifetime of the adapter.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Every position returns the group type, so banner rows are never requested.
     */
    @Override
    public int getItemViewType(int position) {
        return groupViewType;
    }

    /**
     * Inner class rather than static so its constructor can use the adapter's typeface.
     */
    final class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView classView = null;
        public TextView nameView = null;
        public TextView sizeView = null;
        public ImageView backgroundView = null;
        public ImageView applyButton = null;
        public RecyclingTransitionView downloadView = null;
        public ImageView freeBadge = null;
        public ImageView newBadge = null;

        /**
         * Looks up every row view once; the show*State helpers and onBindViewHolder use these
         * fields, so the group layout must contain all these ids.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.background);
            classView = (TextView) itemView.findViewById(R.id.tv_filter_group_class);
            nameView = (TextView) itemView.findViewById(R.id.tv_filter_group_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_filter_group_size);
            downloadView = (RecyclingTransitionView) itemView.findViewById(R.id.download);
            freeBadge = (ImageView) itemView.findViewById(R.id.free);
            applyButton = (ImageView) itemView.findViewById(R.id.apply);
            newBadge = (ImageView) itemView.findViewById(R.id.filter_new);
            // Only the three text views get the loaded font; the image views are unaffected.
            classView.setTypeface(typeface);
            nameView.setTypeface(typeface);
            sizeView.setTypeface(typeface);
        }
    }

    /**
     * Holds the banner image and title; onBindViewHolder puts no data into it.
     */
    final class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerView;
        TextView groupClassView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ImageView) itemView.findViewById(R.id.banner);
            groupClassView = (TextView) itemView.findViewById(R.id.group_class);
        }
    }

    /**
     * Locked state: the badge is shown and both the spinner and the apply button are hidden. The
     * spinner is stopped before it is hidden so that a recycled row does not keep animating.
     */
    private static void showPrimeState(GroupViewHolder holder) {
        holder.freeBadge.setVisibility(View.VISIBLE);
        holder.downloadView.stopLoading();
        holder.applyButton.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.GONE);
    }

    /**
     * Download state: the spinner is shown and started while the badge and apply button are
     * hidden. Like the other two helpers it sets all three views, so whichever helper runs last
     * defines the row.
     */
    static void showDownloadingState(GroupViewHolder holder) {
        holder.freeBadge.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.VISIBLE);
        holder.downloadView.startLoading();
        holder.applyButton.setVisibility(View.GONE);
    }

    /**
     * Unlocked state: only the apply button is visible; the badge is hidden and the spinner is
     * stopped and hidden.
     */
    private static void showUnlockState(GroupViewHolder holder) {
        holder.freeBadge.setVisibility(View.GONE);
        holder.downloadView.stopLoading();
        holder.downloadView.setVisibility(View.GONE);
        holder.applyButton.setVisibility(View.VISIBLE);
    }
}
