/*
 * Shows a poster from the "path" extra above a grid of sticker assets for the pack number in
 * "ind". The pack number is also stored in EditImageActivity.pendingStickerPack. The use button
 * and every grid cell call onUseClicked. With option 0, that shows an interstitial whose callback
 * starts a single-image picker on MainActivity and finishes StoreActivity and EditImageActivity.
 * Every option closes this screen straight away. System back closes through an interstitial, the
 * back arrow closes directly, and a banner loads at the end of onCreate.
 */
package com.ralvivex.app.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdAnalytics;
import ads.AdManager;
import com.bumptech.glide.Glide;
import com.beldarex.edit.editimage.EditImageActivity;
import picker.PickerRequestBuilder;
import util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends AppCompatActivity {

    public FrameLayout adContainer = null;

    public ImageView backButton;
    public Button detailsButton = null;

    public GridView stickerGrid;

    /**
     * Zero-based form of the "ind" pack number; for example, pack 3 gives 2.
     */
    public int index = 0;
    /**
     * From the "opt" extra. Only 0 leads to the interstitial and picker; any other value makes the
     * use action just close the screen.
     */
    public int option = 0;

    /**
     * Handles the use button and grid cell clicks alike. For option 0, the picker and the
     * finishing of StoreActivity and EditImageActivity happen only inside the interstitial
     * callback.
     */
    public void onUseClicked() {
        try {
            if(option == 0 ) {
                AdManager.showInterstitial(DetailsActivity.this, "detail", new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        try {
                            Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
                            // Request code 987 marks a sticker pick, apart from the 358 used by
                            // BkgroundActivity. Any Throwable in this block is swallowed and skips
                            // the finishActivity calls after it.
                            PickerRequestBuilder.create().showCamera(true).single().start(activity, 987);
                            ActivityStack.getInstance().finishActivity(StoreActivity.class);
                            ActivityStack.getInstance().finishActivity(EditImageActivity.class);
                        } catch (Throwable e) {
                        }
                        return false;
                    }
                });
            }
            // Runs for every option right after showInterstitial returns, not from its callback.
            DetailsActivity.this.finish();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        AdAnalytics.logAppEvent("app_dtback");
        // The screen closes only from this callback, after StoreActivity.showAd is set;
        // super.onBackPressed is never called.
        AdManager.showInterstitial(DetailsActivity.this, "detail", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    StoreActivity.showAd = true;
                    DetailsActivity.this.finish();
                } catch (Throwable e) {
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        backButton = findViewById(R.id.btn_back);
        // Closes without an interstitial, unlike system back.
        backButton.setOnClickListener(v -> {
            AdAnalytics.logAppEvent("app_dtbackbtn");
            DetailsActivity.this.finish();
        });
        detailsButton = findViewById(R.id.detailsbtn);
        detailsButton.setOnClickListener(v -> {
            onUseClicked();
        });
        Intent intent = getIntent();
        // Pack numbers start at 1, which is also the default, and name the asset folder under
        // "stickers/".
        int stickerPack = intent.getIntExtra("ind", 1);
        option = getIntent().getIntExtra("opt", 0);
        index = stickerPack - 1;
        String posterPath = getIntent().getStringExtra("path");
        // Written as soon as the screen is created, before the user picks anything.
        EditImageActivity.pendingStickerPack = stickerPack;
        ImageView posterView = findViewById(R.id.detailst);
        Glide.with(this).load(posterPath).centerCrop()
                .error(R.drawable.mis_default_error).into(posterView);
        try {
            // Each listed name is prefixed with its folder; for example, pack 2 and "a.png" give
            // "stickers/2/a.png". Any failure while building the grid is printed and leaves it
            // empty.
            String[] files = getAssets().list("stickers/" + stickerPack);
            List<String> stickers = new ArrayList<>();
            for (String fileName : files) {
                stickers.add("stickers/" + stickerPack + "/" + fileName);
            }
            BackgroundListAdapter adapter = new BackgroundListAdapter(this, stickers);
            stickerGrid = findViewById(R.id.detailstGrid);
            stickerGrid.setAdapter(adapter);
            // The clicked position is ignored; every cell does the same as the use button.
            stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onUseClicked();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Set after the try block, so the label is applied even when listing the assets fails.
        detailsButton.setText(getString(R.string.store_use));
        // Uses the "dt" placement, unlike the "detail" placement of the interstitials above.
        AdManager.loadBanner("dt", DetailsActivity.this, adContainer = DetailsActivity.this.findViewById(R.id.adbg));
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
