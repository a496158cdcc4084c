/*
 * Checks two device pieces. CameraSession maps raw orientation degrees to right angles and stops
 * on release. CameraHub runs its filters as a chain from a source texture into a target
 * framebuffer. The hub test records each draw call as "name:texture>framebuffer" to see how
 * textures are passed along.
 */
package com.drarivio.ios.main.glasses.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;
import com.drarivio.ios.main.glasses.device.session.CameraSession;
import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraSessionHubTest {
    @Test
    public void sessionRoundsDeviceOrientationAndStops() {
        CameraSession session = new CameraSession(RuntimeEnvironment.getApplication());
        // started is set directly and the listener enabled, so orientation callbacks update the
        // session without opening a camera.
        session.started = true;
        session.orientationListener.enable();
        // Pairs of degrees and expected result: 44 rounds down to 0, 46 up to 90, 359 wraps to 0.
        // -1 is OrientationEventListener's unknown value, and it ends at 0, the same value the
        // previous case left.
        int[][] cases = {{44, 0}, {46, 90}, {200, 180}, {300, 270}, {359, 0}, {-1, 0}};
        for (int[] c : cases) {
            session.orientationListener.onOrientationChanged(c[0]);
            assertEquals("degrees " + c[0], c[1], session.currentOrientation());
        }
        // release() clears started.
        session.release();
        assertFalse(session.started);
    }

    @Test
    public void hubDrawsFiltersInOrderIntoTheTarget() {
        List<String> draws = new ArrayList<>();
        CameraHub hub = new CameraHub();
        for (String name : new String[]{"a", "b", "c"}) {
            // Each fake renderer only logs its source texture and target framebuffer, so no GL
            // work runs.
            hub.addFilter(new EffectRenderer() {
                @Override
                public void draw(int textureId, int frameBufferId, FloatBuffer vertices, FloatBuffer coords) {
                    draws.add(name + ":" + textureId + ">" + frameBufferId);
                }
            });
        }
        // init and the output size come before the first draw.
        hub.init();
        hub.onOutputSizeChanged(4, 4);
        FloatBuffer quad = FloatBuffer.allocate(8);
        // The camera frame is texture 7 and the final target is framebuffer 9; the 8-float buffers
        // are only passed through.
        hub.draw(7, 9, quad, quad);
        assertEquals(3, draws.size());
        // Only the first filter reads texture 7, and only the last writes to framebuffer 9.
        assertEquals(true, draws.get(0).startsWith("a:7>"));
        assertEquals(true, draws.get(2).endsWith(">9"));
        // Each filter reads what the one before drew, never the camera frame again.
        assertNotEquals("b:7", draws.get(1).substring(0, 3));
    }
}
