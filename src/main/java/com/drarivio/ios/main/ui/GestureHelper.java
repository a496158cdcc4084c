/*
 * Adapter for a grid of square image cells that Glide fills either from app assets or from file
 * paths, depending on stampMode. shown() picks the list for both the count and each bind. After
 * stampMode changes or stampPaths is edited, a caller must run reset, refresh or resetSelection to
 * redraw. The highlighted position is kept here, and every tap redraws the grid through
 * notifyDataSetChanged.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The sticker grid of the camera screen. In stamp mode it shows the bundled watermark assets it
 * was built with, otherwise the sticker files in stampPaths; a tap highlights the cell and reports
 * its position.
 */
public class GestureHelper extends RecyclerView.Adapter<GestureHelper.Holder> {
    public interface ItemClickListener {
        void onItemClick(int position);

        void onClear();
    }

    private final Context context;
    private final ArrayList<String> assetPaths;
    public boolean stampMode;
    /**
     * Read only while stampMode is false. It may be replaced or edited from outside, and the grid
     * shows the change after the next notifyDataSetChanged.
     */
    public ArrayList<String> stampPaths = new ArrayList<>();
    /**
     * Position of the highlighted cell, -1 for none. It is a position, not a path, so after the
     * list changes it marks whatever cell now sits there until it is reset.
     */
    private int selected = -1;
    private ItemClickListener listener;

    public GestureHelper(Context context, ArrayList<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ArrayList<String> shown() {
        return stampMode ? assetPaths : stampPaths;
    }

    /** Back to the watermark stamps, nothing picked. */
    public void reset() {
        stampMode = true;
        resetSelection();
    }

    /** Shows the current list again with nothing picked. */
    public void refresh() {
        resetSelection();
    }

    public void resetSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The parent's width is 0 before layout, so the cell then falls back to wrap content. A
        // 1080-pixel grid gives cells 216 pixels square, five to a row.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String path = shown().get(position);
        // Asset names are turned into asset URIs for Glide, while sticker paths are passed on as
        // given.
        Glide.with(context).load(stampMode ? "file:///android_asset/" + path : path).into(holder.image);
        holder.image.setBackgroundColor(position == selected ? Color.argb(96, 255, 204, 0) : Color.TRANSPARENT);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's current position rather than the one it was bound with,
                // because cells may have moved since. A tap is dropped while RecyclerView cannot
                // tell that position.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = clicked;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(clicked);
                }
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
