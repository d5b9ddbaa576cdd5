package ads;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Holds the same source list and request state as the other caches but has no loading or showing
 * logic. Sources are sorted by ascending rank, with ties kept in insertion order.
 */
public class AdSourceCache {
    public String placement = "";

    public static AdSourceCache instance;

    public static synchronized AdSourceCache getInstance() {
        if (instance == null) {
            instance = new AdSourceCache();
        }
        return instance;
    }


    public boolean started = false;
    public ArrayList<AdConfig> sources = new ArrayList<>();

    public void addSource(int rank, int network, String unitId) {
        AdConfig adSource = new AdConfig();
        adSource.rank = rank;
        adSource.network = network;
        adSource.unitId = unitId;
        if (sources.size() > 0) {
            int i = 0;
            while (i < sources.size()) {
                if (adSource.rank < sources.get(i).rank) {
                    sources.add(i, adSource);
                    return;
                }
                i++;
            }
        }

        sources.add(adSource);
    }

    public ArrayList<Object> cachedAds = new ArrayList<>();
    public int sourceIndex = 0;
    public int retryCount = 0;
    public boolean requesting = false;
    public int maskCount = 0;

    public Handler.Callback callback = null;

    /**
     * Clears sources only; cachedAds, retryCount and requesting are left unchanged.
     */
    public void reset() {
        sourceIndex = 0;
        sources.clear();
    }


}
