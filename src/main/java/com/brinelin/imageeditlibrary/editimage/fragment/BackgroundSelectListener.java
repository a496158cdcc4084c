/*
 * Two callbacks split by kind, so an implementer handles pictures and colours without telling them
 * apart; both carry the list position.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

/** Choice in a background list: a picture (by its file) or a colour (hex without '#'). */
public interface BackgroundSelectListener {
    void onImageSelected(int position, String imagePath);

    void onColorSelected(int position, String color);
}
