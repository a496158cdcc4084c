/*
 * Reuses BackgroundTypeOneAdapter and changes only the folder it lists. getDir runs inside the
 * superclass constructor, before this class's own fields are set, so the override relies on its
 * argument alone.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundSelectListener;
import com.brinelin.imageeditlibrary.editimage.utils.download.BackgroundResources;

/** Background pictures of the downloaded set four. */
public class BackgroundTypeFourAdapter extends BackgroundTypeOneAdapter {
    public BackgroundTypeFourAdapter(Context context, BackgroundSelectListener listener) {
        super(context, listener);
    }

    @Override
    protected String getDir(Context context) {
        return BackgroundResources.getTypeFourDir(context);
    }
}
