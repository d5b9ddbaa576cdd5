// Stand-in for the shared part of Google Mobile Ads' full-screen ads: a show answers impression, then closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            cb.onAdImpression();
            cb.onAdDismissedFullScreenContent();
        });
    }

    /** A load answers loaded, with the blank ad, on the main looper. */
    protected static <T> void answerLoaded(final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
