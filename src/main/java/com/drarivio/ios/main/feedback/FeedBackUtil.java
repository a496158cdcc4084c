/*
 * Stateless helpers shared by the feedback screen and GetFeedBackService. getUid and getServer
 * supply what each request is keyed and sent to. parseBroadcast turns a server reply into unread
 * ChatMessages. toJsonArray and parseHistory write and read back the stored conversation, so their
 * field names must match.
 */
package com.drarivio.ios.main.feedback;

import android.content.Context;
import android.os.Build;

import com.base.common.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the feedback screen: the device id sent with each request, the network check, the
 * feedback server's address, and the JSON forms of the conversation.
 */
public class FeedBackUtil {
    /**
     * The feedback server, a setting: the system property "feedback.server", by default this
     * machine.
     */
    public static String getServer() {
        // The property is read on every call, so a change takes effect on the next request.
        return System.getProperty("feedback.server", "http://127.0.0.1:8000");
    }

    /** The same id for the same device, built from its build fields. */
    public static String getUid() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes is deterministic (MD5-based, version 3): the same fields always give
        // the same id. A system update that changes FINGERPRINT gives a new id.
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Replies from the server, a JSON array of {"content", "time"}: unread replies (type 1) dated
     * by their time. Bad JSON gives what was read before it.
     */
    public static List<ChatMessage> parseBroadcast(String json) {
        List<ChatMessage> list = new ArrayList<>();
        // Formats in the device's default time zone and locale, so the shown date depends on where
        // the phone is set.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                // getString and getLong throw on a missing key, which ends the loop. Example:
                // [{"content":"a","time":5},{"content":"b"}] yields only the first message.
                message.content = object.getString("content");
                message.time = object.getLong("time");
                message.date = format.format(new Date(message.time));
                message.type = 1;
                message.read = false;
                list.add(message);
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    /** The history toJsonArray wrote to CHATDATA.txt, in the same order. */
    public static List<ChatMessage> parseHistory(String json) {
        List<ChatMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                // The opt getters never throw on missing keys: strings become "", type and time
                // become 0, and read becomes true. Only a non-array input or a non-object element
                // stops the loop.
                message.date = object.optString("date");
                message.content = object.optString("content");
                message.type = object.optInt("type");
                message.read = object.optBoolean("read", true);
                message.time = object.optLong("time");
                list.add(message);
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    public static JSONArray toJsonArray(List<ChatMessage> list) {
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage message : list) {
                JSONObject object = new JSONObject();
                // org.json drops a key whose value is null, so a null date or content is read back
                // by parseHistory as "".
                object.put("date", message.date);
                object.put("content", message.content);
                object.put("type", message.type);
                object.put("read", message.read);
                object.put("time", message.time);
                array.put(object);
            }
        } catch (JSONException ignored) {
        }
        return array;
    }
}
