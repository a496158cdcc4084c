/*
 * Chains filter passes through off-screen buffers. The filter list is copy-on-write, so other
 * threads can add, replace or remove filters while the GL thread draws from a snapshot. Replaced
 * filters are released later on the GL thread through runOnDraw. Frame buffers are indexed like
 * the filters, created lazily by size and dropped on resize.
 */
package com.drarivio.ios.main.filter.base;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws its filters in list order, each from the texture the one before drew into an off-screen
 * frame buffer; the last draws into whatever target was bound when the group started. Filters
 * added after init are initialized and sized before their first draw.
 */
public abstract class BaseFilterGroup extends BaseFilter {
    protected final List<BaseFilter> filters = new CopyOnWriteArrayList<BaseFilter>();
    private final List<FrameBuffer> frameBuffers = new ArrayList<FrameBuffer>();

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    /** Puts filter at index in place of the one there, which is released on the GL thread. */
    public void setFilter(BaseFilter filter, int index) {
        // List.set returns the filter that was at index, which then goes to releaseLater.
        releaseLater(filters.set(index, filter));
    }

    public void removeFilter(int index) {
        releaseLater(filters.remove(index));
    }

    private void releaseLater(final BaseFilter old) {
        // Skips a filter that never made GL objects, and one that is still in the list at another
        // index.
        if (old != null && old.initialized && !filters.contains(old)) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    old.release();
                }
            });
        }
    }

    @Override
    public void prepare() {
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        for (BaseFilter filter : filters) {
            filter.resize(width, height);
        }
        // The buffers are remade at the new sizes by frameBuffer on the next draw.
        releaseFrameBuffers();
    }

    @Override
    public void drawFrame(int textureId) {
        int[] target = new int[1];
        // Saves the binding current on entry, which may be the screen or an outer group's buffer,
        // so the last pass draws there.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        BaseFilter[] chain = filters.toArray(new BaseFilter[0]);
        int input = textureId;
        // Example with A, B and C: A draws the input into buffer 0, B reads buffer 0 into buffer
        // 1, and C reads buffer 1 into target. A single filter draws straight to target; an empty
        // group draws nothing.
        for (int i = 0; i < chain.length; i++) {
            BaseFilter filter = chain[i];
            if (!filter.initialized) {
                // Sized to the group, not through onOutputSizeChanged.
                filter.init();
                filter.resize(width, height);
            }
            if (i == chain.length - 1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
                filter.onDraw(input);
            } else {
                FrameBuffer frameBuffer = frameBuffer(i, filter);
                // Needed every time, since FrameBuffer.create ends by binding framebuffer 0.
                frameBuffer.bind();
                filter.onDraw(input);
                input = frameBuffer.textureId;
            }
        }
    }

    /**
     * Filter index draws into buffer index, made at that filter's own size (a blur pass draws at a
     * quarter), so the next filter reads the whole texture. drawFrame asks for them in order.
     */
    private FrameBuffer frameBuffer(int index, BaseFilter filter) {
        // drawFrame asks for indices 0, 1, 2 and so on in order, so index never exceeds size and
        // appending fills the next slot. Sizes are compared on every draw, so a filter that
        // resized itself gets a new buffer.
        if (index == frameBuffers.size()) {
            frameBuffers.add(new FrameBuffer().create(filter.width, filter.height));
        } else if (frameBuffers.get(index).width != filter.width || frameBuffers.get(index).height != filter.height) {
            frameBuffers.get(index).release();
            frameBuffers.set(index, new FrameBuffer().create(filter.width, filter.height));
        }
        return frameBuffers.get(index);
    }

    private void releaseFrameBuffers() {
        for (FrameBuffer frameBuffer : frameBuffers) {
            frameBuffer.release();
        }
        frameBuffers.clear();
    }

    @Override
    public void release() {
        // Clears this group's flag, then releases every child and all buffers.
        super.release();
        for (BaseFilter filter : filters) {
            filter.release();
        }
        releaseFrameBuffers();
    }
}
