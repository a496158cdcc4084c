/*
 * Adds no behaviour to LinearLayout beyond declaring the listener type; it wires up no items
 * itself.
 */
package com.drarivio.ios.main.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The camera screen's menu of settings; a pick goes to a MenuSelectionListener by index. */
public class MenuPanel extends LinearLayout {
    public interface MenuSelectionListener {
        void onMenuItemSelected(int index);
    }

    public MenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
