/*
 * Fetches, once per service creation, the server's replies for this device that are newer than the
 * stored "time" preference. A background thread sends a POST through fetchReplies. A non-empty
 * result is broadcast in-process with LocalBroadcastManager, so only receivers registered in this
 * app see it. Storing "time" after a reply is left to the receiver.
 */
package com.drarivio.ios.main.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Bound by the feedback screen while it is visible: asks the feedback server for the replies to
 * this device newer than the "time" the screen stored, and broadcasts them as ACTION_FEEDBACK
 * with the JSON array in "data".
 */
public class GetFeedBackService extends Service {
    public static final String ACTION_FEEDBACK = "com.drarivio.ios.main.feedback.REPLY";

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no methods: binding only keeps the service alive and triggers
        // onCreate.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once here, so a "time" stored while the service stays bound is not used until it is
        // created again.
        final long time = getSharedPreferences("cache", 0).getLong("time", 0L);
        // Network calls are not allowed on the main thread, so the request runs on its own thread.
        new Thread() {
            public final void run() {
                String replies = fetchReplies(FeedBackUtil.getUid(), time);
                // trim lets an empty array with surrounding whitespace also count as no replies.
                if (replies != null && !replies.trim().equals("[]")) {
                    Intent intent = new Intent(ACTION_FEEDBACK);
                    intent.putExtra("data", replies);
                    LocalBroadcastManager.getInstance(GetFeedBackService.this).sendBroadcast(intent);
                }
            }
        }.start();
    }

    /** The server's JSON array, or null when it can't be had. */
    static String fetchReplies(String uid, long time) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(FeedBackUtil.getServer()
                    + "/web_feedback_wallpaper/feedback/getdb_back.php").openConnection();
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            OutputStream out = connection.getOutputStream();
            // The request body is the JSON object with uid and time, encoded as UTF-8.
            out.write(new JSONObject().put("uid", uid).put("time", time).toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null, the same as a network or JSON failure caught
            // below.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
