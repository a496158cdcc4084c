/*
 * Base adapter for one row of camera options. The caller owns the list of values, and the
 * constructor builds a label table from the values a subclass registers. Each bind shows the
 * label, in gold for the selected position. A tap first moves the selection and redraws the whole
 * row, then calls the click listener with the position and value, then the option listener with
 * the position.
 */
package com.drarivio.ios.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of camera option names (flash, grid, scene, ISO ...): each item shows its label, the
 * picked one is highlighted, and a tap reports the position and value to the listener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    /** The values the camera may offer that this row can show, with the label of each. */
    public final Map<String, String> options = new LinkedHashMap<>();
    protected final Context context;
    protected final List<String> items;
    /**
     * Selected position, -1 for none. setSelection does no range check, so a position outside the
     * list simply highlights nothing.
     */
    private int selection = -1;
    private OnItemClickListener itemClickListener;
    private OptionListener optionListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String name);
    }

    public interface OptionListener {
        void onItemSelected(int position);
    }

    public OptionAdapter(Context context, List<String> items, String... values) {
        this.context = context;
        this.items = items;
        for (String value : values) {
            options.put(value, label(value));
        }
    }

    /**
     * Strips a leading focus_mode_ (11 characters), turns underscores and hyphens into spaces and
     * capitalises the first letter, so cloudy-daylight becomes Cloudy daylight. An empty string
     * comes back unchanged.
     */
    static String label(String value) {
        String text = value.startsWith("focus_mode_") ? value.substring(11) : value;
        text = text.replace('_', ' ').replace('-', ' ');
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOptionListener(OptionListener listener) {
        optionListener = listener;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }

    public String get(int position) {
        return items.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 8 dp of padding converted to pixels and truncated; at density 2.75 this is 22.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String value = items.get(position);
        // A value not registered in options has no entry here, so it falls back to label computed
        // on the spot.
        String text = options.get(value);
        holder.text.setText(text != null ? text : label(value));
        holder.text.setTextColor(position == selection ? Color.rgb(255, 200, 0) : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // getAdapterPosition is negative (NO_POSITION) while RecyclerView cannot place the
                // holder, and such taps are ignored.
                if (at < 0) {
                    return;
                }
                // The selection is set before the listeners run, so a listener that reads
                // getSelection already sees the new position.
                setSelection(at);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(at, items.get(at));
                }
                if (optionListener != null) {
                    optionListener.onItemSelected(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
