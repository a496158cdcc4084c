/*
 * A FrameLayout that adds no behaviour of its own; its two-argument constructor lets layout XML
 * inflate it.
 */
package com.drarivio.ios.main.ui.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The panel that holds the camera screen's pro settings rows. */
public class SettingsPanel extends FrameLayout {
    public SettingsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
