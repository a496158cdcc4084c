/*
 * Binds a list of Folder entries to RecyclerView rows, each showing a thumbnail, the folder name
 * and a count phrase, and reports taps to a registered OnFolderSelectListener. Row 0 is handled
 * differently: it counts and previews the shared ImageSelection.allImages list instead of its own
 * folder's images, and it shows two extra views. On a tap the adapter records the tapped position,
 * rebinds every row, then calls the listener with that row's folder.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.R;
import com.image.singleselector.util.ImageSelection;
import com.image.singleselector.entry.Folder;
import com.image.singleselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Folder> folders;
    OnFolderSelectListener folderSelectListener;
    private boolean showSelection;
    /**
     * Index of the chosen row; the constructor sets it, and each tap replaces it with the adapter
     * position.
     */
    int selectedIndex = 0;

    public FolderAdapter(Context context, ArrayList<Folder> folders, boolean showSelection, int selection) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.showSelection = showSelection;
        // When showSelection is false, the passed selection is ignored and the index starts at 0.
        if (this.showSelection) {
            this.selectedIndex = selection;
        } else {
            this.selectedIndex = 0;
        }
    }

    @Override
    public final int getItemCount() {
        // A null folder list is treated as empty, giving zero rows instead of a crash.
        return folders == null ? 0 : folders.size();
    }

    public final void setOnFolderSelectListener(OnFolderSelectListener selectListener) {
        this.folderSelectListener = selectListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.single_adapter_folder, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FolderViewHolder holder = (FolderViewHolder) viewHolder;
        final Folder folder = folders.get(position);
        ArrayList<Image> images = null;
        // Only the first row takes its images from the shared allImages list; every other row uses
        // the folder's own list. Both branches set the visibility of the two extra views because a
        // recycled holder keeps what a previous row set.
        if (position == 0) {
            images = ImageSelection.allImages;
            holder.albumText.setVisibility(View.VISIBLE);
            holder.favoriteTag.setVisibility(View.VISIBLE);
        } else {
            images = folder.images;
            holder.albumText.setVisibility(View.GONE);
            holder.favoriteTag.setVisibility(View.GONE);
        }
        holder.folderName.setText(folder.name);
        // The count phrase has three cases: a null or empty list shows the "none" string, one
        // image gives "1 " plus the singular string, and larger sizes give the number plus the
        // plural string. A folder whose name equals the all_videos resource gets video wording in
        // each case.
        if (images == null || images.isEmpty()) {
            if (folder.name.equals(context.getResources().getString(R.string.all_videos))) {
                holder.folderSize.setText(context.getResources().getString(R.string.none_video));
            } else {
                holder.folderSize.setText(context.getResources().getString(R.string.none_picture));
            }
            // Clears a thumbnail left by a recycled row, since no load is started for an empty
            // folder.
            holder.thumbnail.setImageBitmap(null);

        } else if (images.size() == 1) {
            if (folder.name.equals(context.getResources().getString(R.string.all_videos))) {
                holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.single_video));
            } else {
                holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.single_picture));
            }
            // The first image's file is the preview; DiskCacheStrategy.NONE makes Glide skip its
            // disk cache and decode from the file each time.
            Glide.with(context).load(new File(images.get(0).path)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
        } else {
            // show many picture
            if (folder.name.equals(context.getResources().getString(R.string.all_videos))) {
                holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.more_video));
            } else {
                holder.folderSize.setText(images.size() + " " + context.getResources().getString(R.string.more_picture));
            }
            Glide.with(context).load(new File(images.get(0).path)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index matches the row's current
                // place even if rows moved since binding.
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelected(folder);
                }
            }
        });
    }

    static final class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView folderName;
        TextView folderSize;

        LinearLayout albumText;
        ImageView favoriteTag;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            folderSize = (TextView) itemView.findViewById(R.id.tv_folder_size);
            albumText = (LinearLayout) itemView.findViewById(R.id.album_text);
            favoriteTag = (ImageView) itemView.findViewById(R.id.favorite_tag);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }
}
