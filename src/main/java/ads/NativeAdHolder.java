/*
 * Holds a loaded native ad in a field for each of the two SDK types, with rank and load time.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tradplus.ads.open.nativead.TPNativeBanner;

public class NativeAdHolder
{
    public int rank=0;
    public NativeAd nativeAd=null;
    public TPNativeBanner tradPlusNative=null;
    public long loadTime=0;
}
