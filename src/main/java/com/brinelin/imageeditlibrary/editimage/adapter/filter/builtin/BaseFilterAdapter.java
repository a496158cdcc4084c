/*
 * Subclasses supply only a name, a thumbnail filter and a click action per position; binding,
 * background thumbnail work, selection and the hint are shared here. Each bind of a position above
 * 0 starts an AsyncTask over a private copy of the thumbnail. The task stays in tasks until it
 * delivers or stopTasks cancels it. release stops the work and drops the callback, thumbnail and
 * hint views, after which binding shows no picture.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filters of one family over the image's thumbnail. Position 0 is the original. Each
 * thumbnail is filtered off the main thread; tapping one shows its name in the hint and hands the
 * filter to the callback.
 */
public abstract class BaseFilterAdapter extends RecyclerView.Adapter<BaseFilterAdapter.Holder> {
    protected final Context context;
    protected Bitmap thumbBitmap;
    protected FilterCallback callback;
    public TextView hintView;
    public View hintLayout;
    public int selectedPosition = -1;
    /**
     * Pending tasks; each removes itself in onPostExecute, and stopTasks cancels and clears the
     * rest.
     */
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    protected BaseFilterAdapter(Context context, Bitmap thumbBitmap, FilterCallback callback) {
        this.context = context;
        this.thumbBitmap = thumbBitmap;
        this.callback = callback;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /** Name of the filter at position (0 is the original). */
    protected abstract String getName(int position);

    /** The thumbnail with the filter at position applied; runs off the main thread. */
    protected abstract Bitmap filterThumb(Bitmap thumb, int position);

    /** Hands the filter at position to the callback. */
    protected abstract void onFilterClick(int position, String name);

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    /**
     * Highlights a position without calling the callback or touching the hint.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ImageView image = holder.itemView.findViewById(R.id.filter_image);
        ((TextView) holder.itemView.findViewById(R.id.filter_name)).setText(getName(position));
        holder.itemView.setSelected(position == selectedPosition);
        // The unfiltered thumbnail shows at once and stays if filtering fails or its holder moves
        // on.
        image.setImageBitmap(thumbBitmap);
        if (position > 0 && thumbBitmap != null && !thumbBitmap.isRecycled()) {
            final int pos = position;
            // Each task gets its own mutable ARGB_8888 copy, so subclasses can draw into it
            // without touching the shared thumbBitmap and tasks never share pixels.
            final Bitmap copy = thumbBitmap.copy(Bitmap.Config.ARGB_8888, true);
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        return filterThumb(copy, pos);
                    } catch (Exception e) {
                        // Any exception yields null, which onPostExecute ignores.
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    tasks.remove(this);
                    // The holder may have been recycled for another row by now, so the result is
                    // set only if it still shows pos.
                    if (result != null && holder.getAdapterPosition() == pos) {
                        image.setImageBitmap(result);
                    }
                }
            };
            tasks.add(task);
            // execute() runs tasks one at a time on AsyncTask's serial executor. Rebinding a row
            // starts a fresh task rather than reusing an earlier result.
            task.execute();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                selectedPosition = pos;
                notifyDataSetChanged();
                String name = getName(pos);
                // The hint appears only for a real filter; this code never hides it for position
                // 0, and hintLayout is optional.
                if (hintView != null && pos > 0) {
                    hintView.setText(name);
                    hintView.setVisibility(View.VISIBLE);
                    if (hintLayout != null) {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                }
                // After release the callback is null, so a tap only moves the highlight.
                if (callback != null) {
                    onFilterClick(pos, name);
                    // A picked filter can be compared with the photo; position 0 hides the button.
                    if (pos > 0) {
                        callback.showCompareButton();
                    }
                }
            }
        });
    }

    public void stopTasks() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            // cancel(true) may interrupt a running filter; a cancelled task never reaches
            // onPostExecute, so the list is cleared here instead.
            task.cancel(true);
        }
        tasks.clear();
    }

    public void release() {
        stopTasks();
        callback = null;
        thumbBitmap = null;
        hintView = null;
        hintLayout = null;
    }
}
