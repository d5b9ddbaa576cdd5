/*
 * Static wrapper over Firebase Analytics that prefixes each event name by kind and silently drops
 * every event until init has stored an instance. For example, logAdEvent("showbnad") is logged as
 * "ad_showbnad".
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AdAnalytics
{
    /**
     * Stays null until init runs; every log method checks it first.
     */
    public static FirebaseAnalytics fb;
    public static void logAdEvent(String ev)
    {
        if(fb==null) return;
        fb.logEvent("ad_"+ev, new Bundle());
    }

    public static void logAppEvent(String ev)
    {
        if(fb==null) return;
        fb.logEvent("app_"+ev, new Bundle());
    }

    /**
     * Logs under an "err_" prefix with the message under the "msg" key, while logAdErrorMsg uses
     * the same key under the "ad_" prefix.
     */
    public static void logAdErrorEvent(String ev, String msg)
    {
        if(fb==null) return;
        Bundle params = new Bundle();
        params.putString("msg", msg);
        fb.logEvent("err_"+ev, params);
    }

    public static void logAdErrorMsg(String ev,String msg)
    {
        if(fb==null) return;
        Bundle params = new Bundle();
        params.putString("msg", msg);
        fb.logEvent("ad_"+ev, params);
    }

    /**
     * Passes the name through unprefixed, so callers choose the full event name.
     */
    public static void logEvent(String ev, Bundle params)
    {
        if(fb==null) return;
        fb.logEvent(ev,params);
    }

    public static void init(Context c)
    {
        fb=FirebaseAnalytics.getInstance(c);
    }

}
