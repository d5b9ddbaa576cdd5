/*
 * Lets the user pick images from a grid fragment and returns the chosen file paths to the caller
 * as a result intent. onCreate reads the limits, the mode, the camera flag and a preselected list
 * from the launching intent, wires up the back and commit buttons, and hands the same settings to
 * the fragment in a bundle. The fragment reports picks through SelectionListener callbacks. The
 * activity keeps selectedPaths in step with them and refreshes the commit button's text and
 * enabled state. Every exit sets a result and finishes, but backing out first waits for an
 * interstitial ad callback.
 */
package com.beldarex.multi_image_selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralvivex.app.edit.MainActivity;
import com.ralvivex.app.edit.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements ImageGridFragment.SelectionListener {

    /**
     * Extra key under which the chosen paths come back as a string list. submitSelection also puts
     * the count under "number".
     */
    public final static String SELECT_RESULT = "select_result";
    /**
     * 最大图片选择次数，int类型，默认9
     */
    public final static String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Int extra for the fewest images the commit accepts. onCreate falls back to 2 when it is
     * absent.
     */
    public final static String EXTRA_SELECT_MINCOUNT = "min_select_count";
    /**
     * 图片选择模式，int类型，默认多选
     */
    public final static String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * 是否显示相机，boolean类型，默认显示
     */
    public final static String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * 默认选择的数据集
     */
    public final static String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public FrameLayout bannerLayout;
    /**
     * Paths reported by the fragment's callbacks. In multi-select mode onCreate replaces this with
     * the list read from EXTRA_DEFAULT_SELECTED_LIST.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public View backButton;
    public Button commitButton;
    public Button categoryButton = null;
    /**
     * Values in use until onCreate reads the intent, whose fallbacks are the same 9 and 2.
     */
    public int maxSelectCount = 9, minSelectCount = 2;

    public ImageGridFragment imageGridFragment = null;
    /**
     * True only between onResume and onPause.
     */
    public boolean isResumed = false;
    public FrameLayout adBackground = null;

    /**
     * Sets MainActivity.showAdOnResume, then finishes from inside the interstitial callback, so
     * the screen closes only once AdManager calls back. A message with what == 2 also sets
     * MainActivity.interstitialPending.
     */
    public final void confirmExit() {
        AdManager.showInterstitial(this, "mulback", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    MainActivity.showAdOnResume = true;
                    finish();
                    if (msg.what == 2)
                        MainActivity.interstitialPending = true;
                } catch (Throwable e) {}
                return false;
            }
        });
    }


    /**
     * Leaves the screen open when fewer than minSelectCount images are selected; for example, one
     * image against a minimum of 2 does nothing. Otherwise the adapter's selection, not
     * selectedPaths, becomes the result, with its size under "number". An empty selection,
     * reachable only with a minimum of 0 or less, gives RESULT_CANCELED. A thrown error is
     * swallowed and the screen stays open.
     */
    public void submitSelection() {
        try {
            if (imageGridFragment.imageAdapter.getSelectedImages().size() < minSelectCount) return;
            if (imageGridFragment.imageAdapter.getSelectedImages() != null && imageGridFragment.imageAdapter.getSelectedImages().size() > 0) {
                Intent data = new Intent();
                data.putStringArrayListExtra(SELECT_RESULT, imageGridFragment.imageAdapter.getSelectedImages());
                data.putExtra("number", imageGridFragment.imageAdapter.getSelectedImages().size());
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } catch (Throwable e) { }
    }

    /**
     * The count comes from the adapter, or is 0 while the fragment or adapter is missing; items is
     * checked only for null. Below the minimum the button is disabled. The last setText always
     * runs, so the text shows the done label with the count and the maximum. For example, 3 picked
     * with a maximum of 9 and a minimum of 2 enables the button and formats 3 and 9.
     */
    public final void updateCommitButton(ArrayList<String> items) {
        int count = imageGridFragment != null && imageGridFragment.imageAdapter != null ? imageGridFragment.imageAdapter.getSelectedCount() : 0;
        if (items == null || count < minSelectCount) {
            commitButton.setText(R.string.mis_action_done);
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
        commitButton.setText(getString(R.string.mis_action_button_string, getString(R.string.mis_action_done), count, maxSelectCount));
    }

    @Override
    public void onCommit() {
        submitSelection();
    }

    @Override
    public void onImageSelected(String path) {
        // Skips a path already held, so a repeated callback does not count an image twice.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // Single-select mode: the tapped path is appended and the screen closes at once with
        // RESULT_OK.
        selectedPaths.add(path);
        data.putStringArrayListExtra(SELECT_RESULT, selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageDeselected(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onCameraPhotoTaken(File photoFile) {
        // A null file means no photo was taken, and nothing changes.
        if (photoFile != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posted to the main thread so the grid reloads after the current work.
                        // Errors are ignored, for example when the fragment field is still null.
                        imageGridFragment.reloadImages(0);
                    } catch (Throwable e) {}
                }
            });
            // The media scanner reads a file Uri only.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));

            // With a minimum of 1 or less, the new photo completes the pick, appended to any
            // earlier paths. Otherwise the screen stays open for more selections.
            if (minSelectCount <= 1) {
                Intent data = new Intent();
                selectedPaths.add(photoFile.getAbsolutePath());
                data.putStringArrayListExtra(SELECT_RESULT, selectedPaths);
                setResult(RESULT_OK, data);
                finish();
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
        setContentView(R.layout.mis_activity_default);

        final Intent intent = getIntent();
        // Missing extras fall back to a maximum of 9, mode 1 (multi-select), the camera shown and
        // a minimum of 2.
        maxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        final int selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, 1);
        final boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        minSelectCount = intent.getIntExtra(EXTRA_SELECT_MINCOUNT, 2);
        // Only mode 1 takes the caller's preselected list. The commit button below is likewise
        // shown only in this mode.
        if (selectMode == 1) {
            if (intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
                selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            }
        }

        bannerLayout = findViewById(R.id.banner);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        commitButton = findViewById(R.id.commit);
        if (selectMode == 1) {
            // Called before the fragment exists, so the count is 0 and the button starts disabled
            // unless the minimum is 0 or less.
            updateCommitButton(selectedPaths);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitSelection();
                }
            });
        } else {
            commitButton.setVisibility(View.GONE);
        }

        // These static fields are set before the fragment is created or restored, so it can use
        // them from the start.
        ImageGridFragment.categoryButton = categoryButton = findViewById(R.id.category_btn);
        ImageGridFragment.bannerContainer = bannerLayout;
        // The fragment is added only on first creation; a recreated screen finds the restored one.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_SELECT_COUNT, maxSelectCount);
            bundle.putInt("max_select_MINcount", minSelectCount);
            bundle.putInt(EXTRA_SELECT_MODE, selectMode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
            imageGridFragment = (ImageGridFragment) Fragment.instantiate(this, ImageGridFragment.class.getName(), bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, imageGridFragment).commit();
        } else {
            imageGridFragment = (ImageGridFragment) getSupportFragmentManager().findFragmentById(R.id.image_grid);
        }
        adBackground = findViewById(R.id.adbg);
        // Loads the banner tagged "mul" into the ad background view.
        AdManager.loadBanner("mul", this, adBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static references so they do not keep this destroyed activity's views.
        ImageGridFragment.categoryButton = null;
        ImageGridFragment.bannerContainer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }
}
