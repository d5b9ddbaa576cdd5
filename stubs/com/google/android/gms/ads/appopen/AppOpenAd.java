// Stand-in for Google Mobile Ads' AppOpenAd (no network: a load answers a blank ad).
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String unitId, AdLoadCallback<AppOpenAd> callback) {
        answerLoaded(callback, new AppOpenAd());
    }
}
