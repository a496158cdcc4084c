/*
 * Lists the sticker files of one category and adds the tapped one to the fragment's sticker view.
 * setData rebuilds the sorted path list and picks asset or file loading for all of it. The caller
 * then calls refresh to redraw, and binding decodes each path the same way.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stickers of one category: the files of an assets folder (type 0) or of a downloaded folder.
 * Tapping one puts it on the sticker view.
 */
public class AssetStickerAdapter extends RecyclerView.Adapter<AssetStickerAdapter.Holder> {
    private final StickerFragment fragment;
    /**
     * One flag for the whole list, set by setData: true reads paths through the AssetManager,
     * false reads them as files on disk.
     */
    public boolean fromAssets = true;
    private final List<String> paths = new ArrayList<>();

    public AssetStickerAdapter(StickerFragment fragment) {
        this.fragment = fragment;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public void setData(String folder, int type) {
        fromAssets = type == 0;
        paths.clear();
        try {
            // A missing folder gives null from File.list, and a failed listing throws before
            // anything is added, so either case leaves the list empty.
            String[] names = fromAssets ? fragment.getResources().getAssets().list(folder) : new File(folder).list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    paths.add(folder + "/" + name);
                }
            }
        } catch (Exception e) {
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.sticker_image);
        // Decodes at full size on the main thread on every bind. Undecodable data sets a null
        // bitmap, while an asset that cannot be opened leaves the view unchanged.
        String path = paths.get(position);
        try {
            if (fromAssets) {
                try (InputStream in = fragment.getResources().getAssets().open(path)) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } else {
                image.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        } catch (Exception e) {
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the sticker matches the current row even if
                // items moved after binding.
                fragment.stickerView.addBitImage(fragment.loadBitmap(paths.get(holder.getAdapterPosition())));
                fragment.editorActivity.commitButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
