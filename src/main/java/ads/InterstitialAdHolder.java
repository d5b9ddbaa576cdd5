/*
 * Holds a loaded interstitial in a field for each of the two SDK types, plus its rank and load
 * time.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class InterstitialAdHolder
{
    public int rank=0;
    public InterstitialAd interstitialAd=null;
    public TPInterstitial tradPlusInterstitial=null;
    public long loadTime=0;
}
