/*
 * Adds "#"-prefixed white labels to the editor's tag sticker panel from a text field, and switches
 * the editor into and out of the tag mode. onShow must run before the add button does anything,
 * because it binds tagPanel from the activity; until then clicks are ignored. hideTags only hides
 * the layer. applyTags shows the layer again and resets the shared editor state (mode, bottom
 * gallery, title, commit button), so the tags remain on the layer.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;

/**
 * Tag tool: "#tag" labels on the tag layer. Leaving the tool keeps them; the editor draws them into
 * the image when it saves (ComposeTask).
 */
public class TagFragment extends BaseActivityFragment {
    /**
     * Null until onShow binds it to the activity's tag panel, which the add button, isActive and
     * hideTags all rely on.
     */
    public TextStickerView tagPanel;
    private View rootView;
    private EditText input;

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused, so the listener and the field's text survive
        // when the fragment's view is asked for again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_tag, null);
            input = rootView.findViewById(R.id.tag_input);
            rootView.findViewById(R.id.tag_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Surrounding spaces are trimmed, so input made only of spaces adds nothing.
                    String text = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(text) && tagPanel != null) {
                        // Each tag starts at a third of the panel's width and height; on a 900x600
                        // panel that is (300, 200).
                        tagPanel.addText("#" + text, Color.WHITE, tagPanel.getWidth() / 3f, tagPanel.getHeight() / 3f);
                        input.setText("");
                    }
                }
            });
        }
        return rootView;
    }

    public void onShow() {
        // 7 is the mode value that isShowing tests for.
        activity.currentMode = 7;
        tagPanel = activity.tagStickerPanel;
        tagPanel.setVisibility(View.VISIBLE);
        activity.commitButton.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return activity != null && activity.currentMode == 7;
    }

    public boolean isActive() {
        // Only true while the panel holds at least one tag and is visible.
        return tagPanel != null && tagPanel.getChildCount() > 0 && tagPanel.getVisibility() == View.VISIBLE;
    }

    public void hideTags() {
        if (tagPanel != null) {
            tagPanel.setVisibility(View.GONE);
        }
    }

    /** Leaves the tool with the tags kept on the layer. */
    public void applyTags() {
        if (tagPanel != null) {
            tagPanel.setVisibility(View.VISIBLE);
        }
        // Mode 0 makes isShowing false, while tagPanel stays bound so isActive can still report
        // the kept tags.
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.bottomBtnLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
        activity.commitButton.setVisibility(View.GONE);
    }
}
