/*
 * Runs a dedicated thread that owns an EGL context shared with the renderer's context, so it can
 * sample the renderer's texture and draw it into the codec's surface. Other threads talk to it
 * only through the public fields and the sync monitor. A caller sets sharedContext, surface,
 * textureId and drawer, raises requestSetEglContext and notifies. Each draw() then adds one
 * pending draw. release() stops the loop. On every exit path the thread tears down its EGL objects
 * and marks itself released.
 */
package com.drarivio.ios.main.encoder;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.drarivio.ios.main.display.surface.SurfaceDrawer;

/**
 * The video encoder's drawing thread. GLRender hands it (under sync) the EGL context to share,
 * the texture holding each finished frame and the codec's input surface; each draw request then
 * draws that texture onto the surface with drawer.
 */
public final class RenderHandler implements Runnable {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final Object sync = new Object();
    public boolean requestRelease;
    public boolean requestSetEglContext;
    public boolean surfaceReady;
    public EGLContext sharedContext;
    public int textureId;
    public Surface surface;
    public SurfaceDrawer drawer;
    private final boolean mirror;
    /**
     * The number of draws still to run; each loop pass consumes one, so three draw() calls made
     * before the thread wakes give three draws.
     */
    private int requestDraw;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    private RenderHandler(boolean mirror) {
        this.mirror = mirror;
    }

    static RenderHandler createHandler(String name, boolean mirror) {
        RenderHandler handler = new RenderHandler(mirror);
        // The thread is started while sync is held, so its first notifyAll cannot come before wait
        // releases the lock. The handler is returned only after the thread has reset its flags.
        synchronized (handler.sync) {
            new Thread(handler, name + "Render").start();
            try {
                handler.sync.wait();
            } catch (InterruptedException e) {
            }
        }
        return handler;
    }

    public void draw() {
        synchronized (sync) {
            if (!requestRelease) {
                requestDraw++;
                sync.notifyAll();
            }
        }
    }

    /** Ends the thread and frees its EGL objects; waits until it has. */
    public void release() {
        synchronized (sync) {
            // Also true once run's finally block has run, so a release after the thread has died
            // returns at once.
            if (requestRelease) {
                return;
            }
            requestRelease = true;
            sync.notifyAll();
            try {
                // Waits up to one second for run's finally block to notify.
                sync.wait(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestSetEglContext = false;
            requestRelease = false;
            requestDraw = 0;
            sync.notifyAll();
        }
        try {
            while (true) {
                boolean drawNow;
                // Checks in priority order: release, then context setup, then one pending draw.
                // With nothing to do, the thread waits for a notify.
                synchronized (sync) {
                    if (requestRelease) {
                        break;
                    }
                    if (requestSetEglContext) {
                        requestSetEglContext = false;
                        // Runs while sync is held, and the following notifyAll wakes the thread
                        // that requested setup.
                        setUp();
                        sync.notifyAll();
                        continue;
                    }
                    drawNow = requestDraw > 0;
                    if (drawNow) {
                        requestDraw--;
                    } else {
                        sync.wait();
                        continue;
                    }
                }
                // Drawing happens outside the lock, so draw() callers are not blocked by GL work.
                // The request is consumed even when setUp failed or no drawer is set yet.
                if (eglSurface != EGL14.EGL_NO_SURFACE && drawer != null) {
                    EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
                    drawer.draw(textureId, mirror);
                    EGL14.eglSwapBuffers(display, eglSurface);
                }
            }
        } catch (InterruptedException | RuntimeException | UnsatisfiedLinkError e) {
        } finally {
            // After tearDown, requestRelease is set so that later draw calls are dropped and
            // release does not wait.
            tearDown();
            synchronized (sync) {
                requestRelease = true;
                sync.notifyAll();
            }
        }
    }

    /** A recordable EGL context sharing sharedContext, current on a window surface over surface. */
    private void setUp() {
        // Frees any earlier display, context and surface, so a second setup replaces them instead
        // of leaking them.
        tearDown();
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Writes the major version into index 0 and the minor version into index 1.
            EGL14.eglInitialize(display, version, 0, version, 1);
            // EGL_RECORDABLE_ANDROID set to 1 asks for a config whose surfaces a video encoder can
            // consume.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            // Sharing sharedContext is what makes textureId, a name from the renderer's context,
            // valid in this context.
            context = EGL14.eglCreateContext(display, configs[0], sharedContext,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            // Stamps the next buffer swap with the current monotonic time in nanoseconds.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, System.nanoTime());
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            // With no surface, run skips every draw. Any objects already made stay set until the
            // next tearDown.
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    private void tearDown() {
        try {
            // Unbinds the context before destroying the surface and context, then terminates the
            // display.
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, eglSurface);
                }
                if (context != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(display, context);
                }
                EGL14.eglTerminate(display);
            }
        } catch (RuntimeException | UnsatisfiedLinkError e) {
        }
        // The handles are reset even when a call threw, so tearDown can safely run twice (from
        // setUp and then from run's finally).
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
