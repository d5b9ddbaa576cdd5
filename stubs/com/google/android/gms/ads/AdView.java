// Stand-in for Google Mobile Ads' banner AdView: a blank view, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The blank banner is already in place: nothing to fetch. */
    public void loadAd() {
    }
}
