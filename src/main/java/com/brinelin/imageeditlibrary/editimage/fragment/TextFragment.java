/*
 * Lets the user type texts onto the editor's text sticker panel, then either bakes them into the
 * main bitmap or drops them. onShow sets mode 5 and binds textPanel, which isVisibleMode and
 * hideTextPanel depend on. applyText draws the panel through the inverse of the image view matrix
 * onto a copy of the main bitmap. It then always calls exitText, which empties the panel and
 * resets the shared editor state, so no text stays on the layer after leaving the tool.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.task.ComposeTask;

/** Text tool: typed texts are placed on the text layer and drawn into the image on apply. */
public class TextFragment extends BaseFragment {
    /**
     * Must be set by the host before the mode methods are used; the add button ignores taps while
     * it is null.
     */
    public EditorActivity editorActivity;
    /** The text layer over the image. */
    public View textPanel;
    private View rootView;
    private EditText input;

    public static TextFragment newInstance() {
        return new TextFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_text, null);
            input = rootView.findViewById(R.id.text_input);
            rootView.findViewById(R.id.text_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is not trimmed, so text made only of spaces is still added.
                    String text = input.getText().toString();
                    if (!TextUtils.isEmpty(text) && editorActivity != null) {
                        // New texts start a third of the way across and halfway down, e.g. (300,
                        // 400) on a 900x800 panel.
                        editorActivity.textStickerPanel.addText(text, Color.WHITE, editorActivity.textStickerPanel.getWidth() / 3f,
                                editorActivity.textStickerPanel.getHeight() / 2f);
                        input.setText("");
                        // Adding a text also shows the commit button.
                        editorActivity.commitButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return rootView;
    }

    public void onShow() {
        editorActivity.currentMode = 5;
        textPanel = editorActivity.textStickerPanel;
        textPanel.setVisibility(View.VISIBLE);
    }

    public boolean isVisibleMode() {
        // True only after onShow has bound textPanel and while mode 5 is set and the panel is
        // visible.
        return editorActivity != null && editorActivity.currentMode == 5 && textPanel != null && textPanel.getVisibility() == View.VISIBLE;
    }

    public void hideTextPanel() {
        if (textPanel != null) {
            textPanel.setVisibility(View.GONE);
        }
    }

    /** Draws the texts into the image and leaves the tool. */
    public void applyText() {
        // With no texts or no main bitmap nothing is drawn, and the tool just exits.
        if (editorActivity.textStickerPanel.getChildCount() > 0 && editorActivity.mainBitmap != null) {
            editorActivity.textStickerPanel.prepareForCompose();
            // A mutable ARGB_8888 copy is drawn on, so the old main bitmap stays unchanged until
            // setBitmap replaces it.
            Bitmap result = editorActivity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Matrix toImage = new Matrix();
            // The texts sit in screen pixels, and inverting the image view matrix maps them onto
            // bitmap pixels; if the matrix cannot be inverted, toImage stays the identity.
            editorActivity.mainImage.getImageViewMatrix().invert(toImage);
            ComposeTask.drawLayer(new Canvas(result), editorActivity.textStickerPanel, toImage);
            editorActivity.setBitmap(result);
        }
        exitText();
    }

    public void exitText() {
        // Removing the views discards any text that applyText has not already drawn.
        editorActivity.textStickerPanel.removeAllViews();
        hideTextPanel();
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        editorActivity.commitButton.setVisibility(View.GONE);
    }
}
