/*
 * Lazily created singleton that holds one banner AdConfig and forwards show requests to AdNetwork.
 * setConfig must run before showBanner; otherwise showBanner only records the placement and
 * returns. Each handoff is logged as "ad_showbnad".
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAdManager
{
    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void setConfig(int rank,int network,String unitId)
    {
        AdConfig config=new AdConfig();
        config.rank=rank;
        config.network=network;
        config.unitId=unitId;
        // Replaces the whole config object, so a caller that keeps the old one is not affected.
        this.config=config;
    }

    public void markInitialized()
    {
        if(!this.initialized)
            this.initialized=true;
    }

    public void showBanner(int type,String placement,Activity activity,FrameLayout container)
    {
        // The placement is recorded even when no config exists and nothing is shown.
        this.placement=placement;
        if(this.config==null) return;
        AdNetwork.getInstance().showBanner(type,this.config,activity,container);
        AdAnalytics.logAdEvent("showbnad");
    }

    public String placement="";
    public boolean initialized=false;
    public AdConfig config=null;
    public static BannerAdManager instance;
}
