// Stand-in for TradPlus' TPNativeBanner: a blank view; a load answers loaded, a show impression, on the main looper.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

public class TPNativeBanner extends FrameLayout {
    private BannerAdListener listener;

    public TPNativeBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void closeAutoShow() {
    }

    public void loadAd(String unitId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new TPAdInfo()));
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdImpression(new TPAdInfo()));
    }
}
