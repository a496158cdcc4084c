/*
 * Chains a fast blur, a vertical Gaussian pass, a horizontal Gaussian pass and a pass-through
 * stage inside the base group, and keeps one dimmed filter outside that chain. Each lifecycle call
 * goes to the group first and then to the dim filter. Each frame draws the group and then the dim
 * filter from the same input texture id.
 */
package com.drarivio.ios.main.filter.group;

import android.content.Context;

import com.drarivio.ios.main.filter.base.BaseFilterGroup;
import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.filter.imgproc.GaussianBlurFilter;
import com.drarivio.ios.main.filter.shadertoy.FastBlurFilter;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.MyApplication;

public final class FilterGroup extends BaseFilterGroup {
    private DimFilter dimFilter;

    public FilterGroup(Context context) {
        FastBlurFilter fastBlur = new FastBlurFilter(context);
        fastBlur.downscale = true;
        addFilter(fastBlur);
        GaussianBlurFilter verticalBlur = GaussianBlurFilter.create();
        // Only heightOffset is set, so this pass samples along y alone; the next instance does the
        // same along x, and together they form a two-axis blur.
        verticalBlur.heightOffset = 2.0f;
        verticalBlur.halfResolution = true;
        addFilter(verticalBlur);
        GaussianBlurFilter horizontalBlur = GaussianBlurFilter.create();
        horizontalBlur.widthOffset = 2.0f;
        horizontalBlur.halfResolution = true;
        addFilter(horizontalBlur);
        addFilter(new PassThroughFilter(context));
        // dim() reads the indicator mode here at construction, so the quad's scaling follows the
        // mode current at that moment, while resize() checks the mode again on every call.
        DimFilter dim = new DimFilter(context).dim();
        dim.bypass = true;
        this.dimFilter = dim;
    }

    @Override
    public final void drawFrame(int textureId) {
        super.drawFrame(textureId);
        this.dimFilter.drawFrame(textureId);
    }

    @Override
    public final void prepare() {
        super.prepare();
        this.dimFilter.prepare();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        if (IndicatorState.getCurrentIndex() != 3 || MyApplication.isFullScreen) {
            this.dimFilter.resize(width, height);
        } else {
            // In mode 3 outside full screen, the dim filter's height is derived from the width;
            // e.g. a width of 1080 gives round(1782.0) = 1782.
            this.dimFilter.resize(width, Math.round(width * 1.65f));
        }
    }

    @Override
    public final void release() {
        super.release();
        this.dimFilter.release();
    }
}
