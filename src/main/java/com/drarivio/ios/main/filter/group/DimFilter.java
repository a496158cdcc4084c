/*
 * Builds a scaled-down copy of its vertex quad and lets a caller switch off its buffer binding.
 * dim() reads the indicator index and the full-screen flag once, when it is called, and writes the
 * result into the buffer's data. bindBuffers() either defers to the pass-through base class or
 * does nothing when bypass is set.
 */
package com.drarivio.ios.main.filter.group;

import android.content.Context;

import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.glessential.buffer.VertexBuffer;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.ui.MyApplication;
import com.drarivio.ios.main.util.BufferUtils;

public final class DimFilter extends PassThroughFilter {
    /**
     * When true, bindBuffers() skips the base binding entirely; FilterGroup sets it right after
     * calling dim().
     */
    boolean bypass = false;

    public DimFilter(Context context) {
        super(context);
    }

    @Override
    public final void bindBuffers() {
        if (!this.bypass) {
            super.bindBuffers();
        }
    }

    /**
     * Scales a fresh copy of vertexBuffer.coords and stores the result only in buffer.data,
     * leaving coords untouched, so repeated calls start from the same values instead of
     * compounding; returns this for chaining.
     */
    public final DimFilter dim() {
        VertexBuffer buffer = this.vertexBuffer;
        float[] coords = new float[buffer.coords.length];
        System.arraycopy(buffer.coords, 0, coords, 0, buffer.coords.length);
        // Shrinks the quad; in mode 3 the y components (indices 1, 4, 7, 10) are shrunk further.
        if (IndicatorState.getCurrentIndex() == 3 && !MyApplication.isFullScreen) {
            // Both break and continue end the current iteration here, so only indices 0 to 11 are
            // scaled, and any index from 12 on falls to default and keeps its value; e.g. 1.0 at
            // index 1 becomes 0.6 and then 0.6 / 1.45 ≈ 0.414, while 1.0 at index 0 becomes 0.6.
            for (int i = 0; i < coords.length; i++) {
                switch (i) {
                    case 0:
                        coords[0] = coords[0] * 0.6f;
                        continue;
                    case 1:
                        coords[1] = coords[1] * 0.6f;
                        coords[1] = coords[1] / 1.45f;
                        break;
                    default:
                        continue;
                    case 2:
                        coords[2] = coords[2] * 0.6f;
                        continue;
                    case 3:
                        coords[3] = coords[3] * 0.6f;
                        continue;
                    case 4:
                        coords[4] = coords[4] * 0.6f;
                        coords[4] = coords[4] / 1.45f;
                        break;
                    case 5:
                        coords[5] = coords[5] * 0.6f;
                        break;
                    case 6:
                        coords[6] = coords[6] * 0.6f;
                        continue;
                    case 7:
                        coords[7] = coords[7] * 0.6f;
                        coords[7] = coords[7] / 1.45f;
                        break;
                    case 8:
                        coords[8] = coords[8] * 0.6f;
                        break;
                    case 9:
                        coords[9] = coords[9] * 0.6f;
                        continue;
                    case 10:
                        coords[10] = coords[10] * 0.6f;
                        coords[10] = coords[10] / 1.45f;
                        break;
                    case 11:
                        coords[11] = coords[11] * 0.6f;
                        continue;
                }
            }
        } else {
            // Outside that mode, every coordinate is scaled uniformly by 0.6.
            for (int i2 = 0; i2 < coords.length; i2++) {
                coords[i2] = coords[i2] * 0.6f;
            }
        }
        buffer.data = BufferUtils.toFloatBuffer(coords);
        return this;
    }
}
