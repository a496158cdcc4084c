/*
 * Binds each name to an inflated row with a label and a delete control. The names list belongs to
 * the caller and is never changed here. A delete acts only through side effects: it removes the
 * folder under the online effect path and the preference keyed by the name, then sends two local
 * broadcasts. This adapter does not remove the row itself, so the row stays until the list behind
 * it is rebuilt and the adapter is notified.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded effects, one row per folder in the online effect folder. Delete removes the
 * folder, clears its download state (the preference named like the folder) and asks the list to
 * reload with "update_download_stickers" and the camera screen's effect lists with "update_sticker_state".
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> names;

    public StickerAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.manage_sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured as final, so the click deletes the name bound now. A recycled holder gets a new
        // listener on its next bind.
        final String name = names.get(position);
        holder.name.setText(name);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's name is used directly as the folder name, so it must match the folder
                // on disk exactly.
                EffectApplier.deleteRecursive(StoragePaths.getOnlineEffectPath() + File.separator + name);
                // Putting null removes the key from SharedPreferences, so a later read of this
                // name gets its default value.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(name, null).apply();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_download_stickers"));
                // The camera screen's effect lists re-read each row's download state.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_sticker_state"));
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.manage_sticker_name);
            delete = view.findViewById(R.id.manage_sticker_delete);
        }
    }
}
