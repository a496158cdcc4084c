/*
 * Toast subclass whose every static factory ends in makeText(Context, CharSequence), which borrows
 * a platform toast's view and sets the text and a short duration.
 */
package com.base.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast built from a text or a string resource; callers may still set a custom view,
 * gravity and duration before show(). The factory names are the ones the callers use.
 */
public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static ToastUtil makeText(Context context, CharSequence text) {
        ToastUtil toast = new ToastUtil(context);
        // A plain platform toast lends its default text view.
        toast.setView(Toast.makeText(context, text, Toast.LENGTH_SHORT).getView());
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static ToastUtil makeText(Context context, int resId) {
        // getText keeps any styling in the resource, not just its plain characters.
        return makeText(context, context.getResources().getText(resId));
    }

    public static ToastUtil makeToast(Context context, CharSequence text) {
        // The aliases below differ only in name and route to the two makeText overloads.
        return makeText(context, text);
    }

    public static ToastUtil makeToast(Context context, int resId) {
        return makeText(context, resId);
    }

    public static ToastUtil make(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static ToastUtil make(Context context, int resId) {
        return makeText(context, resId);
    }

    public static ToastUtil fromText(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static ToastUtil fromRes(Context context, int resId) {
        return makeText(context, resId);
    }
}
