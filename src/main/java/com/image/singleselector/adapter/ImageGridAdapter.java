/*
 * Shows a date-grouped grid of images and videos: header rows carry a date, and item rows carry a
 * thumbnail, a selection mark and, for .mp4 paths, a video badge with an mm:ss duration.
 * ImageLoadTask fills the public images list with header entries (itemType 0) and item entries
 * (itemType 1), and the adapter picks the row layout from that type. A tap either reports the
 * position to OnItemClickListener or, once a long press has turned on selection mode, toggles the
 * image in selectedImages and reports the new count to OnSelectionCountListener. Rows whose
 * positions appear in checkedPositions are also drawn as selected.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.rate.EditionChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.R;
import com.image.singleselector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public final class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * itemType value that marks a date header; every other value is bound as an image item.
     */
    private static final int TYPE_HEADER = 0;
    Context context;
    private LayoutInflater inflater;
    private OnSelectionCountListener selectionCountListener;
    /**
     * Images marked by the user; each row's listeners add and remove entries here, and
     * clearSelection empties it.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Set to true by a long press; while true, a plain tap toggles selection instead of calling
     * itemClickListener.
     */
    public boolean selectionMode;

    /**
     * Read by ImageLoadTask before a load to decide whether to show its progress dialog, and set
     * back to true when the load ends.
     */
    public boolean showLoadingDialog = true;
    private Random random = new Random();

    private SimpleDateFormat durationFormat;
    public ArrayList<Image> images;
    /**
     * Positions in images, headers included, that are drawn as selected at bind time; this only
     * adds the mark and never removes it.
     */
    public ArrayList<Integer> checkedPositions;
    /**
     * Timestamps written by ImageLoadTask around a load.
     */
    long loadStartTime;
    long loadEndTime;

    @Override
    public final int getItemViewType(int position) {
        // Row type comes straight from the entry's itemType, so images must be non-null whenever
        // the RecyclerView asks.
        return images.get(position).itemType;
    }

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Example: a duration of 75000 ms formats as 01:15; minutes wrap each hour, so 3725000 ms
        // shows 02:05.
        this.durationFormat = new SimpleDateFormat("mm:ss");
        // A length, not a clock time: no time zone shifts it.
        this.durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the image item layout.
        if (viewType == TYPE_HEADER) {
            View itemView = this.inflater.inflate(R.layout.time_header_view, parent, false);
            return new TimeHeaderViewHolder(itemView);
        }
        View itemView = this.inflater.inflate(R.layout.production_adapter_images_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing while the list is null or empty.
        if (this.images != null && this.images.size() > 0) {
            Image image = this.images.get(position);
            if (getItemViewType(position) == TYPE_HEADER) {
                // time header
                if (holder instanceof TimeHeaderViewHolder) {
                    // ad editions hide the header ad views
                    if (EditionChecker.isS9Camera(context.getPackageName()) || EditionChecker.isMixCamera(context.getPackageName())) {
                        // For matching editions the ad frame and divider are hidden on every
                        // header; position 0 first reads the interval preference and draws a
                        // random number below it.
                        if (position == 0) {
                            // read ad show interval
                            int playerAdShowInterval_fb = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("fb_show_interval_times", "1"));

                            // nextInt needs a positive bound, so the stored interval must parse to
                            // a number of at least 1; with the default of 1 the result is always
                            // 0.
                            int randomNumber = random.nextInt(playerAdShowInterval_fb);

                            if (randomNumber == 0 && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)) {
                                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);
                            }

                            TimeHeaderViewHolder viewHolder = (TimeHeaderViewHolder) holder;
                            viewHolder.adFrameLayout.setVisibility(View.GONE);
                            viewHolder.divider.setVisibility(View.GONE);
                        } else {
                            // other position not show ad
                            TimeHeaderViewHolder viewHolder = (TimeHeaderViewHolder) holder;
                            viewHolder.adFrameLayout.setVisibility(View.GONE);
                            viewHolder.divider.setVisibility(View.GONE);
                        }
                    }

                    // show timeline header
                    ((TimeHeaderViewHolder) holder).timeHeader.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                    // The current year is read at bind time and compared with the third
                    // space-separated part of the entry's date, which ImageLoadTask formats as
                    // month abbreviation, day and year.
                    int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                    String timeHeaderText = image.date;
                    // A header in the current year shows only month and day, while any other year
                    // shows the full string; both get a capitalised first letter.
                    if (timeHeaderText != null) {
                        String[] strs = timeHeaderText.split(" ");
                        // not display year if is this year
                        if (strs[2].equals(String.valueOf(thisYear))) {
                            ((TimeHeaderViewHolder) holder).timeHeader.setText(capitalize(strs[0]) + " " + strs[1]);
                        } else {
                            timeHeaderText = capitalize(timeHeaderText);
                            ((TimeHeaderViewHolder) holder).timeHeader.setText(timeHeaderText);
                        }
                    }
                }
            } else {
                // time item view
                if (holder instanceof ImageViewHolder) {
                    bindImageItem(image, holder, position);
                }
            }
        }
    }

    /**
     * Uppercases the first character only when it is an ASCII lowercase letter, by subtracting 32,
     * so 'm' becomes 'M' and other characters stay as they are. An empty string throws because
     * index 0 is read unchecked.
     */
    private static String capitalize(String s) {
        char[] arr = s.toCharArray();
        if (arr[0] >= 'a' && arr[0] <= 'z') {
            arr[0] = (char) (arr[0] - 32);
        }
        return new String(arr);
    }

    /**
     * Binds one image item: it loads the thumbnail, sets the selection mark from selectedImages,
     * shows or hides the video badge, installs click and long-click listeners, then applies
     * checkedPositions.
     */
    private void bindImageItem(final Image image, final RecyclerView.ViewHolder holder, int position) {
        final String path = image.path;

        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        if (imageViewHolder.thumbnail != null && path != null) {
            // Glide decodes the path as a bitmap cropped to 200 by 200 pixels, caches that
            // transformed result on disk, and shows the placeholder until it is ready.
            Glide.with(context).load(path).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_image)
                    .override(200, 200)
                    .into(imageViewHolder.thumbnail);
        }

        // reset select state
        int selectVisibility = selectedImages.contains(image) ? View.VISIBLE : View.GONE;
        // Visibility is set on every bind because a recycled holder keeps the mark of the row it
        // showed before.
        if (imageViewHolder.selectIcon != null) {
            imageViewHolder.selectIcon.setVisibility(selectVisibility);
        }
        if (imageViewHolder.maskView != null) {
            imageViewHolder.maskView.setVisibility(selectVisibility);
        }

        // set video duration
        if (path != null && path.contains(".mp4")) {
            // Any path containing .mp4 counts as a video; the duration is treated as milliseconds,
            // since the Date is built from it directly.
            long duration = image.duration;
            if (imageViewHolder.durationText != null) {
                imageViewHolder.durationText.setText(durationFormat.format(new Date(duration)));
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-video rows clear the text and hide the badge so a recycled video row's values do
            // not remain.
            if (imageViewHolder.durationText != null) {
                imageViewHolder.durationText.setText("");
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.GONE);
            }
        }

        // item click
        if (imageViewHolder.itemView != null) {
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check selection mode
                    if (selectionMode) {
                        // Toggles here update the tapped holder directly with setItemSelected,
                        // without notifying the adapter, and report the new size after each
                        // change.
                        if (selectedImages.contains(image)) {
                            selectedImages.remove(image);
                            // notice top menu item update
                            if (selectionCountListener != null) {
                                selectionCountListener.onSelectionCountChanged(selectedImages.size());
                            }
                            setItemSelected((ImageViewHolder) holder, false);
                        } else {
                            selectedImages.add(image);
                            // notice top bar menu item update
                            if (selectionCountListener != null) {
                                selectionCountListener.onSelectionCountChanged(selectedImages.size());
                            }
                            setItemSelected((ImageViewHolder) holder, true);
                        }
                    } else {
                        if (itemClickListener != null) {
                            // The position is read at tap time and includes header rows, so it
                            // indexes into images, not into the task's input list.
                            itemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                }
            });
            // item press long
            imageViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press always turns on selection mode and toggles the pressed image
                    // the same way a tap does in that mode.
                    selectionMode = true;
                    if (selectedImages.contains(image)) {
                        selectedImages.remove(image);
                        // notice update top menu item
                        if (selectionCountListener != null) {
                            selectionCountListener.onSelectionCountChanged(selectedImages.size());
                        }
                        setItemSelected((ImageViewHolder) holder, false);
                    } else {
                        selectedImages.add(image);
                        if (selectionCountListener != null) {
                            selectionCountListener.onSelectionCountChanged(selectedImages.size());
                        }
                        setItemSelected((ImageViewHolder) holder, true);
                    }
                    // Returning true consumes the long press so the click listener is not also run
                    // for it.
                    return true;
                }
            });

        }


        // init checked positions
        if (checkedPositions != null) {
            // Checks each stored position against this row; a match forces the mark on after the
            // reset above.
            int selectSize = checkedPositions.size();
            if (selectSize > 0) {
                for (int i = 0; i < selectSize; i++) {
                    if (position == checkedPositions.get(i)) {
                        setItemSelected(imageViewHolder, true);
                    }
                }
            }
        }
    }

    /**
     * Unlike bindImageItem, this does not check the views for null, so it needs a layout that
     * contains both select_icon and mask_view.
     */
    static void setItemSelected(ImageViewHolder holder, boolean selected) {
        if (selected) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return this.images == null ? 0 : this.images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ImageView selectIcon;
        View maskView;

        TextView durationText;
        ImageView videoIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            this.maskView = itemView.findViewById(R.id.mask_view);
            this.durationText = (TextView) itemView.findViewById(R.id.video_duration);
            this.videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }

    /**
     * As a subclass it also runs the item lookups through its super constructor; ids missing from
     * the header layout leave those fields null.
     */
    static final class TimeHeaderViewHolder extends ImageViewHolder {
        TextView timeHeader;
        FrameLayout adFrameLayout;
        LinearLayout adLayout;
        View divider;

        public TimeHeaderViewHolder(View itemView) {
            super(itemView);
            this.timeHeader = (TextView) itemView.findViewById(R.id.tv_time_header);
            this.adFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_ad_layout);
            this.adLayout = (LinearLayout) itemView.findViewById(R.id.ad_layout);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    ImageGridAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only empties the list; it does not redraw rows, reset selectionMode or call the count
     * listener.
     */
    public final void clearSelection() {
        if (selectedImages != null && selectedImages.size() > 0) {
            selectedImages.clear();
        }
    }


    public final void setOnItemClickListener(
            ImageGridAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnSelectionCountListener {
        void onSelectionCountChanged(int count);
    }

    /**
     * Stores the listener that is told the selected count after each toggle by tap or long press.
     */
    public final void setOnItemLongClickListener(OnSelectionCountListener itemClickListener) {
        this.selectionCountListener = itemClickListener;
    }
}
