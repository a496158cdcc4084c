/*
 * Reuses BackgroundTypeOneAdapter's list of downloaded pictures, pointed at the frame directory,
 * and turns a selection into a redraw of the list plus a call to the owning ShapeFragment.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.shape;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.adapter.background.BackgroundTypeOneAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.ShapeFragment;
import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;

/** Downloaded frame pictures; position 0 is "no frame". A tap applies it on the frame view. */
public class ShapeFrameAdapter extends BackgroundTypeOneAdapter {
    public ShapeFragment fragment;

    public ShapeFrameAdapter(ShapeFragment fragment) {
        super(fragment.getContext(), null);
        this.fragment = fragment;
        // Position 0 starts selected.
        selectedPosition = 0;
    }

    @Override
    protected String getDir(Context context) {
        return ShapeDownloadConfig.getFrameDir(context);
    }

    @Override
    protected void select(int position) {
        selectedPosition = position;
        // Redraws every item so each binds against the new selectedPosition before the fragment
        // applies it.
        notifyDataSetChanged();
        // fragment is public and may be set to null; then a tap only moves the selection.
        if (fragment != null) {
            fragment.applyOptimization(position);
        }
    }
}
