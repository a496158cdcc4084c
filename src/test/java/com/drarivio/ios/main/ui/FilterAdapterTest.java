/*
 * Uses Robolectric to check FilterAdapter end to end. A table file path and a preference prepared
 * before construction make the adapter list one extra entry after the strip. A click on a bound
 * row reports its FilterType to the listener. A long press pins a copy of the row at index 2, and
 * its name is recorded in the static selectedFilterNames. A long press on the pin removes it, and
 * a full data-change notification is counted.
 */
package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;
import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    @Test
    public void stripSelectsPinsAndListsStorePacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // mkdirs creates every directory on this path under filesDir, so the table path exists
        // before the adapter is built.
        new File(activity.getFilesDir(), "outside_r/lut/warm.png").mkdirs();
        // apply updates the in-memory preferences at once, so the value is visible to the adapter
        // constructed next.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("outside_r", 1).apply();
        // Copying the subList into a new ArrayList gives the adapter a list of its own rather than
        // a view backed by the enum array.
        FilterAdapter adapter = new FilterAdapter(activity, new ArrayList<FilterType>(
                Arrays.asList(FilterType.values()).subList(0, FilterHelper.STRIP_SIZE)));
        // The store pack's table follows the 95 strip entries, named by its table file.
        assertEquals(FilterHelper.STRIP_SIZE + 1, adapter.getItemCount());
        assertEquals(FilterType.OUTSIDE_R, adapter.getFilterType(FilterHelper.STRIP_SIZE));
        // Position 0's name is expected to end with the pack table's relative path.
        assertTrue(adapter.getFilterName(0).endsWith("outside_r/lut/warm.png"));

        // A one-element array lets the anonymous listener store its result.
        final FilterType[] chosen = new FilterType[1];
        adapter.setOnFilterChangeListener(new FilterAdapter.FilterChangeListener() {
            public void onPositionChanged(int position) {
            }

            public void onFilterSelected(int position, FilterType filterType) {
                chosen[0] = filterType;
            }
        });
        // One holder is reused, and each onBindViewHolder call retargets its clicks at the given
        // position.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder((FilterAdapter.FilterViewHolder) holder, 5);
        holder.itemView.findViewById(R.id.filter_item_container).performClick();
        // The strip is values() in order, so position 5 maps to values()[5].
        assertEquals(FilterType.values()[5], chosen[0]);

        // A long press pins a copy at index 2; a long press on the pin removes it.
        holder.itemView.findViewById(R.id.filter_item_container).performLongClick();
        assertEquals(FilterType.values()[5], adapter.getFilterType(2));
        assertTrue(FilterAdapter.selectedFilterNames.contains(FilterHelper.getFilterName(FilterType.values()[5])));
        adapter.onBindViewHolder((FilterAdapter.FilterViewHolder) holder, 2);
        holder.itemView.findViewById(R.id.filter_item_container).performLongClick();
        // After the pin is removed, index 2 again holds values()[2].
        assertEquals(FilterType.values()[2], adapter.getFilterType(2));
        assertFalse(FilterAdapter.selectedFilterNames.contains(FilterHelper.getFilterName(FilterType.values()[5])));

        // A pin or unpin from far down the strip refreshes the list too: every row below index 2 moves.
        final int[] changes = new int[1];
        // Registered only now, so the earlier pin and unpin are not counted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.onBindViewHolder((FilterAdapter.FilterViewHolder) holder, 12);
        holder.itemView.findViewById(R.id.filter_item_container).performLongClick();
        assertEquals(FilterType.values()[12], adapter.getFilterType(2));
        // After the pin was inserted at 2, the row that sat at 12 now sits at 13.
        adapter.onBindViewHolder((FilterAdapter.FilterViewHolder) holder, 13);
        holder.itemView.findViewById(R.id.filter_item_container).performLongClick();
        // Each of the two long presses raises exactly one onChanged.
        assertEquals(2, changes[0]);
    }
}
