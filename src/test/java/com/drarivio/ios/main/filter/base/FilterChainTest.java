package com.drarivio.ios.main.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarivio.ios.main.db.FilterDbHelper;
import com.drarivio.ios.main.filter.helper.FilterFactory;
import com.drarivio.ios.main.filter.helper.FilterHelper;
import com.drarivio.ios.main.filter.helper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyStripFilterIsBuiltAndDrawnInTheChain() {
        FilterGroup chain = new FilterGroup();
        chain.addFilter(new PassThroughFilter(context));
        chain.init();
        chain.onOutputSizeChanged(720, 1280);
        for (int i = 0; i < FilterHelper.STRIP_SIZE; i++) {
            BaseFilter filter = FilterFactory.create(FilterType.values()[i]);
            chain.addFilter(filter);
            chain.onDraw(1);
            // Added while running: initialized and sized before its first draw.
            assertTrue(FilterType.values()[i].name(), filter.initialized);
            assertEquals(720, filter.width);
            if (filter instanceof GlFragmentFilter && i >= FilterType.BEACH.ordinal() && i < FilterType.ASCII_ART.ordinal()) {
                // One lookup table, as the .idx lists, goes to one extra texture.
                assertEquals(1, ((GlFragmentFilter) filter).textures.length);
            }
            chain.removeFilter(1);
            chain.onDraw(1);
            // The removed filter is released on the next draw.
            assertFalse(filter.initialized);
        }
        assertEquals("Oslo", FilterHelper.getFilterName(FilterType.OSLO));
    }

    @Test
    public void storePackListsOneEntryPerFileAndIsSetByName() {
        File pack = new File(context.getFilesDir(), "outside_r/lut");
        pack.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            new File(pack, name).mkdir();
        }
        ArrayList<FilterType> types = FilterHelper.getPackFilters("outside_r");
        assertEquals(3, types.size());
        assertEquals(FilterType.OUTSIDE_R, types.get(2));
        assertTrue(FilterHelper.hasParameter(FilterType.OUTSIDE_R));
        assertFalse(FilterHelper.hasParameter(FilterType.BEACH));
        assertTrue(FilterHelper.getPackFilters("season").isEmpty());
    }

    @Test
    public void filterTableKeepsPinnedFilters() {
        SQLiteDatabase database = FilterDbHelper.getInstance(context).getWritableDatabase();
        database.execSQL("INSERT INTO filter_table VALUES (?, ?)", new Object[]{"BEACH", "Beach"});
        Cursor cursor = FilterDbHelper.getInstance(context).getReadableDatabase().query("filter_table", null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("BEACH", cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name")));
        cursor.close();
    }
}
