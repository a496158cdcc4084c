/*
 * Drives the feedback screen against a local FeedbackServer and a stub content provider. The first
 * test seeds a reply file in the server's store, points the app at the server through the
 * feedback.server property, sends once with empty fields and once filled, starts
 * GetFeedBackService to fetch the reply, then checks chatList and the saved CHATDATA.txt. The
 * second returns a URI of NoPathImages as the result of the image pick. waitFor bridges background
 * work and the main looper by polling, so every check on asynchronous results goes through it.
 */
package com.drarivio.ios.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.drarivio.ios.main.R;
import com.drarivio.ios.main.util.FileUtil;

import feedbackserver.FeedbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraFeedBackMoreActivityTest {
    /** Text and email reach the server, its reply comes back, and both stay in CHATDATA.txt. */
    @Test
    public void sendsFeedbackAndKeepsTheConversation() throws Exception {
        // The seeded reply carries the uid from FeedBackUtil.getUid(), the same uid the app works
        // with, and a time of 1000.
        File store = Files.createTempDirectory("feedback").toFile();
        Files.write(new File(store, "replies.txt").toPath(),
                ("{\"uid\":\"" + FeedBackUtil.getUid() + "\",\"content\":\"we read it\",\"time\":1000}\n").getBytes());
        // Port 0 lets the system pick a free port, and getAddress reports the one actually bound.
        // The property is set before the activity is built.
        FeedbackServer server = new FeedbackServer(0, store);
        System.setProperty("feedback.server", server.getAddress());
        try {
            ActivityController<CameraFeedBackMoreActivity> controller = Robolectric.buildActivity(CameraFeedBackMoreActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CameraFeedBackMoreActivity.class)).setup();
            CameraFeedBackMoreActivity activity = controller.get();
            // Runs the work that setup posted to the main looper before the first click.
            shadowOf(Looper.getMainLooper()).idle();

            // With both fields still empty, the click only raises the tip_empty_content toast.
            activity.findViewById(R.id.altitude).performClick();
            assertEquals(activity.getString(R.string.tip_empty_content), ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.longitude)).setText("flash doesn't fire");
            ((EditText) activity.findViewById(R.id.latitude)).setText("me@example.com");
            activity.findViewById(R.id.altitude).performClick();
            File received = new File(store, "feedback.txt");
            // The send runs off the main thread, so the test waits for the sent message to enter
            // chatList before reading feedback.txt.
            waitFor(() -> activity.chatList.size() == 1);
            String stored = new String(Files.readAllBytes(received.toPath()));
            assertTrue(stored, stored.contains("flash doesn't fire") && stored.contains("me@example.com"));

            Robolectric.buildService(GetFeedBackService.class).create();
            // The reply lands at index 0, ahead of the message that was sent.
            waitFor(() -> activity.chatList.size() == 2);
            assertEquals("we read it", activity.chatList.get(0).content);

            // CHATDATA.txt is read only after pause and stop, and then polled, because the history
            // reaches the file asynchronously.
            controller.pause().stop();
            String dir = FileUtil.getDir(CameraFeedBackMoreActivity.productName);
            waitFor(() -> FileUtil.readFile(dir, "CHATDATA.txt").contains("we read it"));
            // Two entries: the sent message and the reply.
            assertEquals(2, FeedBackUtil.parseHistory(FileUtil.readFile(dir, "CHATDATA.txt")).size());
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    /** A picked image with no file path (a cloud/document provider's) leaves the screen up, with no attachment shown. */
    @Test
    public void pickingAnImageWithNoPathShowsNoAttachment() {
        // Registers the provider under the "nopath" authority, which is the one the URI in the
        // result below uses.
        Robolectric.setupContentProvider(NoPathImages.class, "nopath");
        CameraFeedBackMoreActivity activity = Robolectric.buildActivity(CameraFeedBackMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraFeedBackMoreActivity.class)).setup().get();

        activity.findViewById(R.id.TextView01).performClick();
        // The click on TextView01 starts a pick activity; the test catches that intent and answers
        // it with RESULT_OK and the no-path image URI.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/images/1")));

        // Both GONE and INVISIBLE pass, so only a shown attachment fails the test.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.imageView3).getVisibility());
    }

    /** Answers every query with one row whose "_data" is null. */
    public static class NoPathImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Ignores uri, projection, selection and order, and always returns one row whose _data
            // column is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), and idles the main looper on each
     * pass so that callbacks posted from background threads run. The final assert fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
