package com.drarivio.ios.main.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.drarivio.ios.main.ui.module.LineView;

/**
 * The band of the line tilt-shift: its centre and width on the preview, the two edge handles
 * that resize it, and the view that shows it.
 */
public final class LineFocusHelper {
    /** A touch within this distance of an edge line takes that handle. */
    private static final float HANDLE_SLOP = 60.0F;

    public final Context context;
    public LineView view;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation highlightAnimation;
    public final PointF center = new PointF();
    public final PointF lastPoint = new PointF();
    public final PointF currentPoint = new PointF();
    public float lineWidth;
    /** The band width stays between 20% and 60% of this size (the frame width). */
    public float baseSize;
    public boolean moved;
    public boolean resizing;
    public long downTime;
    public float downX;
    public float downY;
    /** 0 none, 1 the upper edge, 2 the lower edge. */
    public int handle;
    public float lastX;
    public float lastY;
    /** The last playAnimation mode; 2 (a drag) keeps the band shown. */
    private int mode;
    private final Handler handler = new Handler();
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && hideAnimation != null) {
                view.startAnimation(hideAnimation);
            }
        }
    };

    public LineFocusHelper(Context context) {
        this.context = context;
        this.baseSize = ScreenUtil.getWidth();
        this.lineWidth = baseSize * 0.4F;
        this.center.set(ScreenUtil.getWidth() / 2, ScreenUtil.getHeight() / 2);
    }

    /** The hide animation leaves the view gone; the others hide it 2 s after they end, unless a drag goes on. */
    public final void prepareAnimation(final Animation animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation started) {
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onAnimationEnd(Animation ended) {
                if (animation == hideAnimation) {
                    view.setVisibility(View.GONE);
                } else if (mode != 2) {
                    handler.postDelayed(hideTask, 2000L);
                }
            }

            @Override
            public void onAnimationRepeat(Animation repeated) {
            }
        });
    }

    public final void playAnimation(View target, Animation animation, int mode) {
        this.mode = mode;
        handler.removeCallbacks(hideTask);
        updateView();
        target.setVisibility(View.VISIBLE);
        target.clearAnimation();
        target.startAnimation(animation);
    }

    public final int hitTest(MotionEvent event) {
        float y = event.getY();
        if (Math.abs(y - (center.y - lineWidth / 2.0F)) < HANDLE_SLOP) {
            return 1;
        }
        if (Math.abs(y - (center.y + lineWidth / 2.0F)) < HANDLE_SLOP) {
            return 2;
        }
        return 0;
    }

    public final void updateView() {
        if (view != null) {
            view.setLine(center.y, lineWidth);
            view.invalidate();
        }
    }

    /** The view takes the preview frame's size; the band goes back to its centre. */
    public final void updateViewSize(int width, int height) {
        if (view != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
        baseSize = width;
        center.set(width / 2, height / 2);
        lineWidth = width * 0.4F;
        updateView();
    }
}
