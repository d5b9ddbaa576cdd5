/*
 * Pairs a loaded app-open ad with its rank and load time in milliseconds.
 */
package ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdHolder
{
    public int rank=0;
    public AppOpenAd appOpenAd=null;
    public long loadTime=0;
}
