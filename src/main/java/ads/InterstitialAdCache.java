/*
 * Keeps a process-wide cache of loaded interstitial ads, fed from a rank-sorted list of sources
 * registered with addSource. init starts the cycle once, and loadAd requests one source at a time.
 * onAdLoaded stores the result and rewinds to the first source, while onLoadFailed steps to the
 * next source or, after the last one, waits with growing delays before starting over. showAd hands
 * out the lowest-ranked cached holder and reports through a stored Handler.Callback: what=2 when
 * nothing could be shown, what=1 later from onShowFinished. Sources should be added before init,
 * since init requests at once and an empty list only logs intcachenull.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class InterstitialAdCache {
    public String placement = "";

    public static InterstitialAdCache instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls create only one
     * object.
     */
    public static synchronized InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }


    public boolean started = false;
    public ArrayList<AdConfig> sources = new ArrayList<>();

    /**
     * Keeps sources sorted by ascending rank. A new source goes after any existing source with
     * the same rank, so equal ranks keep insertion order. For example, ranks added as 2, 1, 2 end
     * up ordered 1, 2, 2.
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
    public ArrayList<InterstitialAdHolder> cachedAds = new ArrayList<>();
    public int sourceIndex = 0;
    public int retryCount = 0;
    public static int maxRetry = 4;

    public boolean requesting = false;
    public int maskCount = 0;
    /**
     * Stamps the time isExpired measures from, then inserts after every holder whose rank is
     * equal or lower.
     */
    public final void addCachedAd(InterstitialAdHolder holder) {
        // The stamp is taken when the holder enters the cache, so the one-hour limit in isExpired
        // counts from here rather than from when the request was made.
        holder.loadTime = new Date().getTime();
        switch (holder.rank) {
            case 0:
                AdAnalytics.logAdEvent("addintobj0");
                break;
            case 1:
                AdAnalytics.logAdEvent("addintobj1");
                break;
            case 2:
                AdAnalytics.logAdEvent("addintobj2");
                break;
            default:
                break;
        }
        // Logs the size before insertion whenever something is already cached, for sizes 1 to 10
        // only.
        if (cachedAds.size() > 0) {
            if (cachedAds.size() <= 10) {
                AdAnalytics.logAdErrorEvent("intcachemore_" + cachedAds.size() ,"");
            }

            // Inserts before the first holder with a strictly higher rank, otherwise the loop ends
            // and the holder is appended; cached ranks 0, 2 plus a new rank 2 give 0, 2, 2.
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

        // Runs only on the first call; later calls leave the counters and any in-flight request
        // alone.
        if (!started) {
            requesting = false;
            started = true;
            retryCount = 0;
            sourceIndex = 0;
            maskCount = 0;
            reload();
        }
    }

    public boolean hasCachedAd(boolean ads) {
        if (cachedAds.size() > 0) {
            return true;
        } else {
            // Once retryCount reaches maxRetry, onLoadFailed schedules no more reloads, so an
            // empty check here is what restarts loading from the first source.
            if (retryCount == maxRetry) {
                reload();
            }
            return false;
        }
    }

    public Handler.Callback callback = null;

    public final void loadAd(String reason) {

        // Non-VIP users whose country string contains CN get no request at all, only the cnmask
        // event.
        if (!UserStatus.isVip() && UserStatus.getCountry().contains("CN")) {
            AdAnalytics.logEvent("cnmask", new Bundle());
            return;
        } else {
            // No request starts while anything is cached; reason only tags the analytics event.
            if (cachedAds.size() > 0) {
                AdAnalytics.logAdEvent("intcachemax"+"_"+reason);
                return;
            }


            // A request still in flight blocks one further attempt before it is reset
            if (requesting) {
                // Example: with requesting still true, the first call sets maskCount to 1 and
                // returns; the second reaches 2, resets it to 0 and falls through to request the
                // current source again.
                maskCount++;
                if (maskCount < 2) {
                    AdAnalytics.logAdEvent("intcacheremask");
                    return;
                } else {
                    AdAnalytics.logAdEvent("intresetcache");
                    maskCount = 0;
                }
            }

            // After failures sourceIndex can equal sources.size() or sit one past it, and then
            // nothing is requested.
            if (sourceIndex < sources.size()) {
                AdConfig config = sources.get(sourceIndex);

                // Network 1 goes to TradPlusNetwork and any other value to AdNetwork. requesting is
                // set before the call, so a callback that fires during the call leaves it cleared.
                if (config.network == 1) {
                    requesting = true;
                    TradPlusNetwork.getInstance().loadInterstitial(config);
                } else {
                    requesting = true;
                    AdNetwork.getInstance().loadInterstitial(config);
                }

            } else {
                AdAnalytics.logAdErrorEvent("intcachenull", "");


            }
        }
    }



    /**
     * True while less than timeoutHours have passed; for 1 hour the limit is 3,600,000 ms, so a
     * holder stamped 59 minutes ago is fresh and one stamped 61 minutes ago is not.
     */
    public final boolean isFresh(long timeoutHours, long lastUpdateTime) {
        long dateDiff = new Date().getTime() - lastUpdateTime;
        long hour = 1000 * 60 * 60 * timeoutHours;
        if (dateDiff < hour) {
            return true;
        }
        return false;
    }
    public final boolean isExpired(InterstitialAdHolder hold) {
        boolean expired = false;
        // Only holders carrying interstitialAd can expire; a holder with just tradPlusInterstitial
        // is never treated as expired here.
        if (hold.loadTime > 0 && hold.interstitialAd != null && hold.loadTime > 0) {
            if (!isFresh(1, hold.loadTime)) {
                expired = true;
                AdAnalytics.logAdErrorEvent("inttimeout","");
            }

        }
        return expired;
    }

    public void showAd(Activity context, String placeID, Handler.Callback callback){
        placement = placeID;
        this.callback = callback;
        if (cachedAds.size() > 0) {
            InterstitialAdHolder hold = cachedAds.get(0);
            if (isExpired(hold)) {
                // The whole cache is dropped, not just the head, and clearing must come before
                // reload because loadAd refuses to request while anything is cached.
                cachedAds.clear();
                reload();
                if (this.callback != null) {
                    Message message = new Message();
                    message.what = 2;
                    this.callback.handleMessage(message);
                    this.callback = null;
                }

            } else {
                // Removing the head first means the same holder is never handed out twice.
                cachedAds.remove(0);

                if (hold.interstitialAd != null) {
                    AdNetwork.getInstance().showInterstitial(context, hold.interstitialAd);

                } else if (hold.tradPlusInterstitial != null) {

                    TradPlusNetwork.getInstance().showInterstitial(context, hold.tradPlusInterstitial);

                } else {
                    // A holder with no ad object of either kind is still consumed, and the caller
                    // gets what=2 as for an expired ad.
                    if (this.callback != null) {
                        Message message = new Message();
                        message.what = 2;
                        this.callback.handleMessage(message);
                        this.callback = null;
                    }
                }
                // Both show events are logged even when the what=2 branch above ran.
                AdAnalytics.logAdEvent("showintad");
                AdAnalytics.logAdEvent("showintad"+placement);

            }
        }

    }
    /**
     * Clears the sources without touching cached holders or retry state; sources must be added
     * again before a load can find anything.
     */
    public void reset() {
        sourceIndex = 0;
        sources.clear();
    }
    public void reload() {
        sourceIndex = 0;
        loadAd("re");
    }
    /**
     * Rewinding sourceIndex makes the next request start again from the best-ranked source.
     */
    public void onAdLoaded(InterstitialAdHolder holder){
        requesting = false;
        sourceIndex = 0;
        addCachedAd(holder);
    }
    public void onLoadFailed() {
        requesting = false;
        sourceIndex++;
        // Caps the index at one past the end, so repeated failure reports cannot push it further.
        if (sourceIndex >= sources.size() + 1) {
            sourceIndex = sources.size() + 1;
        }
        AdAnalytics.logAdErrorEvent("intcachefail_" + retryCount + "_" + sourceIndex,"");
        // Reaching exactly the list size means every source failed in this pass. With 3 sources,
        // failures at index 0 and 1 move on to 1 and 2, and a failure at index 2 gives 3 and
        // starts a backoff.
        if (sourceIndex == sources.size()) {
            if (retryCount < maxRetry) {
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
            // Tries the next source on the main thread; when the index sits one past the end, as
            // after a failure with no sources, this call only logs intcachenull.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tryLoad(InterstitialAdCache.this, "er");
                }
            });

        }
    }
    public void onShowFinished() {
        // The reload is posted, so it runs after the callback below has been given what=1; a
        // throwable from reload is logged instead of propagating.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    reload();
                }catch (Throwable e) {
                    AdAnalytics.logAdErrorEvent("sdk_err_112",e.toString());
                }


            }
        });
        if (this.callback != null) {
            Message message = new Message();
            message.what = 1;
            this.callback.handleMessage(message);
            this.callback = null;
        }
    }
    /**
     * Static entry point used by the posted retry in onLoadFailed.
     */
    public static void tryLoad(InterstitialAdCache cache, String reason) {
        cache.loadAd(reason);
    }
}
