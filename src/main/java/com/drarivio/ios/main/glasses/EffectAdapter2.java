/*
 * Binds a list of effect names to RecyclerView rows. The first row is always a fixed button that
 * opens ManageStickerActivity, and rows whose name is the string "null" show a blank icon and
 * ignore taps. Every other row loads a PNG thumbnail with Glide from one of two decrypted base
 * locations, chosen by RemoteConfigManager.testMode. A tap stores the row in selectedPosition and
 * redraws the whole list so only that row has the selection border; effect rows then pass an
 * EffectEntry to the registered OnEffectChangeListener. The setters change the names or the
 * selection later, and each one triggers a full rebind.
 */
package com.drarivio.ios.main.glasses;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.base.common.crypto.StringDecryptor;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.glasses.resources.EffectModel;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.base.common.loading.RotateLoading;
import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.ui.ManageStickerActivity;
import com.drarivio.ios.main.util.RemoteConfigManager;

import java.io.File;
import java.util.ArrayList;

public final class EffectAdapter2 extends android.support.v7.widget.RecyclerView.Adapter {
    /**
     * The list is held by reference, not copied; setEffectNames swaps in another list.
     */
    ArrayList<String> effectNames;
    /**
     * Used for Glide, for inflating rows and for starting ManageStickerActivity; onBindViewHolder
     * replaces a null value with MainCameraActivity.getInstance().
     */
    Activity activity;
    OnEffectChangeListener listener;
    /**
     * Index of the highlighted row, or -1 for none; each position is compared with it during
     * binding.
     */
    public int selectedPosition = -1;

    public EffectAdapter2(Activity activity, ArrayList<String> effects) {
        this.activity = activity;
        this.effectNames = effects;
    }

    @Override
    public final int getItemViewType(int position) {
        // All rows share one layout, so the base adapter's single view type is kept.
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        return this.effectNames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EffectViewHolder viewHolder = (EffectViewHolder) holder;
        final EffectAdapter2 adapter = this;

        // Falls back to the camera activity when the adapter was built without one, so Glide and
        // the click handlers below still have a context.
        if (activity == null) {
            activity = MainCameraActivity.getInstance();
        }
        // Row 0 shows the crop icon and "null" names show the empty icon. Other names are fetched
        // as <base>/<name>.png, with glass_black shown while loading and on failure.
        if (position == 0) {
            viewHolder.thumbView.setImageResource(R.drawable.new_btn_crop);
        } else if (effectNames.get(position).equals("null")) {
            viewHolder.thumbView.setImageResource(R.drawable.f_none);
        } else if (RemoteConfigManager.testMode) {
            Glide.with(activity)
                    .load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzMPzbBllN4rTgjQYcSkPZJEtGcSzSu6TSQ==") + File.separator + effectNames.get(position) + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.glass_black)
                    .error(R.drawable.glass_black)
                    .thumbnail(0.2f).into(viewHolder.thumbView);
        } else {
            Glide.with(activity)
                    .load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNLVTjKDWZBQvaaHd8G9DbCEwuYZ0ywfVc=") + File.separator + effectNames.get(position) + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.glass_black)
                    .error(R.drawable.glass_black)
                    .thumbnail(0.2f).into(viewHolder.thumbView);
        }

        // Resource 0 clears a border left over from a recycled holder, so only the selected row
        // shows one.
        if (position == selectedPosition) {
            viewHolder.selectedBorder.setBackgroundResource(R.drawable.sm_selected_bg);
        } else {
            viewHolder.selectedBorder.setBackgroundResource(0);
        }

        // A recycled holder may still show a spinner, badge or overlay from earlier use, so every
        // bind hides all of them and stops the spinner.
        viewHolder.loadingView.setVisibility(View.GONE);
        viewHolder.loadingView.stop();
        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.overlayView.setVisibility(View.GONE);
        viewHolder.badgeIcon.setVisibility(View.GONE);

        // Click handlers are also reset on every bind; the final else removes any listener a
        // recycled holder had, so "null" rows stay inert.
        if (position == 0) {
            viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The selection is recorded before navigating, so the crop row shows as
                    // selected.
                    selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(activity, ManageStickerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_up, 0);
                }
            });
        } else if (!effectNames.get(position).equals("null")) {
            viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    // The entry is built from the name and its folder under
                    // StoragePaths.getOnlineEffectPath(). With no listener set, a tap only moves
                    // the highlight.
                    String effectPath = StoragePaths.getOnlineEffectPath() + File.separator + effectNames.get(position);
                    EffectModel.EffectEntry entry = new EffectModel.EffectEntry(effectNames.get(position), effectPath, effectNames.get(position), "effect");
                    if (listener != null) {
                        listener.onEffectChanged(entry);
                    }
                }
            });
        } else {
            viewHolder.clickArea.setOnClickListener(null);
        }
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * -1 matches no position, so the rebind clears every border.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check; an index outside 0..getItemCount()-1 just leaves no row
     * highlighted.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is kept, so after the swap it may point at a different name.
     */
    public final void setEffectNames(ArrayList<String> names) {
        this.effectNames = names;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row itself. The views are
        // looked up once here and cached on the holder, so binding needs no findViewById.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_effect, parent, false);
        EffectViewHolder holder = new EffectViewHolder(view);
        holder.thumbView = (ImageView) view.findViewById(R.id.thumbView);
        holder.clickArea = (FrameLayout) view.findViewById(R.id.clickArea);
        holder.selectedBorder = (FrameLayout) view.findViewById(R.id.selectedBorder);
        holder.badgeView = (ImageView) view.findViewById(R.id.badgeView);
        holder.loadingView = (RotateLoading) view.findViewById(R.id.loadingView);
        holder.nameView = (TextView) view.findViewById(R.id.nameView);
        holder.overlayView = view.findViewById(R.id.overlay);
        holder.badgeIcon = (ImageView) view.findViewById(R.id.badge_icon);
        return holder;
    }

    final class EffectViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public ImageView badgeIcon;
        public RotateLoading loadingView;
        public ImageView badgeView;
        public View overlayView;
        public TextView nameView;
        public FrameLayout selectedBorder;
        public FrameLayout clickArea;
        public ImageView thumbView;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the entry for each tapped effect row; it is not called for row 0 or for "null"
     * rows.
     */
    public interface OnEffectChangeListener {
        void onEffectChanged(EffectModel.EffectEntry effectEntry);
    }
}
