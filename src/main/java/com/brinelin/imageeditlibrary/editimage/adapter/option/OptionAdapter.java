/*
 * Holds only OptionHolder, a plain RecyclerView.ViewHolder that wraps an option item view with no
 * fields or binding of its own.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.option;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item holder of an edit panel's option list; EditPanel receives the tapped one. */
public class OptionAdapter {
    public static class OptionHolder extends RecyclerView.ViewHolder {
        public OptionHolder(View view) {
            super(view);
        }
    }
}
