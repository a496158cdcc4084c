/*
 * Rotates a card view about one axis, at once or through a ValueAnimator, and after every step
 * shows the front or back child by how far it has turned. rotate sets the target and apply does
 * each step and stores the angle, so the next rotate starts where the last one stopped.
 */
package com.drarivio.ios.main.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns a card view in 3D: its front child shows up to 90 degrees, its back child past that.
 * Direction 1 turns it about the horizontal axis, 0 and 2 about the vertical one.
 */
public final class FlipAnimator {
    public static final class Builder {
        final View view;
        public int frontViewId;
        public int backViewId;
        /**
         * Any value but 1, this -1 default included, makes apply turn the view about the vertical
         * axis.
         */
        public int direction = -1;
        /** Only one of the two limits may be set; -1 means unset. */
        public float rotationDistance = -1.0F;
        public float rotationCount = -1.0F;

        public Builder(View view) {
            this.view = view;
        }
    }

    private final View view;
    private final View frontView;
    private final View backView;
    private final int direction;
    private float angle;
    /** Turns the other way round. */
    public boolean reversed;

    public FlipAnimator(Builder builder) {
        view = builder.view;
        // findViewById gives null when the card has no child with this id; apply then leaves that
        // side alone.
        frontView = view.findViewById(builder.frontViewId);
        backView = view.findViewById(builder.backViewId);
        direction = builder.direction;
    }

    /** Turns to the angle over the duration in milliseconds; 0 jumps there. */
    public void rotate(float degrees, int duration) {
        float target = reversed ? -degrees : degrees;
        if (duration <= 0) {
            apply(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void apply(float value) {
        angle = value;
        if (direction == 1) {
            view.setRotationX(value);
        } else {
            view.setRotationY(value);
        }
        // The turn is folded into one revolution by its size: -450 and 450 both give 90, which
        // still shows the front. 180 shows the back, and exactly 90 or 270 count as front.
        float turned = Math.abs(value) % 360.0F;
        boolean backShown = turned > 90.0F && turned < 270.0F;
        if (frontView != null) {
            frontView.setVisibility(backShown ? View.INVISIBLE : View.VISIBLE);
        }
        if (backView != null) {
            backView.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
