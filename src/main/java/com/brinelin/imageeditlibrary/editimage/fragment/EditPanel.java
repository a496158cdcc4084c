/*
 * Callbacks a panel exposes: open state, an optimisation value, frame and texture panels, and
 * option selection.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import com.brinelin.imageeditlibrary.editimage.adapter.option.OptionAdapter;

public interface EditPanel {
    boolean isPanelOpen();

    void setOptimization(int value);

    void updateFrameUI();

    boolean o();

    void showTexturePanel();

    void onItemSelected(OptionAdapter.OptionHolder item, int position);

    void showFramePanel();
}
