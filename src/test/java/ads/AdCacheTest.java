/*
 * Checks the ad caches under Robolectric: source ordering and fall-through, retry backoff, expiry
 * ages, the native-to-banner fallback, the daily click cap, the China-locale block and showing an
 * interstitial. freshState runs before each test. It nulls every singleton and the prefs handle
 * and clears both mask flags, so no state carries from one test to the next. The tests let loads
 * finish by running the main looper with idle or idleFor, and they check state in between.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad caches' rules, and an interstitial shown through AdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    /**
     * One hour in milliseconds, the unit of the expiry checks.
     */
    private static final long HOUR = 3600000L;
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void freshState() {
        InterstitialAdCache.instance = null;
        NativeAdCache.instance = null;
        OpenAdCache.instance = null;
        TradPlusNetwork.instance = null;
        BannerAdManager.instance = null;
        AdPrefs.pref = null;
        AdManager.orgMask = false;
        AdManager.maskEnabled = false;
        // Gives AdManager the test application as its context before any cache is built.
        AdManager.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sourcesOrderedByRankAndAFailureWalksToTheNextSource() {
        AdManager.orgMask = AdManager.maskEnabled = true; // TradPlus (network 1) loads fail at once
        InterstitialAdCache cache = InterstitialAdCache.getInstance();
        // The first argument orders the sources: the one added with 0 comes first, and the two
        // with 1 keep the order they were added in.
        cache.addSource(1, 0, "admob");
        cache.addSource(0, 1, "tp");
        cache.addSource(1, 0, "admob2");
        List<String> units = new ArrayList<>();
        for (AdConfig c : cache.sources) units.add(c.unitId);
        assertEquals(Arrays.asList("tp", "admob", "admob2"), units);

        cache.init();
        // The failed load of the first source has already moved the index on to the second source
        // before the looper runs.
        assertEquals(1, cache.sourceIndex);
        looper.idle();
        assertEquals(1, cache.cachedAds.size());
        assertNotNull(cache.cachedAds.get(0).interstitialAd);
        // After a successful load the index goes back to the first source, so the next load starts
        // from the top.
        assertEquals(0, cache.sourceIndex);
    }

    @Test
    public void backoffRetriesStopAfterMaxRetryUntilACheckRestartsThem() {
        AdManager.orgMask = AdManager.maskEnabled = true;
        InterstitialAdCache cache = InterstitialAdCache.getInstance();
        cache.addSource(0, 1, "tp");
        cache.init();
        // Each wait of 2^i seconds lets the pending retry fire and fail, which raises retryCount
        // by one.
        for (int i = 1; i <= InterstitialAdCache.maxRetry; i++) {
            assertEquals(i, cache.retryCount);
            looper.idleFor(Duration.ofSeconds(1L << i)); // 2, 4, 8, 16 s
        }
        assertEquals(InterstitialAdCache.maxRetry, cache.retryCount);
        // Clearing the mask would let a load succeed, so a cache still empty after the hour shows
        // that no retry was left scheduled.
        AdManager.orgMask = false;
        looper.idleFor(Duration.ofHours(1));
        assertTrue(cache.cachedAds.isEmpty()); // no further retry was pending
        // hasCachedAd(true) reports no ad but starts a new load, which the next idle completes.
        assertFalse(cache.hasCachedAd(true));
        looper.idle();
        assertTrue(cache.hasCachedAd(true));
    }

    @Test
    public void expiryAfterOneHourOrFourForAppOpen() {
        long now = new Date().getTime();
        InterstitialAdHolder in = new InterstitialAdHolder();
        in.interstitialAd = new InterstitialAd();
        // A holder loaded a minute short of the age limit is still fresh, and one loaded a
        // millisecond past it is expired; app-open ads use four hours.
        in.loadTime = now - HOUR + 60000;
        assertFalse(InterstitialAdCache.getInstance().isExpired(in));
        in.loadTime = now - HOUR - 1;
        assertTrue(InterstitialAdCache.getInstance().isExpired(in));

        NativeAdHolder na = new NativeAdHolder();
        na.nativeAd = new NativeAd();
        na.loadTime = now - HOUR + 60000;
        assertFalse(NativeAdCache.getInstance().isExpired(na));
        na.loadTime = now - HOUR - 1;
        assertTrue(NativeAdCache.getInstance().isExpired(na));

        AppOpenAdHolder op = new AppOpenAdHolder();
        op.appOpenAd = new AppOpenAd();
        op.loadTime = now - 4 * HOUR + 60000;
        assertFalse(OpenAdCache.getInstance().isExpired(op));
        op.loadTime = now - 4 * HOUR - 1;
        assertTrue(OpenAdCache.getInstance().isExpired(op));
    }

    @Test
    public void nativeFallsBackToTheBannerWhenEmptyOrExpired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        // The banner config gives loadBanner something to fall back to when the native cache has
        // nothing usable.
        BannerAdManager.getInstance().setConfig(0, 0, "banner");
        NativeAdCache cache = NativeAdCache.getInstance();

        AdManager.loadBanner("p", activity, box);
        assertTrue(box.getChildAt(0) instanceof AdView);

        NativeAdHolder fresh = new NativeAdHolder();
        fresh.nativeAd = new NativeAd();
        cache.addCachedAd(fresh);
        AdManager.loadBanner("p", activity, box);
        assertTrue(box.getChildAt(0) instanceof NativeAdView);

        NativeAdHolder old = new NativeAdHolder();
        old.nativeAd = new NativeAd();
        cache.addCachedAd(old);
        // Moving loadTime two hours back makes this holder expired, so the banner is shown and the
        // cache is left with no holder.
        old.loadTime -= 2 * HOUR;
        AdManager.loadBanner("p", activity, box);
        assertTrue(box.getChildAt(0) instanceof AdView);
        assertTrue(cache.cachedAds.isEmpty());
    }

    @Test
    public void clickCapWithTheDailyReset() {
        TradPlusNetwork sdk = TradPlusNetwork.getInstance();
        assertTrue(sdk.canLoadAd()); // first check of the day resets the count
        AdPrefs.setMAdClickNum(AdManager.getContext(), 3);
        // Three clicks is still under the cap when the mask is off; the click recorded next
        // reaches it.
        assertTrue(sdk.canLoadAd());
        sdk.recordClick();
        assertEquals(4, AdPrefs.getMAdClickNum(AdManager.getContext()));
        assertFalse(sdk.canLoadAd());
        AdManager.orgMask = true; // organic installs stop at 3
        AdPrefs.setMAdClickNum(AdManager.getContext(), 3);
        assertFalse(sdk.canLoadAd());

        AdPrefs.pref.edit().putInt("SDKDAYVAL", -1).apply(); // another day
        assertTrue(sdk.canLoadAd());
        // The new day both allows loading again and zeroes the stored count.
        assertEquals(0, AdPrefs.getMAdClickNum(AdManager.getContext()));
    }

    @Test
    public void cnMaskStopsRequestsForNonVipUsers() {
        InterstitialAdCache cache = InterstitialAdCache.getInstance();
        cache.addSource(0, 0, "admob");
        Locale old = Locale.getDefault();
        // With the default locale set to China, init sends no request and the cache stays empty.
        Locale.setDefault(Locale.CHINA);
        try {
            cache.init();
            looper.idle();
            assertFalse(cache.requesting);
            assertTrue(cache.cachedAds.isEmpty());
        } finally {
            // Restored in finally so that a failed assertion cannot leave the China locale in
            // place for later tests.
            Locale.setDefault(old);
        }
        cache.reload();
        looper.idle();
        assertEquals(1, cache.cachedAds.size());
    }

    @Test
    public void showInterstitialShowsTheLoadedAdAndCallsBackWhenItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> whats = new ArrayList<>();
        Handler.Callback callback = msg -> whats.add(msg.what);
        // init starts the first interstitial load, which completes only when the looper runs.
        AdManager.init(activity);

        AdManager.showInterstitial(activity, "t", callback); // nothing loaded yet: at once
        assertEquals(Arrays.asList(1), whats);

        looper.idle();
        assertTrue(AdManager.isReady());
        whats.clear();
        AdManager.showInterstitial(activity, "t", callback);
        // With an ad ready, the callback waits for the ad to close instead of firing at once.
        assertTrue(whats.isEmpty());
        looper.idle();
        assertEquals(Arrays.asList(1), whats);
        assertFalse(AdManager.adShowing);
        assertTrue(AdManager.isReady()); // the close started the next load
    }
}
