/*
 * Shows a list of EffectItem thumbnails, each read on every bind from the assets path
 * effects/thumbs/<id>.png through BitmapLoader. A tap stores the row in selectedPosition and
 * redraws all rows so only that row has the selection border. The tapped item then goes to the
 * registered OnThumbChangeListener, if one is set.
 */
package com.drarivio.ios.main.glasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarivio.ios.main.R;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.util.BitmapLoader;

import java.util.List;

public final class ThumbnailAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; a null list is allowed and shows as an empty list.
     */
    List<EffectModel.EffectItem> items;
    OnThumbChangeListener listener;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    public ThumbnailAdapter(Context context, List<EffectModel.EffectItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        ThumbHolder holder = (ThumbHolder) _holder;
        final ThumbnailAdapter adapter = this;

        final EffectModel.EffectItem item = items.get(position);
        // The bitmap is read each time a row is bound; this adapter keeps no cache of its own.
        Bitmap bitmap = BitmapLoader.loadAssetBitmap(context, "effects/thumbs/" + item.id + ".png");
        holder.thumbView.setImageBitmap(bitmap);

        // Resource 0 removes a border left from a recycled holder.
        if (position == selectedPosition) {
            holder.selectedBorder.setBackgroundResource(R.drawable.sm_selected_bg);
        } else {
            holder.selectedBorder.setBackgroundResource(0);
        }

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // The list is read again at tap time, so the item passed is whatever sits at
                    // that position then.
                    listener.onThumbChanged(items.get(position));
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns the callback off, since onClick checks for it.
     */
    public final void setOnEffectChangeListener(OnThumbChangeListener listener) {
        this.listener = listener;
    }

    /**
     * -1 matches no position, so the rebind clears every border.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_thumb, parent, false);
        ThumbHolder holder = new ThumbHolder(view);
        holder.thumbView = (ImageView) view.findViewById(R.id.thumbView);
        holder.clickArea = (FrameLayout) view.findViewById(R.id.clickArea);
        holder.selectedBorder = (FrameLayout) view.findViewById(R.id.selectedBorder);
        return holder;
    }

    final class ThumbHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        FrameLayout clickArea;
        FrameLayout selectedBorder;
        ImageView thumbView;

        public ThumbHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnThumbChangeListener {
        void onThumbChanged(EffectModel.EffectItem item);
    }
}
