package ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAdManager
{
    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void setConfig(int cnt,int pr,String id)
    {
        AdConfig config=new AdConfig();
        config.configType=cnt;
        config.priority=pr;
        config.unitId=id;
        this.config=config;
    }

    public void markInitialized()
    {
        if(!this.initialized)
            this.initialized=true;
    }

    public void showBanner(int type,String id,Activity activity,FrameLayout container)
    {
        this.unitId=id;
        if(this.config==null) return;
        AdNetwork.getInstance().showBanner(type,this.config,activity,container);
        AdAnalytics.logAdEvent("showbnad");
    }

    public String unitId="";
    public boolean initialized=false;
    public AdConfig config=null;
    public static BannerAdManager instance;
}
