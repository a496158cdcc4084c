/*
 * Reuses the whole store screen of FilterShopActivity and changes just two hooks: the list adapter
 * built in onCreate and the local broadcast action that closes the screen.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.support.v7.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.StickerStoreAdapter;

/** Sticker store: the downloadable sticker packs (StickerStoreAdapter) in the filter store's screen. */
public class FilterEffectShopActivity extends FilterShopActivity {
    public static boolean isDialogShowing;

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new StickerStoreAdapter(this);
    }

    @Override
    protected String finishAction() {
        return "finish_filter_effect_shop_activity";
    }
}
