/*
 * Shows one background image and offers to use it. The image path comes from
 * BlendActivity.backgroundPaths, picked by the "ind" extra. The use button shows an interstitial,
 * and its callback starts a single-image picker on the MainActivity held by ActivityStack, then
 * closes StoreActivity and this screen. System back also goes through an interstitial and sets
 * StoreActivity.showAd before closing, while the on-screen back arrow closes at once. A banner is
 * loaded into the adbg container.
 */
package com.ralvivex.app.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdAnalytics;
import ads.AdManager;
import com.bumptech.glide.Glide;
import com.beldarex.blend.BlendActivity;
import picker.PickerRequestBuilder;
import util.ActivityStack;

public class BkgroundActivity extends AppCompatActivity {

    /**
     * Assigned inside the loadBanner call at the end of onCreate, so it stays null until then.
     */
    public FrameLayout adContainer = null;

    public ImageView backButton;
    public Button useButton = null;

    @Override
    public void onBackPressed() {
        AdAnalytics.logAppEvent("app_bkback");
        // The activity finishes only from this callback, and super.onBackPressed is never called,
        // so the screen stays open until showInterstitial invokes the callback.
        AdManager.showInterstitial(BkgroundActivity.this, "detail", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    StoreActivity.showAd = true;
                    BkgroundActivity.this.finish();
                } catch (Throwable e) {
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posters);
        backButton = findViewById(R.id.btn_back);
        // Unlike system back, the arrow closes the screen without an interstitial and without
        // touching StoreActivity.showAd.
        backButton.setOnClickListener(v -> {
            AdAnalytics.logAppEvent("app_bkbackbtn");
            BkgroundActivity.this.finish();
        });
        try {
            useButton = findViewById(R.id.postersbtn);
            useButton.setOnClickListener(v -> {
                try {
                    AdAnalytics.logAppEvent("app_bkuse");
                    // The picker is launched on the MainActivity instance found in ActivityStack,
                    // not on this screen. When none is found, a click only logs the event.
                    Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
                    if(activity != null) {
                        AdManager.showInterstitial(BkgroundActivity.this, "bkground", new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                try {
                                    // Request code 358 tells this background pick apart from the
                                    // sticker pick in DetailsActivity, which uses 987.
                                    PickerRequestBuilder.create().showCamera(true).single().start(activity, 358);
                                    // StoreActivity is finished through ActivityStack before this
                                    // screen finishes itself. A Throwable at any step is swallowed
                                    // and skips the steps after it.
                                    ActivityStack.getInstance().finishActivity(StoreActivity.class);
                                    BkgroundActivity.this.finish();
                                } catch (Throwable e) {
                                }
                                return false;
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
            Intent intent = getIntent();
            // "ind" defaults to 0, the first background. A failed lookup or load is caught below
            // and only printed, which leaves the image empty.
            int index = intent.getIntExtra("ind", 0);
            ImageView scenesImg = findViewById(R.id.postersimg);
            Glide.with(this).load(BlendActivity.backgroundPaths.get(index)).into(scenesImg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the banner still loads when the button or image setup
        // fails.
        AdManager.loadBanner("bkground", BkgroundActivity.this, adContainer = BkgroundActivity.this.findViewById(R.id.adbg));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public  void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
