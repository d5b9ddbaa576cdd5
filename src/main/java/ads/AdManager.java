package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

/**
 * Entry point the screens use for ads: sets up the SDKs and the caches' sources, and shows the
 * cached interstitial, native (or banner) and app-open ads.
 */
public class AdManager
{
    public static final String INT_UNIT = "int_main";
    public static final String TP_INT_UNIT = "tp_int_main";
    public static final String NATIVE_UNIT = "native_main";
    public static final String TP_NATIVE_UNIT = "tp_native_main";
    public static final String OPEN_UNIT = "open_main";
    public static final String BANNER_UNIT = "banner_main";

    public static boolean adShowing = false;
    public static boolean resumeAdShowing = false;
    public static boolean suppressAd = false;
    public static boolean launching = false;
    public static boolean deferLaunchAd = false;
    public static boolean orgMask = false;
    public static boolean maskEnabled = false;
    public static int redirectPercent = 0;
    public static long redirectDelay = 1000;

    static Context context;

    public static Context getContext()
    {
        return context;
    }

    public static void init(Context c)
    {
        context = c.getApplicationContext();
        AdAnalytics.init(context);
        AdPrefs.initPrefs(context);
        TradPlusNetwork.getInstance().initSdk();

        InterstitialAdCache.getInstance().reset();
        InterstitialAdCache.getInstance().addSource(0, 0, INT_UNIT);
        InterstitialAdCache.getInstance().addSource(1, 1, TP_INT_UNIT);
        NativeAdCache.getInstance().reset();
        NativeAdCache.getInstance().addSource(0, 0, NATIVE_UNIT);
        NativeAdCache.getInstance().addSource(1, 1, TP_NATIVE_UNIT);
        OpenAdCache.getInstance().reset();
        OpenAdCache.getInstance().addSource(0, 0, OPEN_UNIT);
        BannerAdManager.getInstance().setConfig(0, 0, BANNER_UNIT);
        BannerAdManager.getInstance().markInitialized();

        InterstitialAdCache.getInstance().init();
        NativeAdCache.getInstance().init();
        OpenAdCache.getInstance().init();
    }

    /** Restarts the interstitial and app-open passes when their retries are used up and nothing is cached. */
    public static void preload(Context c)
    {
        InterstitialAdCache.getInstance().hasCachedAd(true);
        OpenAdCache.getInstance().hasCachedAd(true);
    }

    public static boolean isReady()
    {
        return InterstitialAdCache.getInstance().hasCachedAd(true);
    }

    /** Shows the cached interstitial (the callback runs when it closes), else calls back at once with what 1. */
    public static void showInterstitial(Activity activity, String placement, Handler.Callback callback)
    {
        if (isReady()) {
            InterstitialAdCache.getInstance().showAd(activity, placement, callback);
        } else if (callback != null) {
            Message message = new Message();
            message.what = 1;
            callback.handleMessage(message);
        }
    }

    /** A cached native ad in the container, else a banner. */
    public static void loadBanner(String placement, Activity activity, FrameLayout container)
    {
        NativeAdCache.getInstance().showAd(placement, activity, container);
    }

    /** Shows the cached app-open ad; the callback gets what 1 when it closes or when none is cached. */
    public static void showOpenAd(Activity activity, String placement, Handler.Callback callback)
    {
        OpenAdCache.getInstance().showAd(activity, placement, callback);
    }

    public static void setLaunching(boolean value)
    {
        launching = value;
    }

    /** The launch screen left the foreground: the launch interstitial waits for MainActivity. */
    public static void onActivityPause(Activity activity)
    {
        deferLaunchAd = true;
    }

    public static void onActivityResume(Activity activity)
    {
        deferLaunchAd = false;
    }

    /** Plain default: the click cap, the mask and the redirect apply. */
    public static boolean isAdFree()
    {
        return false;
    }

    public static boolean isEligible(Context c)
    {
        return true;
    }
}
