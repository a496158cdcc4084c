/*
 * Opens a connection, sends a GET with 10-second connect and read limits, and reads the whole body
 * into memory. Any status other than 200 and any exception both give null, so callers must treat
 * null as failure. The connection is disconnected in finally on every path.
 */
package com.melbetor.camera.ios.icamera.getdata;

import android.util.Log;

import com.melbetor.camera.ios.icamera.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a URL with GET; the body as text, or null when the request fails. */
public class HttpHandler {
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status except 200, such as 204 or 404, returns null before any body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decodes as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            // Malformed URLs, timeouts and I/O errors all end here: they are logged under the app
            // tag and mapped to null.
            Log.e(Constant.TAG, "HttpHandler: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
