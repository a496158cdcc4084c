/*
 * Shows the sticker categories as a row and, on a tap, records the chosen category and asks the
 * fragment to list its stickers. The type number serves as the index into
 * StickerConfig.STICKER_FILE_NAMES. It also follows the convention of AssetStickerAdapter.setData,
 * where 0 means assets.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelin.editlibrary.StickerConfig;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.StickerFragment;

/**
 * Sticker categories: type 0 is the pack in the app's assets, types 1 to 6 the packs that the
 * sticker store downloads (StickerConfig). Choosing one lists its stickers.
 */
public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.Holder> {
    public static final String ASSET_PATH = "stickers/watermark";
    private final StickerFragment fragment;
    public int selectedType;
    /**
     * Starts on the asset category, matching selectedType 0, so both fields agree before any tap.
     */
    public String selectedPath = ASSET_PATH;

    public StickerTypeAdapter(StickerFragment fragment) {
        this.fragment = fragment;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /** Folder or asset path of a category. */
    public String getPath(int type) {
        // Type 2 gives the sticker folder, a slash, then STICKER_FILE_NAMES[2]; type 0 never reads
        // the array.
        return type == 0 ? ASSET_PATH : StickerConfig.getStickerDir(fragment.getContext()) + "/" + StickerConfig.STICKER_FILE_NAMES[type];
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.sticker_type_name);
        // The list length comes from STICKER_FILE_NAMES, so its entry 0 is counted but shown as a
        // star instead of its name.
        name.setText(position == 0 ? "★" : StickerConfig.STICKER_FILE_NAMES[position]);
        holder.itemView.setSelected(position == selectedType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = holder.getAdapterPosition();
                // The path is derived after selectedType is set, and notifyDataSetChanged moves
                // the highlight before the stickers load.
                selectedPath = getPath(selectedType);
                notifyDataSetChanged();
                fragment.loadStickers(selectedPath, selectedType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return StickerConfig.STICKER_FILE_NAMES.length;
    }
}
