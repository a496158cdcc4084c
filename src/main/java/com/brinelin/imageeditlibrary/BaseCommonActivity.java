/*
 * Abstract screen base whose public fields hold the editor's bitmaps and shared views, so tool
 * fragments can read and change them directly; subclasses assign the fields and implement
 * setBitmap. createLoadingDialog returns a LoadingDialog typed as a plain Dialog, so subclasses
 * may swap it.
 */
package com.brinelin.imageeditlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.loading.LoadingDialog;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * Base of the editor screen: the image being edited and the views that the editor and its tool
 * fragments share. currentMode is the open tool (0 is the main menu).
 */
public abstract class BaseCommonActivity extends AppCompatActivity {
    /**
     * Both bitmaps start null; this class never assigns them.
     */
    public Bitmap mainBitmap;
    public Bitmap savedBitmap;
    public int currentMode;
    /**
     * Every view field is null until a subclass assigns it, so using one earlier throws.
     */
    public ImageViewTouch mainImage, compareImage;
    public FrameLayout workSpace;
    public View saveButton, exitButton, commitButton, compareButton, bottomBtnLayout, primeLayout, coinLayout, hintLayout;
    public TextView currentEditName, coinText, filterAlphaText, hintView;
    public ImageView compareIcon;
    public TextStickerView tagStickerPanel;
    public BackgroundView backgroundPanel;
    public ViewPager bottomGallery;
    public LinearLayout filterSeekbarLayout;
    public FrameLayout filterAlphaTouchLayout;
    public SeekBar filterAlphaSeekBar;

    /** Makes bitmap the image being edited and shows it. */
    public abstract void setBitmap(Bitmap bitmap);

    public Dialog createLoadingDialog(Context context) {
        // A new dialog on each call; callers must keep it to dismiss it later.
        return new LoadingDialog(context);
    }
}
