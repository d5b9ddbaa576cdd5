/*
 * Caches loaded app-open ads behind the same request cycle as the other caches: rank-sorted
 * sources, loadAd requesting one at a time, onAdLoaded storing the holder and rewinding,
 * onLoadFailed stepping to the next source or backing off after the last. Only holders with
 * appOpenAd are ever displayed. showAd stores a Handler.Callback; it is answered at once when
 * nothing is cached or the head is over four hours old. After a display, the answer comes from
 * onShowFinished.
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

/**
 * Process-wide cache of app-open ads. Every source is loaded through AdNetwork whatever its
 * network, and every path that shows nothing reports what=1.
 */
public class OpenAdCache {
    public String placement = "";

    public static OpenAdCache instance;

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized OpenAdCache getInstance() {
        if (instance == null) {
            instance = new OpenAdCache();
        }
        return instance;
    }


    public boolean started = false;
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
    public ArrayList<AppOpenAdHolder> cachedAds = new ArrayList<>();
    public int sourceIndex = 0;
    public int retryCount = 0;
    public static int maxRetry = 4;
    public boolean requesting = false;
    public int maskCount = 0;
    /**
     * Stamps the load time used by isExpired, then inserts after every holder whose rank is equal
     * or lower.
     */
    public final void addCachedAd(AppOpenAdHolder holder) {
        // Timestamp that the four-hour check in isExpired measures from.
        holder.loadTime = new Date().getTime();

        if (cachedAds.size() > 0) {
            if (cachedAds.size() <= 10) {
                AdAnalytics.logAdErrorEvent("opcachemore_" + cachedAds.size() ,"");
            }
            // A strictly higher rank gives up its slot, so equal ranks stay in arrival order: 0, 1
            // plus a new 1 give 0, 1, 1.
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
        if (!started) {
            requesting = false;

            started = true;
            retryCount = 0;
            sourceIndex = 0;
            maskCount = 0;

            // Requests immediately, so sources must already be registered or only opcachenull is
            // logged.
            reload();
        }
    }

    public boolean hasCachedAd(boolean ads) {
        if (cachedAds.size() > 0) {
            return true;
        } else {
            // With the retries spent nothing else reschedules loading, so this check restarts it
            // from the first source.
            if (retryCount == maxRetry) {
                reload();
            }
            return false;
        }
    }

    public Handler.Callback callback = null;

    public final void loadAd(String reason) {
        if (!UserStatus.isVip() && UserStatus.getCountry().contains("CN")) {

            AdAnalytics.logEvent("cnmask", new Bundle());
            return;
        } else {
            if (cachedAds.size() > 0) {
                AdAnalytics.logAdEvent("opcachemax_" + reason);
                return;
            }

            // A request still in flight blocks one further attempt before it is reset
            if (requesting) {
                // Example: the first overlapping call sets maskCount to 1 and returns; the next
                // resets it and requests the current source again.
                maskCount++;
                if (maskCount < 2) {
                    AdAnalytics.logAdEvent("opcacheremask");
                    return;
                } else {
                    AdAnalytics.logAdEvent("opresetcache");
                    maskCount = 0;
                }
            }

            if (sourceIndex < sources.size()) {
                AdConfig config = sources.get(sourceIndex);
                // The flag is raised before the call, so a result reported during loadOpen still
                // clears it.
                requesting = true;
                AdNetwork.getInstance().loadOpen(config);

            } else {
                AdAnalytics.logAdErrorEvent("opcachenull", "");


            }
        }
    }


    /**
     * With 4 hours the limit is 14,400,000 ms; a holder three hours old is fresh, one five hours
     * old is not.
     */
    public final boolean isFresh(long timeoutHours, long lastUpdateTime) {
        long dateDiff = new Date().getTime() - lastUpdateTime;
        long hour = 1000 * 60 * 60 * timeoutHours;
        if (dateDiff < hour) {
            return true;
        }
        return false;
    }
    public final boolean isExpired(AppOpenAdHolder hold) {
        boolean expired = false;
        // Only holders with appOpenAd can expire, and they last four hours instead of the one hour
        // used for interstitial and native ads.
        if (hold.loadTime >= 0 && hold.appOpenAd != null) {
            if (!isFresh(4, hold.loadTime)) {
                expired = true;
                AdAnalytics.logAdErrorEvent("optimeout","");
            }

        }
        return expired;
    }

    public void showAd(Activity context, String placeID, Handler.Callback callback){
        placement = placeID;
        this.callback = callback;
        if (cachedAds.size() > 0) {
            AppOpenAdHolder hold = cachedAds.get(0);
            if (isExpired(hold)) {
                // Clearing must come before reload because loadAd does nothing while the cache
                // holds anything.
                cachedAds.clear();
                reload();
                if (this.callback != null) {
                    Message message = new Message();
                    message.what = 1;
                    this.callback.handleMessage(message);
                    this.callback = null;
                }
            } else {
                // The head is consumed either way; a holder without appOpenAd is dropped without
                // showing anything, and the callback stays stored for onShowFinished.
                cachedAds.remove(0);

                if (hold.appOpenAd != null) {
                    AdNetwork.getInstance().showOpen(context, hold.appOpenAd);
                }

                AdAnalytics.logAdEvent("showopad");
                AdAnalytics.logAdEvent("showopad"+placement);
            }
        } else {
            AdAnalytics.logAdEvent("noopad");
            AdAnalytics.logAdEvent("noopad_"+placement);
            // With nothing cached the caller is answered at once with what=1.
            if (this.callback != null) {
                Message message = new Message();
                message.what = 1;
                this.callback.handleMessage(message);
                this.callback = null;
            }
        }

    }
    /**
     * Clears the sources only; cached holders and retry counters stay as they are.
     */
    public void reset() {
        sourceIndex = 0;
        sources.clear();
    }
    public void reload() {
        sourceIndex = 0;
        loadAd("re");
    }
    public void onAdLoaded(AppOpenAdHolder holder) {
        requesting = false;
        // Rewinding sourceIndex makes the next request start from the best-ranked source.
        sourceIndex = 0;
        addCachedAd(holder);

    }

    public void onLoadFailed() {
        requesting = false;
        sourceIndex++;
        // Caps the index at one past the end; unlike the other caches, no failure event is logged
        // here.
        if (sourceIndex >= sources.size() + 1) {
            sourceIndex = sources.size() + 1;
        }
        // Equal to the size means every source failed this pass; with 3 sources the failure at
        // index 2 gives 3 and starts a backoff.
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
            // Tries the next source on the main thread; one past the end this only logs
            // opcachenull.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tryLoad(OpenAdCache.this, "er");
                }
            });

        }
    }
    public void onShowFinished() {
        // The outer try covers posting and the callback, logging sdk_err_11 if either throws; a
        // throwable inside the posted reload is logged separately as sdk_err_112, after the
        // callback has run.
        try{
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
        }catch (Throwable e) {
            AdAnalytics.logAdErrorEvent("sdk_err_11",e.toString());
        }

    }
    /**
     * Static entry point used by the posted retry in onLoadFailed.
     */
    public static void tryLoad(OpenAdCache cache, String reason) {
        cache.loadAd(reason);
    }
}
