package com.ralvivex.app.edit;

import ads.AdManager;
import ads.TradPlusNetwork;
import ads.AdNetwork;
import ads.BannerAdManager;
import ads.InterstitialAdCache;
import ads.NativeAdCache;
import ads.OpenAdCache;
import util.ActivityStack;

/** Clears the app's static state, which Robolectric keeps between tests of one sandbox. */
public final class AppState {
    public static void reset() {
        MainActivity.showAdOnResume = false;
        MainActivity.interstitialPending = false;
        MyApplication.launchAllowed = false;
        AdManager.adShowing = false;
        AdManager.resumeAdShowing = false;
        AdManager.suppressAd = false;
        AdManager.launching = false;
        AdManager.deferLaunchAd = false;
        InterstitialAdCache.instance = null;
        NativeAdCache.instance = null;
        OpenAdCache.instance = null;
        BannerAdManager.instance = null;
        AdNetwork.instance = null;
        TradPlusNetwork.instance = null;
        ActivityStack.getInstance().activities.clear();
        try {
            // FileProvider keeps the roots it first read, but each test has its own folders.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
