/*
 * Keeps a process-wide cache of loaded native ads that are drawn into a FrameLayout. Sources are
 * kept rank-sorted, loadAd requests one at a time, onAdLoaded stores the holder and rewinds, and
 * onLoadFailed moves to the next source or backs off after the last. showAd takes the
 * lowest-ranked holder and draws it into the given container. When nothing is cached or the head
 * is older than one hour, it shows a banner through BannerAdManager into the same container
 * instead. No callback is involved, so the outcome shows only in what is drawn and in the logged
 * events.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NativeAdCache {
    public String placement = "";

    public static NativeAdCache instance;

    public static synchronized NativeAdCache getInstance() {
        if (instance == null) {
            // Lazily creates the single instance under the class lock.
            instance = new NativeAdCache();
        }
        return instance;
    }


    public boolean started = false;
    public AdConfig pendingSource = null;

    public ArrayList<AdConfig> sources = new ArrayList<>();

    /**
     * Keeps sources sorted by ascending rank, with equal ranks in insertion order.
     */
    public void addSource(int rank, int network, String unitId) {
        AdConfig adSource = new AdConfig();
        adSource.rank = rank;
        adSource.network = network;
        adSource.unitId = unitId;
        if (sources.size() > 0) {
            int i = 0;
            while (i < sources.size()) {
                if (adSource.rank < sources.get(i).rank) {
                    sources.add(i, adSource);
                    return;
                }
                i++;
            }
        }

        sources.add(adSource);
    }

    /**
     * Ordered by ascending rank; index 0 is the next holder shown.
     */
    public ArrayList<NativeAdHolder> cachedAds = new ArrayList<>();
    public int sourceIndex = 0;
    public int retryCount = 0;
    public static int maxRetry = 4;
    public boolean requesting = false;
    public int maskCount = 0;

    /**
     * Stamps the load time used by isExpired, then inserts after every holder whose rank is equal
     * or lower.
     */
    public final void addCachedAd(NativeAdHolder holder) {
        // Timestamp that the one-hour check in isExpired measures from.
        holder.loadTime = new Date().getTime();

        if (cachedAds.size() > 0) {
            if (cachedAds.size() <= 10) {
                AdAnalytics.logAdErrorEvent("nacachemore_" + cachedAds.size() ,"");
            }

            // A strictly higher rank gives up its slot, so ranks 1, 1 plus a new 0 give 0, 1, 1,
            // while a new 1 gives 1, 1, 1.
            for (int i = 0; i < cachedAds.size(); i++) {
                if (holder.rank < cachedAds.get(i).rank) {
                    cachedAds.add(i, holder);
                    return;
                }
            }
        }
        cachedAds.add(holder);

    }

    public void init() {
        // Runs once; reload here needs the sources to be registered already.
        if (!started) {
            started = true;
            requesting = false;
            retryCount = 0;
            sourceIndex = 0;
            maskCount = 0;
            reload();
        }
    }

    public boolean hasCachedAd() {
        if (cachedAds.size() > 0) {
            return true;
        } else {
            // showAd calls this too, so an empty show attempt after the retries are spent also
            // restarts loading.
            if (retryCount == maxRetry) {
                reload();
            }
            return false;
        }
    }

    public final void loadAd() {

        if (!UserStatus.isVip() && UserStatus.getCountry().contains("CN")) {
            AdAnalytics.logEvent("cnmask", new Bundle());
            return;
        } else {
            // A new request starts only while the cache is empty.
            if (cachedAds.size() > 0) {
                AdAnalytics.logAdEvent("nacachemax");
                return;
            }

            // A request still in flight blocks one further attempt before it is reset
            if (requesting) {
                // Example: the first overlapping call sets maskCount to 1 and returns; the next
                // resets it and requests the current source again.
                maskCount++;
                if (maskCount < 2) {
                    AdAnalytics.logAdEvent("nacacheremask");
                    return;
                } else {
                    AdAnalytics.logAdEvent("naresetcache");
                    maskCount = 0;
                }
            }

            // Past the end of the sources nothing is requested and nachachenull-style logging is
            // the only effect.
            if (sourceIndex < sources.size()) {
                AdConfig config =  sources.get(sourceIndex);
                // Network 1 goes to TradPlusNetwork and any other value to AdNetwork; requesting is
                // set before either call.
                if (config.network == 1) {
                    requesting = true;
                    TradPlusNetwork.getInstance().loadNative(config);
                } else {
                    requesting = true;
                    AdNetwork.getInstance().loadNative(config);
                }

            } else {
                AdAnalytics.logAdErrorEvent("nacachenull", "");


            }
        }
    }



    public final boolean isFresh(long timeoutHours, long lastUpdateTime) {
        long dateDiff = new Date().getTime() - lastUpdateTime;
        long hour = 1000 * 60 * 60 * timeoutHours;
        if (dateDiff < hour) {
            return true;
        }
        return false;
    }
    public final boolean isExpired(NativeAdHolder hold) {
        boolean expired = false;
        // Only holders with nativeAd can expire; a holder with just tradPlusNative passes as fresh
        // however old it is.
        if (hold.loadTime > 0 && hold.nativeAd != null) {
            if (!isFresh(1, hold.loadTime)) {
                expired = true;
                AdAnalytics.logAdErrorEvent("natimeout","");
            }

        }
        return expired;
    }

    public void showAd(String placeID, Activity context, FrameLayout container){
        placement = placeID;
        // hasCachedAd may start a reload when the cache is empty and the retries are spent, before
        // the banner fallback below.
        if (hasCachedAd()) {
            NativeAdHolder hold = cachedAds.get(0);
            if (isExpired(hold)) {
                // Clearing must come before reload because loadAd does nothing while the cache
                // holds anything; the banner fills the container meanwhile.
                cachedAds.clear();
                reload();

                BannerAdManager.getInstance().showBanner(1, placeID, context, container);

            } else {
                // The holder is consumed even if it carries neither ad type; then the container is
                // left as it is but the show events are still logged.
                cachedAds.remove(0);

                if (hold.nativeAd != null) {
                    AdNetwork.getInstance().showNative(1, context, hold.nativeAd, container);
                } else if (hold.tradPlusNative != null) {
                    TradPlusNetwork.getInstance().showNative(1, context, hold.tradPlusNative, container);

                }
                AdAnalytics.logAdEvent("shownaad");
                AdAnalytics.logAdEvent("shownaad"+placement);

            }
        } else {
            AdAnalytics.logAdEvent("nonaad");
            AdAnalytics.logAdEvent("nonaad"+placement);
            BannerAdManager.getInstance().showBanner(1, placeID, context, container);
        }

    }
    public void refresh() {
        reload();
    }
    /**
     * Clears the sources only; cached holders and retry counters stay as they are.
     */
    public void reset() {
        sourceIndex = 0;
        sources.clear();
    }
    public void reload() {

        sourceIndex  = 0;
        loadAd();

    }
    /**
     * Rewinding sourceIndex makes the next request start from the best-ranked source.
     */
    public void onAdLoaded(NativeAdHolder holder) {
        requesting = false;
        sourceIndex = 0;
        addCachedAd(holder);

    }
    public void onLoadFailed() {
        requesting = false;
        sourceIndex++;
        // Caps the index at one past the end of the list.
        if (sourceIndex >= sources.size() + 1) {
            sourceIndex = sources.size() + 1;
        }
        AdAnalytics.logAdErrorEvent("nacachefail_" + retryCount + "_" + sourceIndex,"");
        // Equal to the size means every source failed this pass; with 2 sources, the failure at
        // index 1 gives 2 and starts a backoff.
        if (sourceIndex == sources.size()) {
            if (retryCount < NativeAdCache.maxRetry) {
                retryCount++;
                // Exponential backoff before starting over from the first source
                long delayInSeconds = (long) Math.pow(2.0, Math.min(6, retryCount));
                long delayInMilliseconds = TimeUnit.SECONDS.toMillis(delayInSeconds);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                }, delayInMilliseconds);
            }

        } else {
            // Tries the next source on the main thread; one past the end this only logs
            // nacachenull.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tryLoad(NativeAdCache.this);
                }
            });

        }
    }
    public static void tryLoad(NativeAdCache cache) {
        cache.loadAd();
    }
}
