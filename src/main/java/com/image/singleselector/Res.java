/*
 * Groups the R identifiers that the image viewer uses under nested classes, one class per resource
 * type. Each field copies the generated R value of the same name, so renaming or removing one of
 * these resources breaks compilation here. Callers then reach these resources through one class
 * instead of R directly.
 */
package com.image.singleselector;

/** The resources ShowProductImageActivity uses, by type. */
public final class Res {
    /**
     * activity_in is the same enter animation that ImageProductActivity passes to
     * overridePendingTransition when it opens the viewer.
     */
    public static final class AnimRes {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    /**
     * Several icons come in pairs, such as ic_favorite_default with ic_favorite_select,
     * beauty_icon with beauty_icon_disabled, and the two s10_edit_icon backgrounds, one for each
     * state of a control.
     */
    public static final class DrawableRes {
        public static final int beauty_icon = R.drawable.beauty_icon;
        public static final int beauty_icon_disabled = R.drawable.beauty_icon_disabled;
        public static final int camera_x_edit_icon = R.drawable.camera_x_edit_icon;
        public static final int edit_icon = R.drawable.edit_icon;
        public static final int ic_close = R.drawable.ic_close;
        public static final int ic_favorite_default = R.drawable.ic_favorite_default;
        public static final int ic_favorite_select = R.drawable.ic_favorite_select;
        public static final int ic_home = R.drawable.ic_home;
        public static final int ic_prime = R.drawable.ic_prime;
        public static final int ic_prime_remove_ad = R.drawable.ic_prime_remove_ad;
        public static final int s10_edit_icon = R.drawable.s10_edit_icon;
        public static final int s10_edit_icon_enable_bg = R.drawable.s10_edit_icon_enable_bg;
        public static final int s10_edit_icon_unenable_bg = R.drawable.s10_edit_icon_unenable_bg;
        public static final int unedit_icon = R.drawable.unedit_icon;
    }

    /**
     * View ids from the viewer's layouts: the favorite, edit, beauty, delete, share targets,
     * rating and the prime banners with their close buttons.
     */
    public static final class IdRes {
        public static final int album = R.id.album;
        public static final int back_to_main = R.id.back_to_main;
        public static final int back_to_main_icon = R.id.back_to_main_icon;
        public static final int back_up_gallery = R.id.back_up_gallery;
        public static final int beauty = R.id.beauty;
        public static final int beauty_icon = R.id.beauty_icon;
        public static final int coin_layout = R.id.coin_layout;
        public static final int coin_text = R.id.coin_text;
        public static final int delete = R.id.delete;
        public static final int detail = R.id.detail;
        public static final int down_btn = R.id.down_btn;
        public static final int edit = R.id.edit;
        public static final int edit_icon = R.id.edit_icon;
        public static final int edit_icon_bg = R.id.edit_icon_bg;
        public static final int favorite = R.id.favorite;
        public static final int favorite_icon = R.id.favorite_icon;
        public static final int my_snackbar = R.id.my_snackbar;
        public static final int prime = R.id.prime;
        public static final int prime_banner_close = R.id.prime_banner_close;
        public static final int prime_banner_layout = R.id.prime_banner_layout;
        public static final int prime_icon = R.id.prime_icon;
        public static final int prime_remove_ad_banner_close = R.id.prime_remove_ad_banner_close;
        public static final int prime_remove_ad_banner_layout = R.id.prime_remove_ad_banner_layout;
        public static final int rate = R.id.rate;
        public static final int rate_image = R.id.rate_image;
        public static final int recyclerview = R.id.recyclerview;
        public static final int share = R.id.share;
        public static final int share_facebook = R.id.share_facebook;
        public static final int share_instagram = R.id.share_instagram;
        public static final int share_linkedin = R.id.share_linkedin;
        public static final int share_more = R.id.share_more;
        public static final int share_twitter = R.id.share_twitter;
        public static final int share_whatsapp = R.id.share_whatsapp;
    }

    /**
     * Two alternative layouts for the viewer; the one with the camera_x suffix pairs with the
     * camera_x_edit_icon drawable above.
     */
    public static final class LayoutRes {
        public static final int activity_show_production_image = R.layout.activity_show_production_image;
        public static final int activity_show_production_image_camera_x = R.layout.activity_show_production_image_camera_x;
    }

    /**
     * Texts for the delete confirmation dialog, its buttons, the share chooser title and the
     * notice that a video cannot be edited.
     */
    public static final class StringRes {
        public static final int str_delete_photo = R.string.str_delete_photo;
        public static final int str_delete_photo_desribe = R.string.str_delete_photo_desribe;
        public static final int str_dialog_cancel = R.string.str_dialog_cancel;
        public static final int str_dialog_ok = R.string.str_dialog_ok;
        public static final int str_share_to = R.string.str_share_to;
        public static final int str_unable_edit_video = R.string.str_unable_edit_video;
        public static final int str_unable_edit_video_message = R.string.str_unable_edit_video_message;
    }

    /**
     * The theme for the viewer's alert dialogs, such as the delete confirmation.
     */
    public static final class StyleRes {
        public static final int CustomAlertDialogTheme = R.style.CustomAlertDialogTheme;
    }
}
