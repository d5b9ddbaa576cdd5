/*
 * Passes itself to AdManager.showOpenAd and closes once the callback receives message 1.
 */
package com.ralvivex.app.edit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import ads.AdAnalytics;
import ads.AdManager;

public class ResumeActivity extends AppCompatActivity {

    /**
     * Back is ignored, so the screen closes only through messageCallback.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * On message 1 it sets MainActivity.showAdOnResume, finishes, then clears
     * AdManager.suppressAd. Other messages leave the screen open and suppressAd set.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            try {
                if(msg.what == 1) {
                    MainActivity.showAdOnResume = true;

                    ResumeActivity.this.finish();

                    AdManager.suppressAd = false;
                }
            }catch (Throwable e){
                // ignore
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opresume);


        AdAnalytics.logAppEvent("showopresume");

        // Stays true until messageCallback clears it; set first, as showOpenAd may call back at once.
        AdManager.suppressAd = true;
        AdManager.showOpenAd(this, "opresume", messageCallback);

    }
}
