/*
 * Lays out a horizontal strip of text children once, placing them edge to edge so the child at
 * IndicatorState's current index sits centered in the view's width. Every later change of
 * selection is shown by scrolling the content through the Scroller s, which computeScroll steps on
 * each frame. updateTextColors moves the highlight from the old child to the new one. When an
 * animation has ended and IndicatorState.autoNotify is set, the ScrollListener is told two seconds
 * later. Touches go to the children only after clicks are enabled.
 */
package com.drarivio.ios.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class IndicatorScroller extends LinearLayout {
    /**
     * Animates the scroll offset. Callers start it with startScroll and then invalidate, so
     * computeScroll can read the new position on each frame.
     */
    public Scroller s;
    public int leftIndex;
    public int rightIndex;
    public int scrollDuration;
    public boolean clickEnabled;
    /**
     * Static, so the flag is shared by every instance. Each constructor clears it, and onLayout
     * sets it, so children are placed only on the first layout pass after construction.
     */
    public static boolean laidOut;
    Handler handler;
    /**
     * Posted by computeScroll once an animation is over. It does nothing while no listener is set.
     */
    Runnable statusChangeTask;
    public ScrollListener statusListener;

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollDuration = 250;
        clickEnabled = false;
        handler = new Handler();
        statusChangeTask = new Runnable() {
            @Override
            public final void run() {
                if (statusListener != null) {
                    statusListener.onStatusChange();
                }
            }
        };
        s = new Scroller(context);
        laidOut = false;
    }

    /**
     * Either index may be out of range: getChildAt then gives null and that step is skipped.
     */
    public final void updateTextColors(int previous, int current) {
        TextView pre = (TextView) getChildAt(previous);
        if (pre != null) {
            pre.setTextColor(-1);
        }
        TextView current0 = (TextView) getChildAt(current);
        if (current0 != null) {
            current0.setTextColor(-256);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs. Each call moves to the next position and
        // invalidates again, which keeps frames coming until it ends.
        if (s.computeScrollOffset()) {
            scrollTo(s.getCurrX(), s.getCurrY());
            invalidate();
        } else if (IndicatorState.autoNotify) {
            // computeScroll also runs on every redraw after the animation ends, so the pending
            // callback is cleared before it is reposted. This leaves one callback, fired two
            // seconds after the last draw.
            handler.removeCallbacks(statusChangeTask);
            handler.postDelayed(statusChangeTask, 2000);
        }

        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (laidOut) {
            return;
        }
        laidOut = true;

        int childCount = this.getChildCount();
        int curIndex = IndicatorState.getCurrentIndex();
        int gap = 0;

        // gap is the total measured width of the children left of the current one. For example,
        // widths 100 and 80 before index 2 give a gap of 180.
        for (int i = 0; i < childCount; ++i) {
            View childView = this.getChildAt(i);
            if (i < curIndex) {
                gap = gap + childView.getMeasuredWidth();
            }
        }

        for (int i = 0; i < childCount; ++i) {
            int childLeft;
            int childRight;

            View childView = this.getChildAt(i);
            if (i == 0) {
                // Centers the current child by starting child 0 that far to the left. With a width
                // of 720, a current child 120 wide and a gap of 180: (720-120)/2-180 = 120.
                // Children then fall at 120, 220 and 300, and the current child covers 300 to 420,
                // centered on 360.
                childLeft = (getWidth() - this.getChildAt(curIndex).getMeasuredWidth()) / 2 - gap;
                childRight = childView.getMeasuredWidth() + childLeft;
            } else {
                View preView = this.getChildAt(i - 1);
                // This reads the right edge that the previous iteration set, so the loop must run
                // in index order.
                int preRight = preView.getRight();
                childLeft = preRight;
                childRight = childLeft + childView.getMeasuredWidth();
            }

            childView.layout(childLeft, 0, childRight, b - t);
        }

        // color for selected one
        TextView curTxt = (TextView) this.getChildAt(curIndex);
        curTxt.setTextColor(Color.YELLOW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's own specs. The strip then takes the full spec
        // sizes whatever the spec mode.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childW = MeasureSpec.getSize(widthMeasureSpec);
        int childH = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(childW, childH);
    }

    public void setIsClickEnable(boolean bool) {
        clickEnabled = bool;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While clicks are disabled, every touch is intercepted, so no child receives one.
        return !clickEnabled;
    }

    public void setOnScrollerViewStausChange(ScrollListener listener) {
        statusListener = listener;
    }

    public interface ScrollListener {
        void onStatusChange();
    }
}
