/*
 * Serves as the launch screen. It puts AdManager into launching mode, initializes and preloads
 * ads, and checks whether they are ready at 4, 8 and 12 seconds, going on after a final wait at 16
 * seconds. When it goes on, a "WL_TP" preference of 0 in "My_Data" is set to 1 and the wall view
 * is revealed, whose go button shows a "welcome" interstitial before opening MainActivity.
 * Otherwise, with AdManager.deferLaunchAd set, MainActivity opens at once and is marked
 * interstitialPending. Without that flag, openMainOnDone shows a "bknew" interstitial first.
 * onPause and onResume are forwarded to AdManager.
 */
package com.ralvivex.app.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

/**
 * Back presses are ignored, so launch can only be left by one of the paths that open MainActivity.
 */
public class LoadActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanch);

        // Launching mode is set before init and preload, and each path that opens MainActivity
        // sets it back to false.
        AdManager.setLaunching(true);
        AdManager.init(this);
        AdManager.preload(this);
        MyApplication.launchAllowed = true;

        // The empty listener makes the wall background consume taps, so they do not reach the
        // views beneath it.
        findViewById(R.id.wl_bg).setOnClickListener(v -> {});

        // MainActivity is started from the interstitial's callback, where this screen finishes.
        findViewById(R.id.wall_gobtn).setOnClickListener(v -> {
        // Launching is cleared before the ad is requested and again in the callback.
        MainActivity.showAdOnResume = true;
        AdManager.setLaunching(false);

        AdManager.showInterstitial(LoadActivity.this, "welcome", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    MainActivity.showAdOnResume = true;
                    startActivity(new Intent(LoadActivity.this, MainActivity.class));

                    AdManager.setLaunching(false);

                    LoadActivity.this.finish();

                    // Only message code 2 sets MainActivity.interstitialPending; any other code
                    // opens MainActivity without it.
                    if (msg.what == 2) {
                        MainActivity.interstitialPending = true;
                    }
                } catch (Throwable e) {
                }
                return false;
            }
        });
        });

        // Scheduled on every create. On the wall path the screen stays open and waits for the go
        // button.
        scheduleStartCheck();
    }

    // Waits for the ads to become ready, checking every 4 seconds, and goes on anyway after the last try.
    public final void scheduleStartCheck() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isReady()) {
                    // The preference is written to 1 before the wall is shown, so the wall appears
                    // only while the stored value is still 0.
                    if(MyApplication.getIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 0) == 0) {
                        MyApplication.putIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 1);
                        showWallView();
                    } else {
                        // This branch skips the interstitial here and flags
                        // MainActivity.interstitialPending instead.
                        if (AdManager.deferLaunchAd) {
                            MainActivity.showAdOnResume = true;
                            startActivity(new Intent(LoadActivity.this, MainActivity.class));
                            LoadActivity.this.finish();
                            MainActivity.interstitialPending = true;
                            AdManager.setLaunching(false);
                        } else {
                            openMainOnDone();
                        }
                    }
                } else {
                    // Second check, 8 seconds after onCreate. If the ads became ready at 9
                    // seconds, this fails and the third check at 12 seconds goes on.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AdManager.isReady()) {
                                if(MyApplication.getIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 0) == 0) {
                                    MyApplication.putIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 1);
                                    showWallView();
                                } else {
                                    if (AdManager.deferLaunchAd) {
                                        MainActivity.showAdOnResume = true;
                                        startActivity(new Intent(LoadActivity.this, MainActivity.class));
                                        LoadActivity.this.finish();
                                        MainActivity.interstitialPending = true;
                                        AdManager.setLaunching(false);
                                    } else {
                                        openMainOnDone();
                                    }
                                }
                            } else {
                                // Third check, 12 seconds after onCreate.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AdManager.isReady()) {
                                            if(MyApplication.getIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 0) == 0) {
                                                MyApplication.putIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 1);
                                                showWallView();
                                            } else {
                                                if (AdManager.deferLaunchAd) {
                                                    MainActivity.showAdOnResume = true;
                                                    startActivity(new Intent(LoadActivity.this, MainActivity.class));
                                                    LoadActivity.this.finish();
                                                    MainActivity.interstitialPending = true;
                                                    AdManager.setLaunching(false);
                                                } else {
                                                    openMainOnDone();
                                                }
                                            }
                                        } else {
                                            handler.postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // Final step at 16 seconds. It runs without an
                                                    // isReady check, so launch proceeds even if the ads
                                                    // never became ready.
                                                    if(MyApplication.getIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 0) == 0) {
                                                        MyApplication.putIntPref(MyApplication.getPrefs(LoadActivity.this, "My_Data"), "WL_TP", 1);
                                                        showWallView();
                                                    } else {
                                                        if (AdManager.deferLaunchAd) {
                                                            MainActivity.showAdOnResume = true;
                                                            startActivity(new Intent(LoadActivity.this, MainActivity.class));
                                                            LoadActivity.this.finish();
                                                            MainActivity.interstitialPending = true;
                                                            AdManager.setLaunching(false);
                                                        } else {
                                                            openMainOnDone();
                                                        }
                                                    }
                                                }
                                            }, 4000);
                                        }
                                    }
                                }, 4000);
                            }
                        }
                    }, 4000);
                }
            }
        }, 4000);

    }

    /**
     * The "bknew" callback opens MainActivity and finishes this screen. It sets
     * interstitialPending only when the message code is 2.
     */
    public final void openMainOnDone() {
        AdManager.showInterstitial(LoadActivity.this, "bknew", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    MainActivity.showAdOnResume = true;
                    startActivity(new Intent(LoadActivity.this, MainActivity.class));
                    LoadActivity.this.finish();
                    AdManager.setLaunching(false);
                    if (msg.what == 2) {
                        MainActivity.interstitialPending = true;
                    }
                } catch (Throwable e) {
                }
                return false;
            }
        });
    }

    /**
     * Only makes wl_bg visible. Leaving the screen then depends on the wall_gobtn click listener
     * set in onCreate.
     */
    public final void showWallView() {
        findViewById(R.id.wl_bg).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are both forwarded to AdManager with this activity.
        AdManager.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onActivityResume(this);
    }
}
