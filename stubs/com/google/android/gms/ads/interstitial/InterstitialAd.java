// Stand-in for Google Mobile Ads' InterstitialAd (no network: a load answers a blank ad).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String unitId, AdLoadCallback<InterstitialAd> callback) {
        answerLoaded(callback, new InterstitialAd());
    }
}
