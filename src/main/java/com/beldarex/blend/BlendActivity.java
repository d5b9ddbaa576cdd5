/*
 * Lets the user lay a chosen photo over one of thirteen bundled background images, set the photo's
 * transparency and an intensity value with two sliders, and save the combined layout to a file.
 * initViews, called from onCreate, wires every view. The foreground photo can come from the
 * launching intent's "file_path" extra, the camera (request 100) or the picker (request 200). Each
 * source goes through loadForeground, which decodes a bounded thumbnail on a pool thread into
 * sourceBitmap. Saving captures saveBgLayout as a bitmap and writes it to outputPath on a
 * background task, then opens SaveActivity with that path and closes this screen; back and the
 * back button go through an interstitial callback first.
 */
package com.beldarex.blend;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import camera.CameraFileUtils;

import com.bumptech.glide.Glide;
import com.beldarex.edit.BaseActivity;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.ralvivex.app.edit.MainActivity;
import com.ralvivex.app.edit.R;
import com.ralvivex.app.edit.SaveActivity;

import utils.ImageUtils;
import imaging.BlendUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

import store.HotAdapter;
import store.HotItem;

import picker.PickerRequestBuilder;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Static list, filled once by the static initializer when the class loads; a list index is
     * also the recycler position and the value kept in selectedIndex.
     */
    public static List<String> backgroundPaths = new ArrayList<>();
    public ImageView backButton;
    public ImageView backgroundView;
    /**
     * Camera target file, saved in onSaveInstanceState and restored in onCreate so
     * onActivityResult can still find it if the activity was recreated while the camera was open.
     */
    public File cameraFile;
    public FrameLayout saveBgLayout;
    public SeekBar alphaSeekBar;
    public TextView alphaText;
    public ImageView foregroundView;
    public SeekBar intensitySeekBar;
    public TextView intensityText;
    /**
     * Most recent foreground decode; starting a new one cancels it, and a cancelled AsyncTask
     * skips onPostExecute, so a late older decode cannot replace a newer choice.
     */
    public LoadBitmapTask loadTask;
    /**
     * Snapshot of the background view taken after each foreground load; previewWidth and
     * previewHeight hold the decoded foreground's size.
     */
    public Bitmap previewBitmap;
    public ImageView pickCameraButton;
    public ImageView pickGalleryButton;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public Button saveButton;
    public SaveBitmapTask saveTask;
    /**
     * Decode bounds for the foreground, set to the screen size divided by 3.5, e.g. a 1080x1920
     * screen gives 308x548.
     */
    public int thumbHeight;
    public int thumbWidth;
    /**
     * Decoded foreground owned by this activity; it is recycled when replaced and is the bitmap
     * the intensity slider passes to BlendUtils.
     */
    public Bitmap sourceBitmap;
    /**
     * Replaced in initViews by the "extra_output" extra, which is both the save target and what
     * SaveActivity receives.
     */
    public String outputPath = "";
    /**
     * Starts at 0 to match the background loaded first in initViews; selectedItemView stays null
     * until the first tap, so that tap has no earlier highlight to hide.
     */
    public int selectedIndex = 0;
    public View selectedItemView = null;
    /**
     * Handles taps in the background strip by moving the highlight and loading the tapped
     * background into backgroundView with Glide.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseViewHolder holder, int position, Object item) {
            // Tapping the already-selected item does nothing. Otherwise the old highlight is made
            // invisible and the new one visible.
            if (selectedIndex != position) {
                if (selectedItemView != null) {
                    selectedItemView.findViewById(R.id.bgslt).setVisibility(View.INVISIBLE);
                }
                holder.getItemView().findViewById(R.id.bgslt).setVisibility(View.VISIBLE);
                selectedItemView = holder.getItemView();
                Glide.with(BlendActivity.this).load(backgroundPaths.get(position)).into(backgroundView);
                selectedIndex = position;
            }
        }
    };
    /**
     * Tab labels and indicator views; selectTab highlights the pair for position 0, 1 or 2.
     */
    public TextView backgroundTab;
    public TextView blendTab;
    public TextView photoTab;
    public View backgroundTabIndicator;
    public View blendTabIndicator;
    public View photoTabIndicator;

    // Bundled backgrounds mixerbg/01.png to mixerbg/13.png
    static {
        for (int i = 0; i < 13; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("file:///android_asset/mixerbg/");
            // Zero-pads single digits: i = 0 gives 01.png and i = 9 gives 10.png.
            sb.append(i < 9 ? "0" : "");
            sb.append(i + 1);
            sb.append(".png");
            backgroundPaths.add(sb.toString());
        }
    }

    public final void confirmExit() {
        // The activity finishes only inside this callback, so it closes once the ad helper reports
        // back.
        AdManager.showInterstitial(this, "blendbk", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    BlendActivity.this.finish();
                } catch (Throwable th) {
                }
                MainActivity.showAdOnResume = true;
                // Only message code 2 also sets interstitialPending; any other code just sets
                // showAdOnResume.
                if (msg.what == 2) {
                    MainActivity.interstitialPending = true;
                }
                return false;
            }
        });
    }

    /**
     * Must run after setContentView because it looks up every view; it also sets the starting
     * state: background 0, alpha 50, intensity 100 and the first tab.
     */
    public final void initViews() {
        DisplayMetrics m = getResources().getDisplayMetrics();
        this.thumbWidth = (int) (((float) m.widthPixels) / 3.5f);
        this.thumbHeight = (int) (((float) m.heightPixels) / 3.5f);
        this.outputPath = getIntent().getStringExtra("extra_output");
        this.backgroundTab = findViewById(R.id.blend_buju_top_1);
        this.blendTab = findViewById(R.id.blend_buju_top_2);
        this.photoTab = findViewById(R.id.blend_buju_top_3);
        this.backgroundTabIndicator = findViewById(R.id.bujutop1);
        this.blendTabIndicator = findViewById(R.id.bujutop2);
        this.photoTabIndicator = findViewById(R.id.bujutop3);
        this.saveBgLayout = findViewById(R.id.blend_viewsavebg);
        this.alphaSeekBar = findViewById(R.id.blend_buju_bar1);
        this.intensitySeekBar = findViewById(R.id.blend_buju_bar2);
        this.alphaText = findViewById(R.id.blend_buju_bartxt1);
        this.intensityText = findViewById(R.id.blend_buju_bartxt2);
        this.pickCameraButton = findViewById(R.id.btn_buju1);
        this.pickGalleryButton = findViewById(R.id.btn_buju2);
        this.pickCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app handles ACTION_IMAGE_CAPTURE, resolveActivity returns null and the
                // camera is not started.
                if (intent.resolveActivity(BlendActivity.this.getPackageManager()) == null) {
                    Toast.makeText(BlendActivity.this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    BlendActivity.this.cameraFile = CameraFileUtils.createImageFile(BlendActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The camera needs an existing file to write into; if the file could not be made,
                // the user is told and nothing is launched.
                if (BlendActivity.this.cameraFile == null || !BlendActivity.this.cameraFile.exists()) {
                    Toast.makeText(BlendActivity.this, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The camera app receives a FileProvider content URI whose authority is the
                // package name plus ".provider", not a raw file path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BlendActivity.this, BlendActivity.this.getApplicationContext().getPackageName() + ".provider", BlendActivity.this.cameraFile));
                try {
                    BlendActivity.this.startActivityForResult(intent, 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        this.pickGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-image picker with a camera option; its result arrives in onActivityResult
                // under code 200.
                PickerRequestBuilder.create().showCamera(true).single().start(BlendActivity.this, 200);
            }
        });
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.intensitySeekBar.setOnSeekBarChangeListener(this);
        // Calls from code report fromUser as false, so these starting values move the sliders
        // without touching the foreground.
        this.alphaSeekBar.setProgress(50);
        this.intensitySeekBar.setProgress(100);
        this.backgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlendActivity.this.selectTab(0);
            }
        });
        this.blendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlendActivity.this.selectTab(1);
            }
        });
        this.photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlendActivity.this.selectTab(2);
            }
        });
        selectTab(0);
        RecyclerView rv = findViewById(R.id.blenddata_list);
        ArrayList<HotItem> items = new ArrayList<>();
        for (int i = 0; i < backgroundPaths.size(); i++) {
            HotItem item = new HotItem();
            item.path = backgroundPaths.get(i);
            items.add(item);
        }
        final BaseRecyclerAdapter<HotItem> adapter = new HotAdapter(items, this, R.layout.blend_item_top);
        // A GridLayoutManager with one span, turned horizontal below, lays the backgrounds in a
        // single scrolling row.
        final LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        adapter.setOnItemClickListener(this.itemClickListener);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // Any exception in this block is swallowed, so the back and save buttons below are still
        // wired.
        try {
            this.backgroundView = findViewById(R.id.blend_viewbg);
            Glide.with(this).load(backgroundPaths.get(0)).into(this.backgroundView);
            Intent intent = getIntent();
            this.foregroundView = findViewById(R.id.blend_viewfg);
            loadForeground(intent.getStringExtra("file_path"));
            // setAlpha(int) takes 0..255, so 128 is about half opacity, near the 127 that the
            // alpha slider's 50 maps to.
            this.foregroundView.setAlpha(128);
        } catch (Throwable th) {
        }
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlendActivity.this.confirmExit();
            }
        });
        this.saveButton = findViewById(R.id.btn_save);
        this.saveButton.setOnClickListener(new SaveClickListener());
    }

    public void loadForeground(String imagePath) {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new LoadBitmapTask();
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imagePath});
    }

    /**
     * Hands the same output path to SaveActivity; finish keeps this screen off the back stack.
     */
    public void openSaveActivity() {
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("extra_output", this.outputPath);
        startActivity(intent);
        finish();
    }

    /**
     * Only one save runs at a time. The layout is captured on the main thread before the task
     * starts, so the pool thread only writes a finished bitmap that already carries the alpha and
     * intensity shown on screen.
     */
    public void startSave() {
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
        }
        this.saveTask = new SaveBitmapTask();
        this.saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{ImageUtils.captureView(this.saveBgLayout)});
    }

    public final void selectTab(int position) {
        // Every indicator is hidden (GONE), then the chosen one is shown (VISIBLE). A position
        // outside 0..2 leaves all tabs grey with no indicator.
        this.backgroundTabIndicator.setVisibility(View.GONE);
        this.blendTabIndicator.setVisibility(View.GONE);
        this.photoTabIndicator.setVisibility(View.GONE);
        this.backgroundTab.setTextColor(Color.parseColor("#999999"));
        this.blendTab.setTextColor(Color.parseColor("#999999"));
        this.photoTab.setTextColor(Color.parseColor("#999999"));
        if (position == 0) {
            this.backgroundTabIndicator.setVisibility(View.VISIBLE);
            this.backgroundTab.setTextColor(Color.parseColor("#F1553f"));
        } else if (position == 1) {
            this.blendTabIndicator.setVisibility(View.VISIBLE);
            this.blendTab.setTextColor(Color.parseColor("#F1553f"));
        } else if (position == 2) {
            this.photoTabIndicator.setVisibility(View.VISIBLE);
            this.photoTab.setTextColor(Color.parseColor("#F1553f"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Failures such as a missing camera file, null data or an empty selection list are
        // swallowed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                loadForeground(this.cameraFile.getAbsolutePath());
            } catch (Throwable th) {
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            try {
                loadForeground(data.getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT).get(0));
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        initViews();
        // Restored after initViews, which does not read cameraFile, so the order does not matter
        // here.
        if (savedInstanceState != null) {
            this.cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }
        AdManager.loadBanner("blend", this, findViewById(R.id.adbg));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camera_file", this.cameraFile);
    }

    @Override
    public void onDestroy() {
        // A save still running must not reach this dead screen's dialog or start the next one.
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            this.saveTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            seekBar.setProgress(progress);
            if (fromUser) {
                if (seekBar == this.alphaSeekBar) {
                    this.foregroundView.setAlpha((progress * 255) / 100);
                } else {
                    BlendUtils.applyIntensity(this, this.foregroundView, this.sourceBitmap, ((float) progress) / 100.0f);
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Decodes the chosen file on a pool thread, then swaps it in on the main thread.
     */
    public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
        public LoadBitmapTask() {
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return ImageUtils.decodeThumbnail(params[0], thumbWidth, thumbHeight);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // The old foreground is recycled before the new one takes its place, and the view
                // is pointed at the new bitmap right after.
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = bitmap;
                foregroundView.setImageBitmap(bitmap);
                previewBitmap = ImageUtils.captureView(backgroundView);
                // If decoding returned null, getWidth throws into the empty catch and the preview
                // size stays as it was.
                previewWidth = sourceBitmap.getWidth();
                previewHeight = sourceBitmap.getHeight();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Shows a progress dialog for the length of the write and dismisses it on completion or
     * cancellation.
     */
    public final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        public Dialog progressDialog;

        public SaveBitmapTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = BaseActivity.createProgressDialogFromResource(BlendActivity.this, R.string.saving_image, false);
            this.progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            // The result is the Boolean from saveBitmap for the captured layout and outputPath.
            return ImageUtils.saveBitmap(params[0], outputPath);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            this.progressDialog.dismiss();
            // Success opens SaveActivity and closes this screen; failure leaves the user here with
            // a toast.
            if (success) {
                BlendActivity.this.openSaveActivity();
            } else {
                Toast.makeText(BlendActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            this.progressDialog.dismiss();
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            this.progressDialog.dismiss();
        }
    }

    /**
     * Routes the save button to startSave, which cancels any save still running before starting a
     * new one.
     */
    public final class SaveClickListener implements View.OnClickListener {
        public SaveClickListener() {
        }

        @Override
        public void onClick(View view) {
            startSave();
        }
    }
}
