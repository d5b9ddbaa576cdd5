// Stand-in for TradPlus' TPAdInfo.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adNetworkId = "";
}
