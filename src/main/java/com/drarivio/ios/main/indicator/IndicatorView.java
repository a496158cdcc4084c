/*
 * Drives the mode strip inside an IndicatorScroller. It moves the selection one step at a time
 * through scrollToPrevious and scrollToNext, or jumps to a tapped mode through selectIndex. Every
 * move first updates the static IndicatorState.currentIndex before the animation finishes, so a
 * later call measures from the new index. Single steps report to an OnModeChangeListener:
 * onScrolling when they start, then onSettled through a posted task. Taps instead send a local
 * broadcast. The autoNotify flag chosen here decides whether the scroller's own ScrollListener
 * fires after the animation.
 */
package com.drarivio.ios.main.indicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarivio.ios.main.R;
import com.drarivio.ios.main.ui.CoolMarqueeTextView;
import com.drarivio.ios.main.ui.MyApplication;

public class IndicatorView extends LinearLayout implements View.OnClickListener {
    public CoolMarqueeTextView firstMarqueeText;
    public CoolMarqueeTextView secondMarqueeText;
    public CoolMarqueeTextView thirdMarqueeText;
    public CoolMarqueeTextView fourthMarqueeText;
    public CoolMarqueeTextView fifthMarqueeText;
    public CoolMarqueeTextView sixthMarqueeText;

    public IndicatorScroller scroller;
    public OnModeChangeListener changeListener;
    private Context context;
    /**
     * The tasks read leftIndex and rightIndex from this field when they run, not when they are
     * posted.
     */
    private IndicatorScroller curScroller;
    Handler leftHandler;
    Runnable leftTask;
    Handler rightHandler;
    Runnable rightTask;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftHandler = new Handler();
        this.leftTask = new Runnable() {
            @Override
            public final void run() {
                // Runs only when posted, and it is posted only after a null check on
                // changeListener.
                changeListener.onSettled(curScroller.leftIndex);
            }
        };
        this.rightHandler = new Handler();
        this.rightTask = new Runnable() {
            @Override
            public final void run() {
                changeListener.onSettled(curScroller.rightIndex);
            }
        };
        this.context = context;
        LayoutInflater.from(context).inflate(2131361900, this, true);
    }

    /**
     * Expects a child to the left of the current one. When fast is true, no onScrolling call is
     * made, and onSettled is posted at once instead of after a delay.
     */
    public final void scrollToPrevious(boolean fast) {
        IndicatorState.userSelected = false;
        if (fast) {
            IndicatorState.autoNotify = false;
        } else {
            // A slow step lets computeScroll notify the ScrollListener once the animation has
            // ended. A fast step stops that.
            IndicatorState.autoNotify = true;
        }

        curScroller = scroller;
        curScroller.leftIndex = IndicatorState.getCurrentIndex() - 1;
        curScroller.rightIndex = IndicatorState.getCurrentIndex();

        View left = curScroller.getChildAt(curScroller.leftIndex);
        View right = curScroller.getChildAt(curScroller.rightIndex);
        // For neighbors, the distance between their centers is half the sum of their widths.
        // Widths 80 and 120 give 100. A negative dx then brings the left child to the center.
        int distance = Math.round((left.getWidth() + right.getWidth()) / 2f);
        curScroller.s.startScroll(curScroller.getScrollX(), 0, -distance, 0, curScroller.scrollDuration);
        curScroller.updateTextColors(curScroller.rightIndex, curScroller.leftIndex);

        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() - 1);
        curScroller.invalidate();

        if (changeListener != null) {
            if (fast) {
                leftHandler.removeCallbacks(leftTask);
                leftHandler.post(leftTask);
                return;
            }

            if (!fast) {
                changeListener.onScrolling(curScroller.leftIndex);
                leftHandler.removeCallbacks(leftTask);
                // Clears any pending settle for this direction, so quick repeated slow steps
                // report onSettled only once, 950 ms after the last step.
                leftHandler.postDelayed(leftTask, 950);
            }
        }
    }

    /**
     * Mirrors scrollToPrevious toward the next child: the dx is positive, and it uses rightHandler
     * and rightTask.
     */
    public final void scrollToNext(boolean fast) {
        IndicatorState.userSelected = false;
        if (fast) {
            IndicatorState.autoNotify = false;
        } else {
            IndicatorState.autoNotify = true;
        }

        curScroller = scroller;
        curScroller.leftIndex = IndicatorState.getCurrentIndex();
        curScroller.rightIndex = IndicatorState.getCurrentIndex() + 1;

        View left = curScroller.getChildAt(curScroller.leftIndex);
        View right = curScroller.getChildAt(curScroller.rightIndex);
        int distance = Math.round((left.getWidth() + right.getWidth()) / 2f);
        curScroller.s.startScroll(curScroller.getScrollX(), 0, distance, 0, curScroller.scrollDuration);
        curScroller.updateTextColors(curScroller.leftIndex, curScroller.rightIndex);

        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() + 1);
        curScroller.invalidate();

        if (changeListener != null) {
            if (fast) {
                rightHandler.removeCallbacks(rightTask);
                rightHandler.post(rightTask);
                return;
            }

            if (!fast) {
                changeListener.onScrolling(curScroller.rightIndex);
                rightHandler.removeCallbacks(rightTask);
                rightHandler.postDelayed(rightTask, 950);
            }
        }
    }

    /**
     * Unlike the single steps, this changes neither autoNotify nor userSelected and calls no
     * listener.
     */
    private void scrollLeftBy(int num) {
        IndicatorScroller curScroller = scroller;
        curScroller.leftIndex = IndicatorState.getCurrentIndex() - num;
        curScroller.rightIndex = IndicatorState.getCurrentIndex();

        View left = curScroller.getChildAt(curScroller.leftIndex);
        View right = curScroller.getChildAt(curScroller.rightIndex);
        // Takes the distance between the two children's centers from their laid-out positions, so
        // any number of steps works. For a left child at 120 that is 100 wide and a right child at
        // 300 that is 120 wide: 300+60-50-120 = 190.
        int distance = Math.round(right.getLeft() + right.getWidth() / 2f - (left.getWidth() / 2f) - left.getLeft());
        curScroller.s.startScroll(curScroller.getScrollX(), 0, -distance, 0, curScroller.scrollDuration);
        curScroller.updateTextColors(curScroller.rightIndex, curScroller.leftIndex);

        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() - num);
        curScroller.invalidate();
    }

    private void scrollRightBy(int num) {
        IndicatorScroller curScroller = scroller;
        curScroller.leftIndex = IndicatorState.getCurrentIndex();
        curScroller.rightIndex = IndicatorState.getCurrentIndex() + num;

        View left = curScroller.getChildAt(curScroller.leftIndex);
        View right = curScroller.getChildAt(curScroller.rightIndex);
        int distance = Math.round(right.getLeft() + right.getWidth() / 2f - (left.getWidth() / 2f) - left.getLeft());
        curScroller.s.startScroll(curScroller.getScrollX(), 0, distance, 0, curScroller.scrollDuration);
        curScroller.updateTextColors(curScroller.leftIndex, curScroller.rightIndex);

        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() + num);
        curScroller.invalidate();
    }

    /**
     * Only differences of one to three move the strip. Larger gaps leave the index unchanged, but
     * the flags are still set and the broadcast is still sent.
     */
    public final void selectIndex(int fix) {
        if (IndicatorState.getCurrentIndex() == fix) {
            return;
        }

        if (IndicatorState.getCurrentIndex() > fix) {
            if (IndicatorState.getCurrentIndex() - fix == 1) {
                scrollLeftBy(1);
            } else if (IndicatorState.getCurrentIndex() - fix == 2) {
                scrollLeftBy(2);
            } else if (IndicatorState.getCurrentIndex() - fix == 3) {
                scrollLeftBy(3);
            }
        } else if (IndicatorState.getCurrentIndex() < fix) {
            if (fix - IndicatorState.getCurrentIndex() == 1) {
                scrollRightBy(1);
            } else if (fix - IndicatorState.getCurrentIndex() == 2) {
                scrollRightBy(2);
            } else if (fix - IndicatorState.getCurrentIndex() == 3) {
                scrollRightBy(3);
            }
        }

        // With autoNotify off, computeScroll will not post the ScrollListener once this jump's
        // animation ends.
        IndicatorState.autoNotify = false;
        IndicatorState.userSelected = true;

        // The broadcast goes only to receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(new Intent("click_indicator_btn"));
    }

    @Override
    public void onClick(View v) {
        // Maps six view ids to indices 0 to 5. Photo maps to 2, the index that IndicatorState
        // starts on.
        switch (v.getId()) {
            case R.id.PhotoSphere:
                selectIndex(0);
                break;
            case R.id.Panorama:
                selectIndex(1);
                break;
            case R.id.Photo:
                selectIndex(2);
                break;
            case R.id.Live:
                selectIndex(3);
                break;
            case R.id.TimeLapse:
                selectIndex(4);
                break;
            case R.id.SlowMotion:
                selectIndex(5);
                break;
            default:
                break;
        }
    }

    public IndicatorScroller getIndicatorScroller() {
        return scroller;
    }

    public void setOnScrollerViewStausChange(OnModeChangeListener listener) {
        changeListener = listener;
    }

    /**
     * onScrolling receives the target index as a slow step starts. onSettled receives it once the
     * step's posted task runs.
     */
    public interface OnModeChangeListener {
        void onScrolling(int future);

        void onSettled(int result);
    }
}
