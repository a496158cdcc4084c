/*
 * A plain holder for one conversation line, filled by FeedBackUtil's parsers and shown by
 * ChatAdapter.
 */
package com.drarivio.ios.main.feedback;

/**
 * One line of the feedback conversation: type 0 is what the user sent, 1 a reply from the
 * server. time is the server's reply time in milliseconds; date is shown under the text.
 */
public class ChatMessage {
    public String date;
    public String content;
    public int type;
    public boolean read;
    public long time;
}
