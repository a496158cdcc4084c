package com.drarivio.ios.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

/** The GL surface the camera preview is drawn on. */
public class GLRootView extends GLSurfaceView {
    /** Told how far the view reaches past each side of its parent, so overlays can line up. */
    public interface LayoutShiftListener {
        void onLayoutShift(int shift);
    }

    private LayoutShiftListener shiftListener;

    public GLRootView(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public void setOnSpreadHeightListener(LayoutShiftListener listener) {
        shiftListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (changed && shiftListener != null && parent != null) {
            shiftListener.onLayoutShift((right - left - parent.getWidth()) / 2);
        }
    }
}
