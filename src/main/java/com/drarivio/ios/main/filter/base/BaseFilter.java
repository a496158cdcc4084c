/*
 * Base of every GL filter pass. The renderer calls init once on the GL thread, then
 * onOutputSizeChanged, then onDraw for each frame. Those calls go through prepare, resize and
 * drawFrame, which subclasses override. Any thread may queue work with runOnDraw, and onDraw runs
 * it first on the GL thread.
 */
package com.drarivio.ios.main.filter.base;

import android.opengl.GLES20;

import com.drarivio.ios.main.glessential.buffer.VertexBuffer;

import java.util.LinkedList;

/**
 * One pass of the GL filter chain. The renderer calls init, onOutputSizeChanged and onDraw;
 * subclasses fill in prepare, resize, bindBuffers and drawFrame, which those call.
 */
public abstract class BaseFilter {
    public int width;
    public int height;
    public boolean initialized;
    protected VertexBuffer vertexBuffer = new VertexBuffer();
    private final LinkedList<Runnable> pending = new LinkedList<Runnable>();

    /** Creates the GL objects; runs on the GL thread. */
    public void init() {
        prepare();
        // Groups read this flag to initialize, at draw time, a filter that was added later.
        initialized = true;
    }

    public void prepare() {
    }

    public void onOutputSizeChanged(int width, int height) {
        resize(width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Runs the tasks queued by runOnDraw, then draws this pass from textureId. */
    public void onDraw(int textureId) {
        // Tasks run in FIFO order. synchronized is reentrant, so a task that queues another sees
        // it run in this same loop, while other threads block until the queue is empty.
        synchronized (pending) {
            while (!pending.isEmpty()) {
                pending.removeFirst().run();
            }
        }
        drawFrame(textureId);
    }

    public abstract void drawFrame(int textureId);

    /** Binds the program and vertex attributes this pass draws with. */
    public void bindBuffers() {
    }

    public void release() {
        // Only clears the flag; subclasses free their own GL objects.
        initialized = false;
    }

    /** Queues a task for the GL thread, run before the next onDraw. */
    public void runOnDraw(Runnable runnable) {
        synchronized (pending) {
            pending.addLast(runnable);
        }
    }

    public void setFloatUniform(int programId, String name, float value) {
        // The location is looked up on every call, and programId must be the program in use. An
        // unknown name gives location -1, which GL ignores.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, name), value);
    }
}
