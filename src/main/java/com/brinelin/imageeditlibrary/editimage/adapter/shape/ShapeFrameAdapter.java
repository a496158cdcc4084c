package com.brinelin.imageeditlibrary.editimage.adapter.shape;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.ShapeFragment;
import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;

import java.io.File;
import java.util.Arrays;

/** Downloaded frame pictures; position 0 is "no frame". A tap applies it on the frame view. */
public class ShapeFrameAdapter extends RecyclerView.Adapter<ShapeFrameAdapter.Holder> {
    public ShapeFragment fragment;
    public int selectedPosition;
    private final File[] files;

    public ShapeFrameAdapter(ShapeFragment fragment) {
        this.fragment = fragment;
        File[] list = new File(getDir(fragment.getContext())).listFiles();
        files = list == null ? new File[0] : list;
        Arrays.sort(files);
    }

    protected String getDir(Context context) {
        return ShapeDownloadConfig.getFrameDir(context);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.background_image);
        image.setImageBitmap(position == 0 ? null : BitmapFactory.decodeFile(files[position - 1].getPath()));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (fragment != null) {
                    fragment.applyOptimization(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length + 1;
    }
}
