/*
 * Shows a row of colour swatches for the background and reports the tapped one's position and hex
 * text to the listener. Selection lives in selectedPosition, which a tap sets and clearSelection
 * resets to -1, meaning none.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundSelectListener;

/** Plain background colours (hex without '#'); position 0 is white. */
public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.Holder> {
    public Context context;
    public BackgroundSelectListener listener;
    /**
     * Each entry is parsed as a hash sign plus the text at bind time, so an entry must be six or
     * eight hex digits or Color.parseColor throws.
     */
    public String[] colors = {"ffffff", "000000", "f7b935", "e53935", "8e24aa", "1e88e5", "43a047", "fdd835", "6d4c41", "90a4ae"};
    public int selectedPosition = -1;

    public BackgroundColorAdapter(Context context, BackgroundSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.itemView.findViewById(R.id.color_swatch).setBackgroundColor(Color.parseColor("#" + colors[position]));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                selectedPosition = pos;
                notifyDataSetChanged();
                // A null listener still gets the highlight updated; only the report is skipped.
                if (listener != null) {
                    listener.onColorSelected(pos, colors[pos]);
                }
            }
        });
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // colors is public and may be reassigned; a null array shows an empty row instead of
        // failing.
        return colors == null ? 0 : colors.length;
    }
}
