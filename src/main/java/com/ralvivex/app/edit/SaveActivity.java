/*
 * Result screen for a saved image. It previews the file whose path ProcessActivity passes in
 * "extra_output" and offers home, back, full view and share. Home finishes ProcessActivity and
 * EditImageActivity through ActivityStack, sets MainActivity's two static flags and starts
 * MainActivity. Share wraps the file in a FileProvider content URI. The banner is loaded only from
 * the callback passed to AdManager.showInterstitial.
 */
package com.ralvivex.app.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.beldarex.edit.editimage.EditImageActivity;

import ads.AdManager;

import util.ActivityStack;

import java.io.File;

public class SaveActivity extends AppCompatActivity {
    public Button homeButton = null;
    public ImageView backButton = null;

    public void closeActivity(){
        finish();
    }

    /**
     * Sends the image through a chooser. The FileProvider authority, the package name plus
     * ".provider", has to match a declared provider whose paths cover the file, or getUriForFile
     * throws.
     */
    public void shareImage(String path){
        File file = new File(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        if (contentUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.prompt_share)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // Button binding and preview binding sit in separate try blocks, so a failure in one still
        // lets the other and the ad call run.
        try {
            homeButton = findViewById(R.id.savehomebtn);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ActivityStack.getInstance().finishActivity(ProcessActivity.class);
                        ActivityStack.getInstance().finishActivity(EditImageActivity.class);
                    }catch (Throwable e){}

                    // Both flags are set before startActivity, so they are already in place when
                    // MainActivity runs again.
                    MainActivity.interstitialPending = true;
                    MainActivity.showAdOnResume = true;

                    startActivity(new Intent(SaveActivity.this, MainActivity.class));
                    finish();
                }
            });
            backButton = findViewById(R.id.save_btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // closeActivity is posted to the main looper, so finish runs after this click
                    // handler returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            closeActivity();
                        }
                    });
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            Intent intent = getIntent();
            // Uses the same key that ProcessActivity sets when it starts this screen.
            final String outputPath = intent.getStringExtra("extra_output");
            ImageView lookImage = findViewById(R.id.savePicFind);
            lookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // LookActivity receives the path under the "lookPath" key.
                            Intent i = new Intent(SaveActivity.this, LookActivity.class);
                            i.putExtra("lookPath",outputPath);
                            startActivity(i);
                        }
                    });
                }
            });
            // An empty path skips the preview load.
            if (outputPath.length() > 0) {
                ImageView image = findViewById(R.id.savePic);
                Glide.with(this).load(outputPath).into(image);
            }
            findViewById(R.id.save_btn_ot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });

        }catch (Throwable e){
            e.printStackTrace();
        }

        // The banner goes into result_adbg only once this callback runs, and any exception from
        // loading it is dropped. Returning false reports the message as not handled.
        AdManager.showInterstitial(this, "save", new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                try {
                    AdManager.loadBanner("save",SaveActivity.this, findViewById(R.id.result_adbg));
                }catch (Throwable e){
                }
                return false;
            }
        });
    }
}
