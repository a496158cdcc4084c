/*
 * A GLSurfaceView that sizes itself to the camera preview's shape: onMeasure lets the superclass
 * measure, then, once aspectRatio is set, replaces the height with the width divided by that
 * ratio. The preview size, top offset and shift listener are public state for the code that lays
 * out and draws the camera screen; this class only stores them.
 */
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

    /** The preview size the view shows, and its width over its height. */
    public int ratioWidth;
    public int ratioHeight;
    public double aspectRatio;
    /** How far the view is moved down on screens taller than the preview, when hasTopOffset. */
    public int topOffset;
    public boolean hasTopOffset;
    public LayoutShiftListener offsetListener;

    public GLRootView(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public void setOnSpreadHeightListener(LayoutShiftListener listener) {
        offsetListener = listener;
    }

    /** Keeps the preview's aspect ratio: the height follows the width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While aspectRatio is still 0 the superclass's size stands; e.g. width 1080 with ratio
        // 0.75 gives height 1440, with any fraction dropped by the int cast.
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
