/*
 * Home screen. Edit, collage and blend each open the image picker with their own request code: one
 * image for edit and blend, up to nine for a collage. onActivityResult routes the picked paths by
 * that code to the editor, the collage screen or the blend screen. The store and settings buttons
 * open their screens directly. onResume shows an interstitial once whenever interstitialPending
 * has been set.
 */
package com.ralvivex.app.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.beldarex.blend.BlendActivity;
import com.beldarex.edit.editimage.EditImageActivity;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;

import java.util.ArrayList;

import ads.AdManager;
import collage.BitmapSaver;
import picker.PickerRequestBuilder;

/**
 * Home: edit, collage and blend start the picker; the picked images open their screen.
 */
public class MainActivity extends AppCompatActivity {

    /** When set, coming back from the background opens the resume-ad screen. */
    public static boolean showAdOnResume = false;
    /** When set, the next onResume shows an interstitial. */
    public static boolean interstitialPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request codes 987, 474 and 358 must match the branches in onActivityResult, or the
        // picked images open nothing.
        findViewById(R.id.main_edit).setOnClickListener(v ->
                PickerRequestBuilder.create().showCamera(true).single().start(this, 987));
        findViewById(R.id.main_collage).setOnClickListener(v ->
                PickerRequestBuilder.create().showCamera(true).multi().count(9).start(this, 474));
        findViewById(R.id.main_blend).setOnClickListener(v ->
                PickerRequestBuilder.create().showCamera(true).single().start(this, 358));
        findViewById(R.id.main_store).setOnClickListener(v ->
                startActivity(new Intent(this, StoreActivity.class)));
        findViewById(R.id.main_set).setOnClickListener(v ->
                startActivity(new Intent(this, SysSetActivity.class)));

        AdManager.loadBanner("main", this, findViewById(R.id.main_adbg));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns without opening any screen.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (requestCode == 987) {
            // Edit and blend read only the first path, since their picker asked for a single
            // image. Each also gets an output path from BitmapSaver under its own name.
            String output = BitmapSaver.createOutputFile(this, "Edit").getAbsolutePath();
            EditImageActivity.startEditImage(this, paths.get(0), output, 9);
        } else if (requestCode == 474) {
            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putStringArrayListExtra("paths", paths);
            startActivity(intent);
        } else if (requestCode == 358) {
            Intent intent = new Intent(this, BlendActivity.class);
            intent.putExtra("file_path", paths.get(0));
            intent.putExtra("extra_output", BitmapSaver.createOutputFile(this, "Blend").getAbsolutePath());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (interstitialPending) {
            // Cleared before the ad is shown, so one request shows one interstitial even if
            // onResume runs again.
            interstitialPending = false;
            AdManager.showInterstitial(this, "main", new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return false;
                }
            });
        }
    }
}
