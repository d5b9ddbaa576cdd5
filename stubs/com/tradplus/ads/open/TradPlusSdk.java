// Stand-in for TradPlus' SDK entry: nothing to set up without a network.
package com.tradplus.ads.open;

import android.content.Context;

public class TradPlusSdk {
    public static void initSdk(Context context, String appId) {
    }
}
