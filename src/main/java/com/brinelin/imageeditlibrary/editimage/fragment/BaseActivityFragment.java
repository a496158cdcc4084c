/*
 * Gives subclasses the host as a BaseCommonActivity, cast once in onActivityCreated and cleared in
 * onDestroy, so activity is usable only between those two calls.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brinelin.imageeditlibrary.BaseCommonActivity;

public abstract class BaseActivityFragment extends Fragment {
    protected BaseCommonActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = (BaseCommonActivity) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
