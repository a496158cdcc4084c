/*
 * A plain mutable holder with one public field for each BubbleSeekBar setting.
 * BubbleSeekBar.getConfigBuilder refills the same instance from the bar on every call, so values
 * set here and not yet copied back are overwritten by the next call to it.
 */
package com.drarivio.ios.main.ui.seekbar;

/**
 * Holds a BubbleSeekBar's settings while they are changed; the caller copies them back to the
 * bar (see BubbleSeekBar.getConfigBuilder).
 */
public class BubbleConfigBuilder {
    public float min;
    public float max;
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor;
    public int secondTrackColor;
    public int thumbColor;
    public int sectionCount;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor;
    public int sectionTextPosition;
    public int sectionTextInterval;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor;
    public boolean showProgressInFloat;
    public long animDuration;
    public boolean touchToSeek;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor;
    public int bubbleTextSize;
    public int bubbleTextColor;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    /**
     * The bar that created this builder, set once by the constructor.
     */
    public BubbleSeekBar bubbleSeekBar;

    /**
     * Package-private, so only code in the seekbar package, such as
     * BubbleSeekBar.getConfigBuilder, creates builders.
     */
    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        this.bubbleSeekBar = bubbleSeekBar;
    }
}
