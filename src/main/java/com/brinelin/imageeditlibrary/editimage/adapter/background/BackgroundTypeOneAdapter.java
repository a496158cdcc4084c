/*
 * Lists one downloaded background folder once, at construction, and shows its pictures after a
 * white slot. A tap or selectDefault goes through select, which highlights the slot and reports
 * its file path. Subclasses change only getDir, and pictures added to the folder later appear only
 * in a new adapter.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundSelectListener;
import com.brinelin.imageeditlibrary.editimage.utils.download.BackgroundResources;

import java.io.File;
import java.util.Arrays;

/** Background pictures of the downloaded set one; position 0 is a plain white background. */
public class BackgroundTypeOneAdapter extends RecyclerView.Adapter<BackgroundTypeOneAdapter.Holder> {
    protected Context context;
    private BackgroundSelectListener listener;
    private File[] files;
    public int selectedPosition = -1;

    public BackgroundTypeOneAdapter(Context context, BackgroundSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // getDir is overridable and called here, while subclass fields are still unset. A missing
        // folder gives null from listFiles and so an empty list.
        File[] list = new File(getDir(context)).listFiles();
        files = list == null ? new File[0] : list;
        // File ordering compares pathnames, so pictures appear in file name order within the
        // folder.
        Arrays.sort(files);
    }

    protected String getDir(Context context) {
        return BackgroundResources.getTypeOneDir(context);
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
        if (position == 0) {
            image.setImageBitmap(null);
            image.setBackgroundColor(Color.WHITE);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, a sixteenth of the pixels, on the main
            // thread at each bind.
            options.inSampleSize = 4;
            // Position n above 0 maps to files[n - 1]: with three files, items run from 0 to 3 and
            // position 2 shows files[1].
            image.setImageBitmap(BitmapFactory.decodeFile(files[position - 1].getPath(), options));
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(holder.getAdapterPosition());
            }
        });
    }

    protected void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            // The white slot reports a null path; a released adapter still highlights but reports
            // nothing.
            listener.onImageSelected(position, position == 0 ? null : files[position - 1].getPath());
        }
    }

    /** Picks the first picture of the set (or white when the set is empty). */
    public void selectDefault() {
        select(files.length > 0 ? 1 : 0);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void release() {
        clearSelection();
        listener = null;
        context = null;
    }

    @Override
    public int getItemCount() {
        return files.length + 1;
    }
}
