// Stand-in for the Flurry analytics SDK (not rebuilt here): the remote config's callbacks.
package com.flurry.android;

public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
