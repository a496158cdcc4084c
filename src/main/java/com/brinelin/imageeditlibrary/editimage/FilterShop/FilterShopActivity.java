/*
 * Shows the filter store list and acts on its two selection callbacks: onFilterSelected downloads
 * a pack, and onFilterKeySelected returns a pack key and closes the screen. A local broadcast
 * receiver lets other screens close the store. It is registered in onCreate under finishAction()
 * and removed in onDestroy. Subclasses change only createAdapter and finishAction.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.filterstore.adapter.FilterStoreAdapter;
import com.brinelin.imageeditlibrary.editimage.resource.download.DownloadListener;
import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;

/**
 * Filter store: the packs of filter_shop.json. A free or unlocked pack downloads from the
 * resource server into <files>/<key>; once there, choosing it returns its key as "apply_filter".
 */
public class FilterShopActivity extends AppCompatActivity implements FilterStoreAdapter.FilterClickListener {
    public static boolean isDialogShowing;
    /**
     * Set only by this class's createAdapter; a subclass that overrides that method leaves it
     * null.
     */
    FilterStoreAdapter adapter;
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
        list.setAdapter(createAdapter());
        findViewById(R.id.filter_shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each store listens only for its own close action, taken from the overridable
        // finishAction.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(finishAction()));
    }

    /** The store's list; the sticker store (FilterEffectShopActivity) shows its own. */
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new FilterStoreAdapter(this, new FilterConfig(this));
        // Setting the listener routes the adapter's selections to onFilterSelected and
        // onFilterKeySelected.
        adapter.listener = this;
        return adapter;
    }

    /** The local broadcast that closes this store. */
    protected String finishAction() {
        return "finish_filtershop_activity";
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the LocalBroadcastManager singleton
        // keeps a reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onFilterSelected(final FilterItem item) {
        // Marked busy before the fetch starts; onFailure calls adapter.clearDownloading, and
        // onSuccess calls markDownloaded.
        item.downloading = true;
        final Context context = getApplicationContext();
        // All paths derive from the key: key k fetches filter_shop/k.zip into the folder
        // <files>/k, which is the pack folder that FilterShop reads.
        Downloader.download(context, "filter_shop/" + item.key + ".zip",
                getFilesDir() + "/" + item.key, item.key + ".zip", item.key, new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        // Stores 1 under the pack key in default preferences, which persist across
                        // launches. It then updates the list and announces the pack's group and
                        // key by local broadcast.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(item.key, 1).apply();
                        adapter.markDownloaded(item.key);
                        Intent intent = new Intent("all_download_successful");
                        intent.putExtra("urlGroupName", item.groupClass);
                        intent.putExtra("flag", item.key);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure() {
                        adapter.clearDownloading();
                        ToastUtil.make(context, "error!").show();
                    }
                });
    }

    @Override
    public void onFilterKeySelected(String key) {
        // Result code 1 carries the pack key in the apply_filter extra back to the caller.
        setResult(1, new Intent().putExtra("apply_filter", key));
        finish();
    }
}
