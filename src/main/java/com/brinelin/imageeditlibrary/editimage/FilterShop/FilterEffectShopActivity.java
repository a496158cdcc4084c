package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.StickerStoreAdapter;

/** Sticker store: the downloadable sticker packs (StickerStoreAdapter). */
public class FilterEffectShopActivity extends AppCompatActivity {
    public static boolean isDialogShowing;
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_shop);
        RecyclerView list = findViewById(R.id.filter_shop_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new StickerStoreAdapter(this));
        findViewById(R.id.filter_shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_filter_effect_shop_activity"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
