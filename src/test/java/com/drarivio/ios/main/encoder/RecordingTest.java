/*
 * Robolectric test that drives GLRecordHelper through its encoders. Constructing MediaVideoEncoder
 * or AudioCaptureListener with a recorder fills that recorder's videoEncoder or audioEncoder
 * field, as the assertNotNull checks show. record prepares and starts whichever encoders are set,
 * calls frameAvailableSoon on the video encoder a few times, stops through the recorder, then
 * blocks until the shared listener has logged enough events. The events list is shared between the
 * listener callbacks and the test thread, so onStopped adds under the list's lock and wakes await.
 */
package com.drarivio.ios.main.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final List<String> events = new ArrayList<>();
    private final MediaEncoder.Listener listener = new MediaEncoder.Listener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            events.add("prepared " + encoder.getClass().getSimpleName());
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            // Adding and notifying under the same lock lets a waiting await wake at once instead
            // of at its next 100 ms poll.
            synchronized (events) {
                events.add("stopped " + encoder.getClass().getSimpleName());
                events.notifyAll();
            }
        }
    };

    /** Prepares and starts each encoder of recorder, feeds a few frames, stops and waits. */
    private void record(GLRecordHelper recorder, int expectedEvents) throws Exception {
        // Null entries are skipped, so a recorder that has only an audio encoder records through
        // the same path.
        for (MediaEncoder encoder : new MediaEncoder[]{recorder.videoEncoder, recorder.audioEncoder}) {
            if (encoder != null) {
                encoder.prepare();
                encoder.startRecording();
            }
        }
        for (int i = 0; i < 5; i++) {
            if (recorder.videoEncoder != null) {
                recorder.videoEncoder.frameAvailableSoon();
            }
            Thread.sleep(20);
        }
        recorder.stopRecording();
        // await gives up after 5 s without failing, so a missing event is reported by the caller's
        // assertions, which print the list.
        await(expectedEvents);
    }

    /** Waits up to 5 s for the listener to have seen expectedEvents events. */
    private void await(int expectedEvents) throws InterruptedException {
        synchronized (events) {
            long end = System.currentTimeMillis() + 5000;
            while (events.size() < expectedEvents && System.currentTimeMillis() < end) {
                // wait releases the lock, which lets onStopped add its event, and the loop then
                // checks the count and the deadline again.
                events.wait(100);
            }
        }
    }

    @Test
    public void recordsToFileAndStopsBothEncoders() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        GLRecordHelper recorder = new GLRecordHelper(new File(dir, "VID_1.mp4").getPath());
        recorder.muxer.setOrientationHint(90);
        new MediaVideoEncoder(recorder, listener, false);
        new AudioCaptureListener(recorder, listener);
        assertNotNull(recorder.videoEncoder);
        assertNotNull(recorder.audioEncoder);
        // Four events are one prepared and one stopped event for each of the two encoders.
        record(recorder, 4);
        assertTrue(events.toString(), events.containsAll(Arrays.asList("prepared MediaVideoEncoder",
                "prepared AudioCaptureListener", "stopped MediaVideoEncoder", "stopped AudioCaptureListener")));

        // The device's video codec has no frames to give here, so the file is checked with sound alone.
        events.clear();
        File file = new File(dir, "VID_2.mp4");
        GLRecordHelper soundOnly = new GLRecordHelper(file.getPath());
        new AudioCaptureListener(soundOnly, listener);
        // With only the audio encoder, prepared and stopped give two events.
        record(soundOnly, 2);
        assertEquals(2, events.size());
        assertTrue(file.length() > 0);

        // A recording stopped before it was started still lets go of both encoders.
        events.clear();
        GLRecordHelper unstarted = new GLRecordHelper(new File(dir, "VID_3.mp4").getPath());
        new MediaVideoEncoder(unstarted, listener, false).prepare();
        new AudioCaptureListener(unstarted, listener).prepare();
        unstarted.stopRecording();
        // Waits for up to four events; only the two stopped events are asserted.
        await(4);
        assertTrue(events.toString(), events.containsAll(Arrays.asList("stopped MediaVideoEncoder", "stopped AudioCaptureListener")));
    }
}
