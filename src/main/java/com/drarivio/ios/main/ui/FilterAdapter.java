/*
 * Feeds a RecyclerView strip of filter thumbnails built from a base list of FilterType values plus
 * each filter pack whose preference flag equals 1. updateFilterList rebuilds filterTypes and fills
 * the index-aligned filterNames and thumbnailPaths lists from the app's files directory.
 * onBindViewHolder reads those lists to draw each row and attaches click handlers. A tap moves
 * selectedPosition and reports to the FilterChangeListener. A long press pins a filter by
 * inserting a copy at index 2, or unpins it by removing a row, and records this in static lists
 * that are shared by every adapter instance. Because pins shift the pack rows, lookups into the
 * parallel lists subtract selectedFilterNames.size() from the row position.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Names of pinned filters, as given by FilterHelper.getFilterName. The field is static, so
     * pins outlive any single adapter, and updateFilterList never clears it.
     */
    public static ArrayList<String> selectedFilterNames = new ArrayList<String>();
    /**
     * Holds the toString() of each pinned FilterType. Entries are added and removed in step with
     * selectedFilterNames.
     */
    public static ArrayList<String> selectedFilterTypes = new ArrayList<String>();
    /**
     * Number of pins, kept in step with the two lists above by the long-press handler.
     */
    public static int selectedCount = 0;
    /**
     * Rows in display order: the base types first, then the enabled packs in a fixed order. Each
     * pin is inserted at index 2, which moves every later row down by one.
     */
    public List<FilterType> filterTypes;
    /**
     * Set to true on every pin. No code in this class resets it.
     */
    public boolean showFirstItemLayout;

    FilterChangeListener filterChangeListener;

    /**
     * Pack filter names in the same pack order as the pack rows in filterTypes. getFilterName
     * reads this list after taking away the pin offset.
     */
    private List<String> filterNames;
    /**
     * Thumbnail file paths, index-aligned with filterNames and filled in the same loop.
     */
    private ArrayList<String> thumbnailPaths;
    private List<FilterType> baseFilterTypes;
    Context context;
    /**
     * Row whose name is drawn in the highlight colour. It starts at 1, and a tap on row 0 never
     * changes it.
     */
    int selectedPosition = 1;
    /**
     * Each of these index fields records where its pack's first row was appended in filterTypes. A
     * field is set only when its pack is enabled, so a disabled pack keeps its earlier value,
     * which is 0 before any rebuild.
     */
    int outsideRIndex;
    int blackWhiteIndex;
    int lifeIndex;
    int portraitBIndex;
    int portraitMIndex;
    int seasideIndex;
    int foodieIndex;
    int stillLifeIndex;
    int architectureIndex;
    int outsideVIndex;
    int seasonIndex;

    /**
     * Builds the row list at once, so getItemCount is correct before the first bind. The context
     * must be able to reach the default SharedPreferences and the files directory.
     */
    public FilterAdapter(Context context, List<FilterType> baseFilterTypes) {
        super();
        this.baseFilterTypes = baseFilterTypes;
        this.context = context;
        this.updateFilterList();
    }

    @Override
    public final int getItemCount() {
        // Returns 0 while no row list exists.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    @Override
    public final void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final FilterType filterType = filterTypes.get(position);
        // The store entry shows a fixed image with no name, badge or tick.
        if (filterType == FilterType.STORE) {
            if (holder.thumbnail != null) {
                holder.thumbnail.setImageResource(2131165424);
            }
            if (holder.nameText != null) {
                holder.nameText.setVisibility(View.INVISIBLE);
            }
            if (holder.badge != null) {
                holder.badge.setVisibility(View.GONE);
            }
            if (holder.checkMark != null) {
                holder.checkMark.setVisibility(View.GONE);
            }
        }
        else {
            if (holder.badge != null) {
                holder.badge.setVisibility(View.GONE);
            }
            // The tick is matched by name. A pinned copy and the row it was copied from share a
            // name, so both rows show the tick.
            if (selectedFilterNames.size() > 0) {
                String filterName = FilterHelper.getFilterName(filterType);
                if (selectedFilterNames.contains(filterName)) {
                    if (holder.checkMark != null) {
                        holder.checkMark.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (holder.checkMark != null) {
                        holder.checkMark.setVisibility(View.GONE);
                    }
                }
            }
            else {
                if (holder.checkMark != null) {
                    holder.checkMark.setVisibility(View.GONE);
                }
            }
            try {
                if (holder.thumbnail != null) {
                    // Filters with a parameter load their thumbnail from disk. The index is the
                    // position minus 95 minus the pin count: for example, position 100 with 2 pins
                    // reads thumbnailPaths.get(3). An out-of-range index or an unreadable file is
                    // swallowed by the catch, and the view keeps whatever image it last held,
                    // which may come from a recycled row.
                    if (FilterHelper.hasParameter(filterType)) {
                        holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumbnailPaths.get(position - 95 - selectedFilterNames.size())));
                    }
                    else {
                        // Every other type gets a bitmap that FilterHelper produces for that type.
                        holder.thumbnail.setImageBitmap(FilterHelper.getThumbnail(context, filterType));
                    }
                }
            }
            catch (Exception ignored) {
            }
            if (holder.nameText != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(FilterHelper.getFilterName(filterType));
            }
            // Only the selected row gets the highlight colour. Every other row is set to -1, which
            // as an ARGB int is opaque white.
            if (position == selectedPosition) {
                if (holder.nameText != null) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.filter_name_selected));
                }
            }
            else {
                if (holder.nameText != null) {
                    holder.nameText.setTextColor(-1);
                }
            }
        }
        if (holder.container != null) {
            // Both listeners are created again on each bind and capture this bind's position and
            // holder. Each change to the data calls notifyDataSetChanged, so rows are rebound with
            // their new positions.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A tap on row 0 is still reported to the listener, but it never becomes the
                    // highlighted row.
                    if (position != 0) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    if (filterChangeListener != null) {
                        // onFilterSelected is always called before onPositionChanged.
                        filterChangeListener.onFilterSelected(position, filterTypes.get(position));
                        filterChangeListener.onPositionChanged(position);
                    }
                }
            });
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // A long press does nothing on the store entry, on the filter named
                    // "Original", or on filters with a parameter. It always returns true, so it
                    // consumes the press and no click follows it.
                    if (filterType != FilterType.STORE && !FilterHelper.getFilterName(filterType).equals("Original") && !FilterHelper.hasParameter(filterType)) {
                        String filterName = FilterHelper.getFilterName(filterType);
                        if (selectedFilterNames.size() > 0) {
                            // To unpin, the loop removes the lowest-index row whose name matches.
                            // This may be the pinned copy or the base row, whichever comes first.
                            if (selectedFilterNames.contains(filterName)) {
                                int cnt = 0;
                                while (cnt < filterTypes.size()) {
                                    if (FilterHelper.getFilterName(filterTypes.get(cnt)).equals(filterName)) {
                                        filterTypes.remove(cnt);
                                        break;
                                    }
                                    cnt += 1;
                                }
                                selectedFilterNames.remove(filterName);
                                selectedFilterTypes.remove(filterType.toString());
                                // Any highlight above row 1 moves up one row, no matter where the
                                // removed row was: for example, 5 becomes 4.
                                if (selectedPosition > 1) {
                                    selectedPosition -= 1;
                                }
                                selectedCount -= 1;
                                if (holder.checkMark != null) {
                                    holder.checkMark.setVisibility(View.GONE);
                                }
                                // Every row below the pin moves, so the whole list is refreshed.
                                notifyDataSetChanged();
                            }
                            else {
                                // Inserting at index 2 requires filterTypes to hold at least two
                                // rows. Rows from index 2 onward shift down by one.
                                filterTypes.add(2, filterType);
                                selectedFilterNames.add(filterName);
                                selectedFilterTypes.add(filterType.toString());
                                // Moves the highlight with the shift: for example, a highlight on
                                // row 3 moves to row 4. Rows 0 and 1 sit above the insert point
                                // and are left alone.
                                if (selectedPosition > 1) {
                                    selectedPosition += 1;
                                }
                                selectedCount += 1;
                                if (holder.checkMark != null) {
                                    holder.checkMark.setVisibility(View.VISIBLE);
                                }
                                showFirstItemLayout = true;
                                // Sends a local broadcast on every pin, so that a receiver
                                // elsewhere can show the first-item layout.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));
                                notifyDataSetChanged();
                            }
                        }
                        else {
                            // The first pin, made while no names are stored, follows the same
                            // steps as the pin branch above.
                            filterTypes.add(2, filterType);
                            selectedFilterNames.add(filterName);
                            selectedFilterTypes.add(filterType.toString());
                            if (selectedPosition > 1) {
                                selectedPosition += 1;
                            }
                            selectedCount += 1;
                            if (holder.checkMark != null) {
                                holder.checkMark.setVisibility(View.VISIBLE);
                            }
                            showFirstItemLayout = true;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));
                            notifyDataSetChanged();
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public final FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once and kept on the holder. The null checks in onBindViewHolder
        // cover any view that the layout lacks.
        View view = LayoutInflater.from(context).inflate(2131361879, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(2131231051);
        holder.nameText = (TextView)view.findViewById(2131231052);
        holder.container = (FrameLayout)view.findViewById(2131231047);
        holder.badge = (ImageView)view.findViewById(2131231294);
        holder.checkMark = (ImageView)view.findViewById(2131231023);
        return holder;
    }

    public final void setOnFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * Redraws every row so that the old highlight is cleared and the new one is drawn.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all three lists from scratch. Any exception ends the rebuild silently and leaves
     * the lists partly filled.
     */
    public final void updateFilterList() {
        try {
            if (filterTypes == null) {
                filterTypes = new ArrayList<FilterType>();
            }
            else {
                filterTypes.clear();
            }
            // Pins are not added back here, so after a rebuild the pinned copies are gone while
            // selectedFilterNames still holds their names.
            filterTypes.addAll(baseFilterTypes);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Each pack key defaults to 0, which leaves the pack out. Only the value 1 includes
            // it.
            int outsideR = preferences.getInt("outside_r", 0);
            int blackWhite = preferences.getInt("blackwhite", 0);
            int life = preferences.getInt("life", 0);
            int portraitB = preferences.getInt("portrait_b", 0);
            int portraitM = preferences.getInt("portrait_m", 0);
            int seaside = preferences.getInt("seaside_a", 0);
            int foodie = preferences.getInt("foodie_a", 0);
            int stillLife = preferences.getInt("stilllife_c", 0);
            int architecture = preferences.getInt("architecture_m", 0);
            int outsideV = preferences.getInt("outside_v", 0);
            int season = preferences.getInt("season", 0);

            ArrayList<FilterType> outsideRList, blackWhiteList, lifeList, portraitBList, portraitMList, seasideList, foodieList, stillLifeList, architectureList, outsideVList, seasonList;
            if (outsideR == 1) {
                outsideRList = FilterHelper.getPackFilters("outside_r");
            }
            else {
                outsideRList = null;
            }
            if (blackWhite == 1) {
                blackWhiteList = FilterHelper.getPackFilters("blackwhite");
            }
            else {
                blackWhiteList = null;
            }
            if (life == 1) {
                lifeList = FilterHelper.getPackFilters("life");
            }
            else {
                lifeList = null;
            }
            if (portraitB == 1) {
                portraitBList = FilterHelper.getPackFilters("portrait_b");
            }
            else {
                portraitBList = null;
            }
            if (portraitM == 1) {
                portraitMList = FilterHelper.getPackFilters("portrait_m");
            }
            else {
                portraitMList = null;
            }
            if (seaside == 1) {
                seasideList = FilterHelper.getPackFilters("seaside_a");
            }
            else {
                seasideList = null;
            }
            if (foodie == 1) {
                foodieList = FilterHelper.getPackFilters("foodie_a");
            }
            else {
                foodieList = null;
            }
            if (stillLife == 1) {
                stillLifeList = FilterHelper.getPackFilters("stilllife_c");
            }
            else {
                stillLifeList = null;
            }
            if (architecture == 1) {
                architectureList = FilterHelper.getPackFilters("architecture_m");
            }
            else {
                architectureList = null;
            }
            if (outsideV == 1) {
                outsideVList = FilterHelper.getPackFilters("outside_v");
            }
            else {
                outsideVList = null;
            }
            if (season == 1) {
                seasonList = FilterHelper.getPackFilters("season");
            }
            else {
                seasonList = null;
            }
            // Each pack's start index is taken before its addAll, so it points at that pack's
            // first row: for example, 20 base types and an 8-entry outside_r pack give
            // outsideRIndex 20 and blackWhiteIndex 28.
            if(outsideRList != null) {
                outsideRIndex = filterTypes.size();
                filterTypes.addAll(outsideRList);
            }
            if(blackWhiteList != null) {
                blackWhiteIndex = filterTypes.size();
                filterTypes.addAll(blackWhiteList);
            }
            if(lifeList != null) {
                lifeIndex = filterTypes.size();
                filterTypes.addAll(lifeList);
            }
            if(portraitBList != null) {
                portraitBIndex = filterTypes.size();
                filterTypes.addAll(portraitBList);
            }
            if(portraitMList != null) {
                portraitMIndex = filterTypes.size();
                filterTypes.addAll(portraitMList);
            }
            if(seasideList != null) {
                seasideIndex = filterTypes.size();
                filterTypes.addAll(seasideList);
            }
            if(foodieList != null) {
                foodieIndex = filterTypes.size();
                filterTypes.addAll(foodieList);
            }
            if(stillLifeList != null) {
                stillLifeIndex = filterTypes.size();
                filterTypes.addAll(stillLifeList);
            }
            if(architectureList != null) {
                architectureIndex = filterTypes.size();
                filterTypes.addAll(architectureList);
            }
            if(outsideVList != null) {
                outsideVIndex = filterTypes.size();
                filterTypes.addAll(outsideVList);
            }
            if(seasonList != null) {
                seasonIndex = filterTypes.size();
                filterTypes.addAll(seasonList);
            }

            // New lists are created on each call, so names and paths from an earlier build are
            // dropped.
            filterNames = new ArrayList<String>();
            thumbnailPaths = new ArrayList<String>();

            String outsideRFilterNames[], blackWhiteFilterName[], lifeFilterName[], portraitBFilterName[], portraitMFilterName[], seasideFilterName[], foodieFilterName[], stillLifeFilterName[], architectureFilterName[], outsideVFilterName[], seasonFilterName[];
            String outsideRThumbnailPaths[], blackWhiteThumbnailPaths[], lifeThumbnailPaths[], portraitBThumbnailPaths[], portraitMThumbnailPaths[], seasideThumbnailPaths[], foodieThumbnailPaths[], stillLifeThumbnailPaths[], architectureThumbnailPaths[], outsideVThumbnailPaths[], seasonThumbnailPaths[];
            // Pack names and thumbnail paths come from FilterShop, which is given the absolute
            // path of the app's private files directory and the pack key.
            File dir = context.getFilesDir();
            if (outsideR == 1) {
                outsideRFilterNames = FilterShop.listFilterFiles(dir.getAbsolutePath(), "outside_r");
                outsideRThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "outside_r");
            }
            else {
                outsideRFilterNames = null;
                outsideRThumbnailPaths = null;
            }
            if (blackWhite == 1) {
                blackWhiteFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "blackwhite");
                blackWhiteThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "blackwhite");
            }
            else {
                blackWhiteFilterName = null;
                blackWhiteThumbnailPaths = null;
            }
            if (life == 1) {
                lifeFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "life");
                lifeThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "life");
            }
            else {
                lifeFilterName = null;
                lifeThumbnailPaths = null;
            }
            if (portraitB == 1) {
                portraitBFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "portrait_b");
                portraitBThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "portrait_b");
            }
            else {
                portraitBFilterName = null;
                portraitBThumbnailPaths = null;
            }
            if (portraitM == 1) {
                portraitMFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "portrait_m");
                portraitMThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "portrait_m");
            }
            else {
                portraitMFilterName = null;
                portraitMThumbnailPaths = null;
            }
            if (seaside == 1) {
                seasideFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "seaside_a");
                seasideThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "seaside_a");
            }
            else {
                seasideFilterName = null;
                seasideThumbnailPaths = null;
            }
            if (foodie == 1) {
                foodieFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "foodie_a");
                foodieThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "foodie_a");
            }
            else {
                foodieFilterName = null;
                foodieThumbnailPaths = null;
            }
            if (stillLife == 1) {
                stillLifeFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "stilllife_c");
                stillLifeThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "stilllife_c");
            }
            else {
                stillLifeFilterName = null;
                stillLifeThumbnailPaths = null;
            }
            if (architecture == 1) {
                architectureFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "architecture_m");
                architectureThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "architecture_m");
            }
            else {
                architectureFilterName = null;
                architectureThumbnailPaths = null;
            }
            if (outsideV == 1) {
                outsideVFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "outside_v");
                outsideVThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "outside_v");
            }
            else {
                outsideVFilterName = null;
                outsideVThumbnailPaths = null;
            }
            if (season == 1) {
                seasonFilterName = FilterShop.listFilterFiles(dir.getAbsolutePath(), "season");
                seasonThumbnailPaths = FilterShop.getThumbnailPaths(dir.getAbsolutePath(), "season");
            }
            else {
                seasonFilterName = null;
                seasonThumbnailPaths = null;
            }
            // Packs are added in the same order as in filterTypes. Names and paths are added
            // together, so the two lists stay aligned only while each pack's two arrays have equal
            // length.
            if(outsideRFilterNames != null) {
                Collections.addAll(filterNames, outsideRFilterNames);
                Collections.addAll(thumbnailPaths, outsideRThumbnailPaths);
            }
            if (blackWhiteFilterName != null) {
                Collections.addAll(filterNames, blackWhiteFilterName);
                Collections.addAll(thumbnailPaths, blackWhiteThumbnailPaths);
            }
            if (lifeFilterName != null) {
                Collections.addAll(filterNames, lifeFilterName);
                Collections.addAll(thumbnailPaths, lifeThumbnailPaths);
            }
            if (portraitBFilterName != null) {
                Collections.addAll(filterNames, portraitBFilterName);
                Collections.addAll(thumbnailPaths, portraitBThumbnailPaths);
            }
            if (portraitMFilterName != null) {
                Collections.addAll(filterNames, portraitMFilterName);
                Collections.addAll(thumbnailPaths, portraitMThumbnailPaths);
            }
            if (seasideFilterName != null) {
                Collections.addAll(filterNames, seasideFilterName);
                Collections.addAll(thumbnailPaths, seasideThumbnailPaths);
            }
            if (foodieFilterName != null) {
                Collections.addAll(filterNames, foodieFilterName);
                Collections.addAll(thumbnailPaths, foodieThumbnailPaths);
            }
            if (stillLifeFilterName != null) {
                Collections.addAll(filterNames, stillLifeFilterName);
                Collections.addAll(thumbnailPaths, stillLifeThumbnailPaths);
            }
            if (architectureFilterName != null) {
                Collections.addAll(filterNames, architectureFilterName);
                Collections.addAll(thumbnailPaths, architectureThumbnailPaths);
            }
            if (outsideVFilterName != null) {
                Collections.addAll(filterNames, outsideVFilterName);
                Collections.addAll(thumbnailPaths, outsideVThumbnailPaths);
            }
            if (seasonFilterName != null) {
                Collections.addAll(filterNames, seasonFilterName);
                Collections.addAll(thumbnailPaths, seasonThumbnailPaths);
            }
            filterNames.size();
            thumbnailPaths.size();
        }
        catch (Exception e) {
        }
    }

    /**
     * Takes away the pin count first: for example, position 5 with 2 pins reads
     * filterNames.get(3). On any exception it falls back to the first name, and that fallback
     * itself throws if filterNames is empty or null.
     */
    public final String getFilterName(int position) {
        try {
            return filterNames.get(position - selectedFilterNames.size());
        }
        catch (Exception ignored) {
            return filterNames.get(0);
        }
    }

    /**
     * Reads the row directly, so a position outside 0..getItemCount()-1 throws.
     */
    public final FilterType getFilterType(int position) {
        return filterTypes.get(position);
    }

    /**
     * Its fields are filled by onCreateViewHolder, and any of them may be null.
     */
    final class FilterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView badge;
        ImageView checkMark;
        ImageView thumbnail;
        TextView nameText;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter calls onFilterSelected and then onPositionChanged, once for each tap.
     */
    public interface FilterChangeListener {
        void onPositionChanged(int position);

        void onFilterSelected(int position, FilterType filterType);
    }
}
