/*
 * Writes true under the key for the tapped position into the default shared preferences, then
 * finishes the adapter's context when that context is an Activity.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * "Use" on a downloaded sticker pack: marks the pack (edit_emoji ... edit_star) so the editor
 * opens it in the sticker tool, and closes the store.
 */
final class StickerApplyClickListener implements View.OnClickListener {
    /**
     * Indexed by adapter position, so positions must be 0 to 5: position 2 writes edit_glass.
     */
    static final String[] EDIT_KEYS = {"edit_emoji", "edit_face", "edit_glass", "edit_love", "edit_flicker", "edit_star"};
    private final StickerStoreAdapter adapter;
    private final int position;

    StickerApplyClickListener(StickerStoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flag is readable before finish() runs.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean(EDIT_KEYS[position], true).apply();
        if (adapter.context instanceof Activity) {
            ((Activity) adapter.context).finish();
        }
    }
}
