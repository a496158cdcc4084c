/*
 * Shows the editor's colour swatches and reports a tap as either a colour or the mosaic brush.
 * offset() shifts every colour index by one when the mosaic slot is present. The same shift runs
 * through binding, clicks, item count and selectColor.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelin.imageeditlibrary.R;

/**
 * Row of colour swatches. With mosaic on, position 0 is the mosaic brush and the colours follow.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public interface OnColorSelectListener {
        void onColorChanged(int color);

        void onMosaicSelected();
    }

    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFF7B935, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA};
    private final OnColorSelectListener listener;
    private final boolean withMosaic;
    /**
     * -1 means nothing is highlighted; the value is an adapter position, so it already includes
     * the mosaic offset.
     */
    private int selectedPosition = -1;

    public ColorAdapter(OnColorSelectListener listener, boolean withMosaic) {
        this.listener = listener;
        this.withMosaic = withMosaic;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private int offset() {
        // With mosaic on, position 3 shows COLORS[2], red; without it, position 3 shows COLORS[3].
        return withMosaic ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        View swatch = holder.itemView.findViewById(R.id.color_swatch);
        if (position < offset()) {
            swatch.setBackgroundResource(R.drawable.doodle_mosaic);
        } else {
            swatch.setBackgroundColor(COLORS[position - offset()]);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The highlight updates before the listener runs, and a full refresh redraws every
                // swatch's selected state.
                setSelectedPosition(pos);
                if (pos < offset()) {
                    listener.onMosaicSelected();
                } else {
                    listener.onColorChanged(COLORS[pos - offset()]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Nine colours give 10 items with mosaic and 9 without.
        return COLORS.length + offset();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the swatch of color, or nothing when it is not in the list. */
    public void selectColor(int color) {
        int position = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                // Adds the offset so the result is an adapter position: red with mosaic gives 3.
                // The loop does not stop at a match, so a repeated colour would select its last
                // slot.
                position = i + offset();
            }
        }
        setSelectedPosition(position);
    }
}
