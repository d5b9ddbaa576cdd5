/*
 * Wraps each AdMob result for the ad caches and shows their ads. A loaded ad goes into a holder
 * together with its config's rank before it reaches the cache, and every load result is also
 * logged to analytics. While an interstitial or app-open ad is on screen, AdManager.adShowing is
 * true. Native ads and banners are put into a container, with any earlier content removed first.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * AdMob side of the caches: loads report to the cache's onAdLoaded/onLoadFailed, closes to its
 * onShowFinished (which calls back and starts the next load).
 */
public class AdNetwork
{
    public static AdNetwork instance;

    /**
     * Created lazily on first use. The method is synchronized, so first calls on several threads
     * share one instance.
     */
    public static synchronized AdNetwork getInstance() {
        if (instance == null) {
            instance = new AdNetwork();
        }
        return instance;
    }

    public void loadInterstitial(AdConfig config)
    {
        // AdManager.getContext() is only set by AdManager.init, so init must run before any load.
        InterstitialAd.load(AdManager.getContext(), config.unitId, new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                InterstitialAdHolder holder = new InterstitialAdHolder();
                // The holder keeps the config's rank with the ad, so the cache gets both from one
                // object.
                holder.rank = config.rank;
                holder.interstitialAd = ad;
                InterstitialAdCache.getInstance().onAdLoaded(holder);
                AdAnalytics.logAdEvent("intloadsuc");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure the cache is told first, and only then is the error message logged.
                InterstitialAdCache.getInstance().onLoadFailed();
                AdAnalytics.logAdErrorMsg("intloadfail", error.getMessage());
            }
        });
    }

    public void showInterstitial(Activity activity, InterstitialAd ad)
    {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            // adShowing turns true at the impression, not when show is called. Between ad.show and
            // the impression it stays false.
            @Override
            public void onAdImpression() {
                AdManager.adShowing = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The flag is cleared before the cache hears the ad closed, so anything the cache
                // starts next sees no ad showing.
                AdManager.adShowing = false;
                InterstitialAdCache.getInstance().onShowFinished();
            }
        });
        ad.show(activity);
    }

    public void loadNative(AdConfig config)
    {
        NativeAd.load(AdManager.getContext(), config.unitId, new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                NativeAdHolder holder = new NativeAdHolder();
                holder.rank = config.rank;
                holder.nativeAd = ad;
                NativeAdCache.getInstance().onAdLoaded(holder);
                AdAnalytics.logAdEvent("naloadsuc");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                NativeAdCache.getInstance().onLoadFailed();
                AdAnalytics.logAdErrorMsg("naloadfail", error.getMessage());
            }
        });
    }

    public void showNative(int ordinal, Activity activity, NativeAd ad, FrameLayout container)
    {
        NativeAdView view = new NativeAdView(activity);
        view.setNativeAd(ad);
        // The container is made visible in case it was hidden. Its old views are removed so only
        // this ad stays in it.
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(view);
        // The native cache is refreshed only after the ad is in the container.
        NativeAdCache.getInstance().refresh();
    }

    public void loadOpen(AdConfig config)
    {
        AppOpenAd.load(AdManager.getContext(), config.unitId, new AdLoadCallback<AppOpenAd>() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenAdHolder holder = new AppOpenAdHolder();
                holder.rank = config.rank;
                holder.appOpenAd = ad;
                OpenAdCache.getInstance().onAdLoaded(holder);
                AdAnalytics.logAdEvent("oploadsuc");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                OpenAdCache.getInstance().onLoadFailed();
                AdAnalytics.logAdErrorMsg("oploadfail", error.getMessage());
            }
        });
    }

    public void showOpen(Activity activity, AppOpenAd ad)
    {
        // Same flag handling as the interstitial: true at impression, false on dismissal, then
        // OpenAdCache is told.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                AdManager.adShowing = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdManager.adShowing = false;
                OpenAdCache.getInstance().onShowFinished();
            }
        });
        ad.show(activity);
    }

    public void showBanner(int type, AdConfig config, Activity activity, FrameLayout container)
    {
        // A new AdView is made each time with the config's unit id, and it is added to the
        // container before loadAd runs.
        AdView view = new AdView(activity);
        view.setAdUnitId(config.unitId);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(view);
        view.loadAd();
    }
}
