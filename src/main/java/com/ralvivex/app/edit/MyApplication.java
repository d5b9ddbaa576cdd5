/*
 * Registers itself for every activity's lifecycle events. Creation and destruction keep
 * ActivityStack in step. Start and stop counts tell when the app leaves the foreground and comes
 * back. On the first start after every activity has stopped, it opens a resume screen if all the
 * ad flags allow it. It picks ResumeActivity when OpenAdCache reports a cached ad, and
 * IntResumeActivity otherwise.
 */
package com.ralvivex.app.edit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import ads.AdManager;
import ads.OpenAdCache;
import util.ActivityStack;

/**
 * Keeps the activity stack and opens the resume-ad screen when the app comes back from the
 * background.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Set once LoadActivity has started the ads; resume ads open only after that. */
    public static boolean launchAllowed = false;

    /**
     * Activities started but not yet stopped; 0 means none is visible.
     */
    public int startedCount = 0;
    /**
     * Set when the count reaches 0, so the next first start is a return from the background.
     */
    public boolean inBackground = false;

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getIntPref(SharedPreferences prefs, String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putIntPref(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // When one activity opens another, Android starts the new one before stopping the old, so
        // the count stays above 0 and no resume screen opens.
        if (startedCount == 1 && inBackground) {
            inBackground = false;
            if (launchAllowed && MainActivity.showAdOnResume && !AdManager.adShowing
                    && !AdManager.suppressAd && !AdManager.resumeAdShowing && !AdManager.launching) {
                // The resume screen sets showAdOnResume again when it closes.
                MainActivity.showAdOnResume = false;
                Class<?> screen = OpenAdCache.getInstance().hasCachedAd(true)
                        ? ResumeActivity.class : IntResumeActivity.class;
                activity.startActivity(new Intent(activity, screen));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
