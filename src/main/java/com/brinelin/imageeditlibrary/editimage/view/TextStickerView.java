/*
 * addText puts a TextView child at the given position inside this frame layout, and each child
 * drags itself with its own touch listener. All the listeners share one lastX and lastY.
 * finishEditing and prepareForCompose are the last steps before the layer is drawn onto the image:
 * selection and focus end, then the layer is measured and laid out at its present size.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.fragment.TagFragment;

/**
 * Layer of texts (or tags) over the image. Each text is a child view that a touch drags; the
 * layer is later drawn onto the bitmap by ComposeTask.
 */
public class TextStickerView extends FrameLayout {
    /** The tag tool that owns this layer when it holds tags. */
    public TagFragment controller;
    private float lastX, lastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(TagFragment controller) {
        this.controller = controller;
    }

    public TextView addText(String text, int color, float x, float y) {
        final TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(22);
        view.setX(x);
        view.setY(y);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates are used because getX is relative to the view, which
                    // is itself moving, so a delta taken from it would shift with every step.
                    v.setX(v.getX() + event.getRawX() - lastX);
                    v.setY(v.getY() + event.getRawY() - lastY);
                }
                // Saved on every event, so the down event sets the start point for the first move.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        // Wrap-content size; the position comes from setX and setY above, not from the layout
        // params.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Ends any edit on the texts: the selection and focus go. */
    public void finishEditing() {
        clearFocus();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /** Gets the layer ready to be drawn onto the image: editing ends and the layer is laid out. */
    public void prepareForCompose() {
        finishEditing();
        // Exact specs at the current size, followed by a layout pass, give texts added since the
        // last pass their size and place before drawing.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
