/*
 * A text view that always reports itself as focused, so text behaviour that waits for focus keeps
 * running.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CoolMarqueeTextView extends AppCompatTextView {
	public CoolMarqueeTextView(Context context) {
		super(context);
	}

	public CoolMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoolMarqueeTextView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}

	/**
	 * Returning true lets marquee scrolling run without the view holding real input focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
