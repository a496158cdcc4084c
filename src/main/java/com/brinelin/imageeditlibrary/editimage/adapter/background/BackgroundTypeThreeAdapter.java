package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundSelectListener;
import com.brinelin.imageeditlibrary.editimage.utils.download.BackgroundResources;

/** Background pictures of the downloaded set three. */
public class BackgroundTypeThreeAdapter extends BackgroundTypeOneAdapter {
    public BackgroundTypeThreeAdapter(Context context, BackgroundSelectListener listener) {
        super(context, listener);
    }

    @Override
    protected String getDir(Context context) {
        return BackgroundResources.getTypeThreeDir(context);
    }
}
