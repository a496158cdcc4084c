/*
 * Pages through media paths, one full-size zoomable view per row, with .mp4 paths shown as a
 * non-zoomable preview under a video icon. Each bind loads the path with Glide and installs
 * listeners that send local broadcasts: "dismiss_share_anima" on a single tap or on any touch on a
 * video page, and "play_video" when the icon is clicked.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.R;
import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.image.singleselector.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public final class ImagePagerAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, since getItemCount reads its size directly; the constructor replaces this
     * default with the caller's list.
     */
    public ArrayList<String> paths = new ArrayList<>();
    Context context;
    /**
     * Shared by every bound row and overwritten on each bind; each page's touch listener keeps its
     * own page's path.
     */
    String currentPath;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreviewViewHolder holder = (PreviewViewHolder) viewHolder;
        // Any exception during binding is swallowed, leaving the row in whatever state it reached.
        try {
            currentPath = paths.get(position);
            final String pagePath = currentPath;
            if (currentPath != null) {
                // Any path containing .mp4 is a video page, so zoom is turned off and the icon is
                // shown. Other pages clear the icon's background and turn zoom back on, because a
                // recycled holder may hold the previous page's state.
                if (currentPath.contains(".mp4")) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setBackgroundResource(R.drawable.video_icon);
                    holder.imageView.setScaleEnabled(false);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.videoIcon.setBackgroundResource(0);
                    holder.imageView.setScaleEnabled(true);
                }

                try {
                    // Glide first shows a tenth-size thumbnail, then the full image fitted to the
                    // view; the inner catch lets a failed load still leave the listeners
                    // installed.
                    Glide.with(context).load(currentPath)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .dontAnimate()
                            .thumbnail(0.1f)
                            .into(holder.imageView);
                } catch (Exception e) {
                    // do nothing
                }

                // notice parent dismiss
                holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On a video page every touch event sends the broadcast and returns true,
                        // consuming it so the view's zoom and pan never see it. On other pages,
                        // false leaves the event to the zoom view.
                        if (pagePath.contains(".mp4")) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                            return true;
                        }
                        return false;
                    }
                });
                holder.imageView.setSingleTapListener(new ImageViewTouch.OnSingleTapListener() {
                    @Override
                    public void onSingleTap() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dismiss_share_anima"));
                    }
                });
                holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_video"));
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final int getItemCount() {
        // Counts every path, so a null entry still gets a row, which binds without loading an
        // image or setting listeners.
        return paths.size();
    }

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageViewTouch imageView;
        public ImageView videoIcon;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageViewTouch) itemView.findViewById(R.id.imageView);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }

}
