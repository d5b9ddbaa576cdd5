// Stand-in for TradPlus' TPInterstitial: a load answers loaded, a show impression then closed, on the main looper.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdInfo;

public class TPInterstitial {
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String unitId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new TPAdInfo()));
    }

    public void showAd(Activity activity, String sceneId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdImpression(new TPAdInfo());
            listener.onAdClosed(new TPAdInfo());
        });
    }
}
