/*
 * Declares the callback that receives filter choices, each as a LayerDrawable, LutFilter or
 * ImageFilter together with an int position and a String name; layer and LUT filters have separate
 * preview and apply calls.
 */
package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.drawable.LayerDrawable;

import com.base.common.easylut.LutFilter;
import com.filter.photofilters.imageprocessors.ImageFilter;

public interface FilterCallback {

    /**
     * Layer and LUT filters each have a preview call here and a matching apply call below;
     * processor filters have only an apply call.
     */
    void previewLayerFilter(LayerDrawable layerDrawable, int position, String name);
    void previewLutFilter(LutFilter lutFilter, int position, String name);

    void applyLayerFilter(LayerDrawable layerDrawable, int position, String name);
    void applyLutFilter(LutFilter lutFilter, int position, String name);

    void applyProcessorFilter(ImageFilter processor, int position, String name);

    /**
     * Carries only the position and name, with no filter object.
     */
    void onFilterSelected(int position, String name);
    void showCompareButton();
    /**
     * These nine calls all take the same LutFilter, position and name arguments as applyLutFilter.
     */
    void blendLut(LutFilter lutFilter, int position, String name);
    void sharpenLut(LutFilter lutFilter, int position, String name);
    void tintLut(LutFilter lutFilter, int position, String name);
    void vignetteLut(LutFilter lutFilter, int position, String name);
    void grainLut(LutFilter lutFilter, int position, String name);
    void fadeLut(LutFilter lutFilter, int position, String name);
    void warmLut(LutFilter lutFilter, int position, String name);
    void coolLut(LutFilter lutFilter, int position, String name);
    void seasonLut(LutFilter lutFilter, int position, String name);
}
