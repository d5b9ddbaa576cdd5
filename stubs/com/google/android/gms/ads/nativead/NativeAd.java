// Stand-in for Google Mobile Ads' NativeAd (no network: a load answers a blank ad on the main looper).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;

public class NativeAd {
    public static void load(Context context, String unitId, final AdLoadCallback<NativeAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new NativeAd()));
    }
}
