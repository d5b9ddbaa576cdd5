/*
 * Keeps ad click counters, an install flag and a referrer value in one private SharedPreferences
 * file. It also clears both click counters once per new day of the month. Every accessor opens the
 * file lazily into the shared static pref, so no setup call is required, though initPrefs reopens
 * it unconditionally.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public class AdPrefs
{
    /**
     * Opened once and reused, so changing PREF_NAME after the first access does not affect later
     * reads or writes.
     */
    public static SharedPreferences pref;

    public static boolean getInstallOrg(Context con)
    {
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("Installorg",false);
    }

    public static void setInstallOrg(Context con, boolean value)
    {
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putBoolean("Installorg",value);
        editor.apply();
    }

    public static int getAdClickNum(Context con)
    {
        // A null context yields 0 here, while getInstallOrg and getReffer would throw on a null
        // context if pref is not yet open.
        if(con==null)return 0;
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt("AdClickNum",0);
    }

    public static int getMAdClickNum(Context con)
    {
        if(con==null)return 0;
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt("MAdClickNum",0);
    }

    public static void setAdClickNum(Context con,int value)
    {
        if(con==null)return;
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putInt("AdClickNum",value);
        editor.apply();
    }

    public static void setMAdClickNum(Context con,int value)
    {
        if(con==null)return;
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putInt("MAdClickNum",value);
        editor.apply();
    }

    public static int getReffer(Context con)
    {
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 means no referrer has been stored yet.
        return pref.getInt("Reffer",-1);
    }

    public static void setReffer(Context con, int reffer)
    {
        if(pref==null)pref=con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putInt("Reffer",reffer);
        editor.apply();
    }

    public static void initPrefs(Context c)
    {
        pref=c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when this call stored a new day and zeroed both counters. The first call
     * always resets, because the -1 default can never equal a day of month (1 to 31). For example,
     * a stored 14 and today's 15 trigger a reset.
     */
    public static boolean checkDailyReset(Context c)
    {
        if(pref==null)pref=c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean isreset=false;
        try {
            Time today = new Time();
            today.setToNow();
            int day = pref.getInt("SDKDAYVAL",-1);
            int newDay = today.monthDay;
            if(newDay!=day)
            {
                AdAnalytics.logAppEvent("settime");
                SharedPreferences.Editor editor=pref.edit();
                editor.putInt("SDKDAYVAL",newDay);
                editor.apply();
                // Counters are cleared through AdManager's context rather than c; if that context
                // is null, the setters return without writing.
                setAdClickNum(AdManager.getContext(), 0);
                setMAdClickNum(AdManager.getContext(), 0);
                isreset=true;
            }
        } catch (Throwable e) {
            // Any failure is logged as "err_sdk_err_20" and yields false, because isreset is set
            // only after every write.
            AdAnalytics.logAdErrorEvent("sdk_err_20",e.toString());
        }
        return isreset;
    }

    public static String PREF_NAME="un_info_data_sdk";
}
