/*
 * Lists the feedback conversation in a ListView. Each row comes from one ChatMessage in the
 * caller's list, which is held by reference: edits to that list show only after
 * notifyDataSetChanged. A row is aligned to the end when the user sent it and to the start
 * otherwise, and its text is bold until the message is read.
 */
package com.drarivio.ios.main.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivio.ios.main.R;

import java.util.List;

/**
 * The feedback conversation: what the user sent on the right, replies on the left, unread
 * replies in bold.
 */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatMessage> list;

    public ChatAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every property below is set on each call. Otherwise a recycled row
        // would keep the previous message's alignment or bold face.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_chat_item, parent, false);
        }
        ChatMessage message = list.get(position);
        TextView content = convertView.findViewById(R.id.chat_content);
        TextView date = convertView.findViewById(R.id.chat_date);
        content.setText(message.content);
        date.setText(message.date);
        // Type 0 goes to END, which is the right side in left-to-right layouts; any other type
        // goes to START.
        int gravity = message.type == 0 ? Gravity.END : Gravity.START;
        content.setGravity(gravity);
        date.setGravity(gravity);
        content.setTypeface(null, message.read ? Typeface.NORMAL : Typeface.BOLD);
        return convertView;
    }
}
