/*
 * Runs every strip filter through a FilterGroup that is already initialized and sized to 720x1280.
 * On each pass a filter from FilterFactory is added behind PassThroughFilter and drawn, its init
 * state and width are checked, and it is removed and drawn again to check its release. Growing and
 * shrinking the chain while it runs is what this test covers.
 */
package com.drarivio.ios.main.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drarivio.ios.main.filter.helper.FilterFactory;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyStripFilterIsBuiltAndDrawnInTheChain() {
        FilterGroup chain = new FilterGroup();
        // PassThroughFilter stays at index 0, so removeFilter(1) always removes the filter just
        // added.
        chain.addFilter(new PassThroughFilter(context));
        chain.init();
        chain.onOutputSizeChanged(720, 1280);
        // Takes the first STRIP_SIZE constants in FilterType's declaration order, so reordering
        // the enum changes which filters are covered.
        for (int i = 0; i < FilterHelper.STRIP_SIZE; i++) {
            BaseFilter filter = FilterFactory.create(FilterType.values()[i]);
            chain.addFilter(filter);
            // Draws with texture id 1.
            chain.onDraw(1);
            // Added while running: initialized and sized before its first draw.
            assertTrue(FilterType.values()[i].name(), filter.initialized);
            assertEquals(720, filter.width);
            // The lookup-table check covers only constants from BEACH up to, but not including,
            // ASCII_ART.
            if (filter instanceof GlFragmentFilter && i >= FilterType.BEACH.ordinal() && i < FilterType.ASCII_ART.ordinal()) {
                // One lookup table, as the .idx lists, goes to one extra texture.
                assertEquals(1, ((GlFragmentFilter) filter).textures.length);
            }
            chain.removeFilter(1);
            chain.onDraw(1);
            // The removed filter is released on the next draw.
            assertFalse(filter.initialized);
        }
        // Display names come from FilterHelper.getFilterName.
        assertEquals("Oslo", FilterHelper.getFilterName(FilterType.OSLO));
    }
}
