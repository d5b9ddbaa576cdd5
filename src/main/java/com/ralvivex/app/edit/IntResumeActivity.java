/*
 * Shows a placeholder screen that plays an "opresume" interstitial and then closes.
 * AdManager.resumeAdShowing is raised at the end of onCreate and lowered when the delayed request
 * runs. MainActivity.showAdOnResume is set both before the request and in its callback, and back
 * presses are ignored throughout.
 */
package com.ralvivex.app.edit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdAnalytics;
import ads.AdManager;

public class IntResumeActivity extends AppCompatActivity {

    /**
     * Closes the screen once the interstitial reports back and clears resumeAdShowing again.
     * Errors are swallowed and skip the remaining steps.
     */
    public Handler.Callback resumeCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                MainActivity.showAdOnResume = true;
                finish();
                AdManager.resumeAdShowing = false;
            } catch (Throwable e) {
            }
            return false;
        }
    };

    /**
     * Empty, so back cannot close the screen before the interstitial callback finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        final Handler handler = new Handler(Looper.getMainLooper());
        AdAnalytics.logAppEvent("showopresume");
        // The ad is requested 500 ms after onCreate. resumeAdShowing stays true from the end of
        // onCreate until this runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.resumeAdShowing = false;
                MainActivity.showAdOnResume = true;
                AdManager.showInterstitial(IntResumeActivity.this, "opresume", resumeCallback);
            }
        }, 500);
        AdManager.resumeAdShowing = true;
    }
}
