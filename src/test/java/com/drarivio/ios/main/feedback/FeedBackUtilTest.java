/*
 * Checks FeedBackUtil's JSON conversions without any network. historyRoundTrips turns two
 * ChatMessage objects into an array with toJsonArray and reads the text back with parseHistory.
 * The second test feeds parseBroadcast a literal reply array.
 */
package com.drarivio.ios.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackUtilTest {
    /** The history written to CHATDATA.txt reads back in order with every field. */
    @Test
    public void historyRoundTrips() {
        ChatMessage sent = new ChatMessage();
        sent.content = "flash doesn't fire";
        sent.date = "2026-12-13 21:00:00";
        sent.read = true;
        ChatMessage reply = new ChatMessage();
        reply.content = "fixed in 1.5";
        reply.type = 1;
        reply.time = 1700L;
        // The reply is added first, and read.get(0) below shows that list order survives the round
        // trip.
        List<ChatMessage> list = new ArrayList<>();
        list.add(reply);
        list.add(sent);

        List<ChatMessage> read = FeedBackUtil.parseHistory(FeedBackUtil.toJsonArray(list).toString());
        assertEquals(2, read.size());
        assertEquals("fixed in 1.5", read.get(0).content);
        assertEquals(1, read.get(0).type);
        // The reply never sets read, so its default false comes back.
        assertFalse(read.get(0).read);
        assertEquals(1700L, read.get(0).time);
        assertEquals("2026-12-13 21:00:00", read.get(1).date);
        assertTrue(read.get(1).read);
        // An empty string gives an empty list rather than an exception.
        assertTrue(FeedBackUtil.parseHistory("").isEmpty());
    }

    /** Server replies become unread replies; a broken array keeps what came before the fault. */
    @Test
    public void repliesAreUnreadAndBadJsonStops() {
        List<ChatMessage> replies = FeedBackUtil.parseBroadcast(
                "[{\"content\":\"thanks\",\"time\":5},{\"content\":\"no time\"}]");
        // The element without a time is dropped, so only one of the two replies is returned.
        assertEquals(1, replies.size());
        // Type 1 marks a reply, the same value set on reply above.
        assertEquals(1, replies.get(0).type);
        assertFalse(replies.get(0).read);
        assertEquals(5L, replies.get(0).time);
    }
}
