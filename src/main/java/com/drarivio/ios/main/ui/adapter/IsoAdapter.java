/*
 * Registers the ISO values. Digits have no case to change, so 400 shows as 400 and auto shows as
 * Auto.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The ISO values. */
public class IsoAdapter extends OptionAdapter {
    public interface IsoListener extends OptionListener {
    }

    public IsoAdapter(Context context, List<String> items) {
        super(context, items, "auto", "100", "200", "400", "800", "1600");
    }
}
