/*
 * Hosts the image editor: it reads a source path or Uri from the launching Intent, loads it into
 * mainImage, lets the panel controllers apply edits, and writes the result to an output path.
 * onCreate runs initViews before loadIntentImage, because loading needs the views and the
 * thumbnail bounds that initViews sets up. switchPanel opens one tool and records it in panelMode,
 * and onBackPressed reads panelMode to close that tool before it offers to leave. Saving writes
 * either a capture of mainImageBg or currentBitmap on a background task, then returns file_path,
 * extra_output and image_is_edit to the caller and opens SaveActivity.
 */
package com.beldarex.edit.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beldarex.edit.BaseActivity;
import com.beldarex.edit.editimage.view.CustomPaintView;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.beldarex.edit.editimage.view.FreeView;
import com.beldarex.edit.editimage.view.StickerView;
import com.beldarex.edit.editimage.view.TextStickerView;
import com.ralvivex.app.edit.MainActivity;
import com.ralvivex.app.edit.R;
import com.ralvivex.app.edit.SaveActivity;

import ads.AdManager;
import anim.AnimationBuilder;
import anim.ViewAnimator;
import crop.ImageCropper;
import util.ActivityStack;
import app.background.AdjustPanel;
import app.background.BackgroundPanel;
import app.background.EditMenuPanel;
import app.background.EditRatioPanel;
import app.background.FilterPanel;
import app.background.FrameSelectPanel;
import app.background.PaintPanel;
import app.background.StickerPanel;
import app.background.TextStickerPanel;
import picker.PickerRequestBuilder;
import collage.BitmapSaver;
import utils.GalleryHelper;
import utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class EditImageActivity extends BaseActivity {

    /**
     * Mode codes passed to switchPanel and stored in panelMode. PANEL_NONE (0) reaches the default
     * branch of onBackPressed, where leaving the editor is handled. switchPanel returns for CROP,
     * PHOTO and BORDER before it sets panelMode, so those codes are never recorded.
     */
    public static final int PANEL_NONE = 0;
    public static final int PANEL_BORDER = 1;
    public static final int PANEL_CROP = 2;
    public static final int PANEL_STICKER = 5;
    public static final int PANEL_FILTER = 3;
    public static final int PANEL_RATIO = 10;
    public static final int PANEL_BG = 11;
    public static final int PANEL_CUSTOM_FRAME = 7;
    public static final int PANEL_PAINT = 8;
    public static final int PANEL_PHOTO = 9;
    public static final int PANEL_TEXT_STICKER = 6;
    public static final int PANEL_ADJUST = 4;

    public static int pendingStickerPack;

    /**
     * At most one save is kept: saveImage cancels the previous task before replacing it, and
     * onDestroy cancels whichever task is still held.
     */
    public SaveImageTask saveTask;
    public ImageView mainImage;
    public View backBtn;
    public Button ratioButton;
    public Button backgroundButton;
    public View saveBtn;
    public FrameLayout mainImageBg;
    public FrameLayout floatBtnBg;
    public RelativeLayout mainImageWrap;
    public FreeView freeView;
    public StickerView stickerView;
    public CustomPaintView customPaintView;
    public TextStickerView textStickerView;
    public View scalePanel;
    public View backgroundPanel;
    public View framePanel;
    public EditMenuPanel editMenuController;
    public StickerPanel stickerController;
    public AdjustPanel adjustController;
    public FilterPanel filterController;
    public TextStickerPanel textController;
    public PaintPanel paintController;
    public EditRatioPanel ratioController;
    public BackgroundPanel backgroundController;
    public FrameSelectPanel frameController;
    public View adjustPanel;
    public View filterPanel;
    public View textPanel;
    public View paintPanel;
    public View bottomGallery;
    public View loadingView;
    public View stickerPanel;
    public String filePath;
    public String outputPath;
    /**
     * These are the decode bounds for LoadImageTask, set in initViews to the screen size divided
     * by 3.5 and truncated. For example, a 1080x2340 screen gives 308x668.
     */
    public int thumbWidth;
    public int thumbHeight;
    public LoadImageTask loadTask;
    /**
     * Records which tool panel is open. switchPanel sets it for the panel cases, and onBackPressed
     * reads it to decide what a back press closes.
     */
    public int panelMode = PANEL_NONE;
    /**
     * Counts committed edits; commitEdit increments it, and confirming the exit dialog resets it
     * to zero. Any value above zero makes both finish methods report image_is_edit true and add
     * outputPath to the gallery.
     */
    public int editSteps = 0;
    /**
     * Set by markEdited after a successful save. isNothingEdited treats it the same as zero steps,
     * so a back press then goes straight to the double-press exit.
     */
    public boolean edited = false;
    /**
     * True while the framed main image is shown, and toggled by PANEL_BORDER. It decides whether
     * saving captures mainImageBg or uses currentBitmap, and whether updateFloatButton shows the
     * floating buttons.
     */
    public boolean mainVisible = true;
    /**
     * Holds the image decoded from the last path or Uri load. LoadImageTask recycles the previous
     * bitmap before replacing it.
     */
    public Bitmap currentBitmap;
    public View bannerView = null;
    public FrameLayout adContainer = null;
    /**
     * Size of mainImageBg read right after each image load. PANEL_BORDER writes these values back
     * into the layout params when it hides the frame.
     */
    public int baseWidth = 0;
    public int baseHeight = 0;
    /**
     * Only when this is true does updateFloatButton make the ad container visible again after a
     * panel closes.
     */
    public boolean adShown = false;
    public boolean resumed = false;
    /**
     * Time of the last back press that only showed the reminder toast. It starts at 0, so against
     * the wall clock the first press always counts as a fresh press.
     */
    public long lastBackPressTime = 0L;

    /**
     * Starts the editor for a result. A null or empty source path only shows a toast and starts
     * nothing. The output path is passed through as given and is checked for emptiness only when
     * saving.
     */
    public static void startEditImage(Activity activity, String sourceFilePath, String outputFilePath, int requestCode) {
        if (TextUtils.isEmpty(sourceFilePath)) {
            Toast.makeText(activity, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("file_path", sourceFilePath);
        intent.putExtra("extra_output", outputFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openImagePicker() {
        // Request code 0x102 is the one onActivityResult matches to decode the picked image into
        // freeView.
        PickerRequestBuilder.create().showCamera(true).single().start(this, 0x102);
    }

    /**
     * Returns true when a save has already succeeded or no edit was committed, and onBackPressed
     * then skips the discard dialog. For example, editSteps 3 with edited false returns false, so
     * the user is asked before leaving.
     */
    public boolean isNothingEdited() {
        return edited || editSteps == 0;
    }

    public void saveImage() {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();
        // With the frame shown, the on-screen mainImageBg is rendered to a bitmap on the UI thread
        // before the task starts, so what is drawn inside it is what gets saved. Otherwise the
        // decoded currentBitmap is saved as it is.
        if (mainVisible) {
            Bitmap bitmap = ImageUtils.captureView(mainImageBg);
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        } else {
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentBitmap);
        }
    }

    // A second back press within two seconds leaves the editor.
    public final void handleBackPress() {
        try {
            long currentTime = System.currentTimeMillis();
            // Only a gap of strictly more than 2000 ms counts as a fresh first press. A press 1.5
            // s after the last toast leaves the editor; a press 2.5 s after only shows the toast
            // again and restarts the window.
            if (currentTime - lastBackPressTime > 2000L) {
                lastBackPressTime = currentTime;
                showToast(getString(R.string.clickbacktxt));
            } else {
                finishAndReturn();
            }
        } catch (Throwable ignored) {

        }
    }

    public final void loadIntentImage() {
        filePath = getIntent().getStringExtra("file_path");
        // A non-empty file_path extra is decoded through LoadImageTask. Otherwise the image comes
        // from the Intent's data Uri through Glide. extra_output is read in both branches.
        if (filePath == null || filePath.length() <= 0) {
            outputPath = getIntent().getStringExtra("extra_output");
            Uri data = getIntent().getData();
            loadImageUri(data);
        } else {
            outputPath = getIntent().getStringExtra("extra_output");
            loadImagePath(filePath);
        }
    }

    /**
     * Finds every view, wires the header buttons and builds one controller around each panel view.
     * It must run after setContentView and before any image load or switchPanel call, because
     * those use these fields.
     */
    public final void initViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        thumbWidth = (int) (screenWidth / 3.5F);
        thumbHeight = (int) (screenHeight / 3.5F);
        bannerView = findViewById(R.id.banner);
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new SaveClickListener());
        floatBtnBg = findViewById(R.id.floatbtnbg);
        mainImage = findViewById(R.id.main_image);
        mainImageWrap = findViewById(R.id.main_imagekuan);
        mainImageBg = findViewById(R.id.main_imagebg);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> onBackPressed());

        ratioButton = findViewById(R.id.biliBtn);
        ratioButton.setOnClickListener(view -> openScalePanel(EditImageActivity.this));
        backgroundButton = findViewById(R.id.beijBtn);
        backgroundButton.setOnClickListener(view -> openBackgroundPanel(EditImageActivity.this));
        stickerView = findViewById(R.id.ssticker_panel);
        stickerPanel = findViewById(R.id.sticker_panel);
        freeView = findViewById(R.id.free_paint_view);
        filterPanel = findViewById(R.id.fliter_panel);
        textStickerView = findViewById(R.id.text_sticker_panel);
        customPaintView = findViewById(R.id.custom_paint_view);
        scalePanel = findViewById(R.id.scale_panel);
        backgroundPanel = findViewById(R.id.beij_image_view);
        framePanel = findViewById(R.id.frame_panel);
        bottomGallery = findViewById(R.id.bottom_gallery);
        paintPanel = findViewById(R.id.paint_panel);
        adjustPanel = findViewById(R.id.adjust_panel);
        textPanel = findViewById(R.id.text_panel);
        loadingView = findViewById(R.id.loading_view);
        // The main edit menu starts visible. Each panel case in switchPanel hides it while its
        // panel is open.
        bottomGallery.setVisibility(View.VISIBLE);
        editMenuController = EditMenuPanel.create(bottomGallery, this);
        stickerController = StickerPanel.create(stickerPanel, this);
        adjustController = AdjustPanel.create(adjustPanel, this);
        filterController = FilterPanel.create(filterPanel, this);
        textController = TextStickerPanel.create(textPanel, this);
        paintController = PaintPanel.create(paintPanel, this);
        ratioController = EditRatioPanel.create(scalePanel, this);
        backgroundController = BackgroundPanel.createPanel(backgroundPanel, this);
        frameController = FrameSelectPanel.create(framePanel, this);
        adContainer = findViewById(R.id.adbg);
        // The banner is placed in adContainer. switchPanel hides that container, and
        // updateFloatButton shows it again only when adShown is set.
        AdManager.loadBanner("bk", this, adContainer);
    }

    /**
     * Loads through Glide with the application context, so the request follows the application's
     * lifecycle rather than this activity's. When the drawable is ready it is shown, converted
     * into currentBitmap, and the frame size is recorded. Failures inside the callback and at
     * request time are swallowed.
     */
    public void loadImageUri(Uri uri) {
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                try {
                    mainImage.setImageDrawable(resource);
                    currentBitmap = ImageUtils.toBitmap(resource);
                    // Read after the drawable is set. If the frame has not been laid out yet,
                    // these sizes read 0.
                    baseWidth = mainImageBg.getWidth();
                    baseHeight = mainImageBg.getHeight();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };
        try {
            Glide.with(getApplicationContext()).load(uri)
                    .into(target);
        } catch (Throwable ignored) {

        }
    }

    public void loadImagePath(String sourceFilePath) {
        // Cancels a load still in flight so that a slower, older decode cannot overwrite the newer
        // image, since a cancelled AsyncTask skips onPostExecute.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImageTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceFilePath);
    }

    public final void showBackgroundPanel() {
        switchPanel(PANEL_BG);
    }

    public final void showScalePanel() {
        switchPanel(PANEL_RATIO);
    }

    public static int getThumbWidth(EditImageActivity activity) {
        return activity.thumbWidth;
    }

    public static int getThumbHeight(EditImageActivity activity) {
        return activity.thumbHeight;
    }

    /**
     * Static forwarders used by the ratio and background button listeners set up in initViews.
     */
    public static void openScalePanel(EditImageActivity activity) {
        activity.showScalePanel();
    }

    public static void openBackgroundPanel(EditImageActivity activity) {
        activity.showBackgroundPanel();
    }

    /**
     * Called after a successful save. It reports the result to the caller and adds outputPath to
     * the gallery when at least one edit was committed, then opens SaveActivity on outputPath and
     * closes the editor.
     */
    public void finishWithSave() {
        Intent data = new Intent();
        data.putExtra("file_path", filePath);
        data.putExtra("extra_output", outputPath);
        data.putExtra("image_is_edit", editSteps > 0);
        if (editSteps > 0) {
            GalleryHelper.addToGallery(this, outputPath);
        }
        setResult(RESULT_OK, data);
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("extra_output", outputPath);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the same result as finishWithSave, but instead of opening the save screen it
     * finishes inside the interstitial callback. In that callback it first starts a single-image
     * picker with request code 987.
     */
    public void finishAndReturn() {
        Intent data = new Intent();
        data.putExtra("file_path", filePath);
        data.putExtra("extra_output", outputPath);
        data.putExtra("image_is_edit", editSteps > 0);
        if (editSteps > 0) {
            GalleryHelper.addToGallery(this, outputPath);
        }
        setResult(RESULT_OK, data);
        AdManager.showInterstitial(this, "edit", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    // The picker is launched from the MainActivity instance found in the activity
                    // stack, so its result goes there rather than to this finishing editor. Any
                    // failure here is swallowed, and finish still runs.
                    Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
                    PickerRequestBuilder.create().showCamera(true).single().start(activity, 987);

                }catch (Throwable ignored){}
                try {
                    finish();
                }catch (Throwable ignored){}
                // These static flags are read by MainActivity. interstitialPending is set only
                // when the callback's message has what equal to 2.
                MainActivity.showAdOnResume=true;
                if (msg.what == 2) {
                    MainActivity.interstitialPending = true;
                }
                return false;
            }
        });


    }

    public void markEdited() {
        edited = true;
    }

    /**
     * Counts one edit step, the only place that does, and hides the loading view.
     */
    public void commitEdit() {
        editSteps++;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Restores the header after a panel closes: the floating buttons follow mainVisible, and the
     * ad container reappears only if adShown is set.
     */
    public void updateFloatButton() {
        if (mainVisible) {
            floatBtnBg.setVisibility(View.VISIBLE);
        } else {
            floatBtnBg.setVisibility(View.GONE);
        }
        if (adShown) {
            try {
                adContainer.setVisibility(View.VISIBLE);

            } catch (Throwable ignored) {
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arrow cases never fall through. CROP, PHOTO and BORDER return early, so only the panel
     * cases reach the banner and ad hiding at the end.
     */
    public void switchPanel(int mode) {
        // Clears the sticker selection before any mode change, so no sticker stays selected while
        // another tool is in use.
        stickerView.clearSelection();
        AnimationBuilder builder;
        switch (mode) {
            // Each panel case makes its panel visible, hides the edit menu and floating buttons,
            // records panelMode, then runs a 300 ms translate from 150 to 0; the sticker panel
            // uses 250.
            case PANEL_BG -> {
                backgroundPanel.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_BG;
                builder = ViewAnimator.animate(backgroundPanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            // Crops the original file from filePath, or the intent data Uri when there is no path,
            // into a new output file. The result comes back under ImageCropper.REQUEST_CROP in
            // onActivityResult, and any failure here is swallowed.
            case PANEL_CROP -> {
                try {
                    Uri source = filePath == null || filePath.length() <= 0 ? getIntent().getData() : Uri.fromFile(new File(filePath));
                    File outputFile = BitmapSaver.createOutputFile(this, "Crop");
                    ImageCropper.of(
                                    source,    // 源文件的Uri
                                    Uri.fromFile(outputFile) // 裁切后保存的目标Uri
                            )
                            .withOptions()
                            .start(this);      // 启动裁切Activity
                } catch (Throwable ignored) {
                }
                return;
            }
            case PANEL_RATIO -> {
                scalePanel.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_RATIO;
                builder = ViewAnimator.animate(scalePanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            case PANEL_STICKER -> {
                stickerPanel.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_STICKER;
                builder = ViewAnimator.animate(stickerPanel)
                        .reset()
                        .translate(250.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            case PANEL_FILTER -> {
                // Rebuilds the filter list each time the panel opens, before the panel becomes
                // visible.
                filterController.buildFilterList();
                filterPanel.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_FILTER;
                builder = ViewAnimator.animate(filterPanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            case PANEL_PHOTO -> {
                openImagePicker();
                return;
            }
            case PANEL_ADJUST -> {
                adjustPanel.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_ADJUST;
                builder = ViewAnimator.animate(adjustPanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            case PANEL_TEXT_STICKER -> {
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                // For the text panel, visibility is left to textController.showPanel rather than
                // set here.
                textController.showPanel();
                panelMode = PANEL_TEXT_STICKER;
                builder = ViewAnimator.animate(textPanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
            case PANEL_BORDER -> {
                // PANEL_BORDER works as a toggle, not a panel. Hiding the frame resets mainImage's
                // rotation, scale, position and touch listener, and restores mainImageBg to the
                // size recorded at load. Showing the frame again only resets rotation.
                if (mainVisible) {
                    mainVisible = false;
                    mainImageWrap.setVisibility(View.GONE);
                    floatBtnBg.setVisibility(View.GONE);
                    editMenuController.borderButton.setImageResource(R.drawable.edit_wk);
                    mainImage.setRotation(0f);
                    mainImage.setScaleX(1f);
                    mainImage.setScaleY(1f);
                    mainImage.setX(0f);
                    mainImage.setY(0f);
                    mainImage.setOnTouchListener(null);
                    ViewGroup.LayoutParams lp = mainImageBg.getLayoutParams();
                    lp.width = baseWidth;
                    lp.height = baseHeight;
                    mainImageBg.setLayoutParams(lp);
                } else {
                    mainVisible = true;
                    mainImageWrap.setVisibility(View.VISIBLE);
                    floatBtnBg.setVisibility(View.VISIBLE);
                    editMenuController.borderButton.setImageResource(R.drawable.edit_yk);
                    mainImage.setRotation(0f);
                }
                return;
            }
            case PANEL_PAINT -> {
                paintPanel.setVisibility(View.VISIBLE);
                // enterPaintMode runs once the panel is visible; onBackPressed calls exitPaintMode
                // for this mode.
                paintController.enterPaintMode();
                bottomGallery.setVisibility(View.GONE);
                floatBtnBg.setVisibility(View.GONE);
                panelMode = PANEL_PAINT;
                builder = ViewAnimator.animate(paintPanel)
                        .reset()
                        .translate(150.0F, 0.0F);
                builder.setDuration(300L).start();
            }
        }
        bannerView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A crop result replaces the image by decoding the cropped file through loadImagePath,
            // which also refreshes baseWidth and baseHeight.
            if (resultCode == RESULT_OK && requestCode == ImageCropper.REQUEST_CROP) {
                Uri resultUri = ImageCropper.getOutput(data);
                loadImagePath(resultUri.getPath());
            } else if (resultCode != 96 && requestCode == 0x102 && resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT);
                freeView.setBitmap(ImageUtils.decodeFileSized(path.get(0) , 400 ,400));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // The banner is shown first on every back press; only the background case can hide it
        // again.
        bannerView.setVisibility(View.VISIBLE);
        switch (panelMode) {
            case PANEL_RATIO -> {
                ratioController.hidePanel();
                updateFloatButton();
                return;
            }
            case PANEL_BG -> {
                // When handleBack returns 1, the banner is hidden again and updateFloatButton is
                // skipped. Any other value restores the header.
                if (backgroundController.handleBack() == 1) {
                    bannerView.setVisibility(View.GONE);

                } else {
                    updateFloatButton();
                }

                return;
            }
            case PANEL_FILTER -> {
                filterController.resetImage();
                updateFloatButton();
                return;
            }
            case PANEL_TEXT_STICKER -> {
                textController.showMainPanel();
                updateFloatButton();
                return;
            }
            case PANEL_STICKER -> {
                stickerController.hidePanel();
                updateFloatButton();
                return;
            }
            case PANEL_ADJUST -> {
                adjustController.showMainPanel();
                updateFloatButton();
                return;
            }
            case PANEL_PHOTO -> {
                updateFloatButton();
                return;
            }
            case PANEL_CUSTOM_FRAME -> {
                frameController.hidePanel();
                updateFloatButton();
                return;
            }
            case PANEL_PAINT -> {
                paintController.exitPaintMode();
                updateFloatButton();
                return;
            }
            // Reached when no panel mode is recorded. If nothing would be lost, the double-press
            // exit is used. Otherwise a non-cancelable dialog asks first, and confirming resets
            // editSteps to zero so finishAndReturn reports image_is_edit false and skips the
            // gallery.
            default -> {
                if (isNothingEdited()) {
                    handleBackPress();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.exit_without_save)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    editSteps = 0;
                                    finishAndReturn();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initViews looks up views, and initViews must
        // set the thumbnail bounds and views before loadIntentImage starts a load.
        setContentView(R.layout.activity_image_edit);
        initViews();
        loadIntentImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means a finished task calls onCancelled rather than onPostExecute, so it
        // does not update this destroyed activity's views.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Decodes a file path off the UI thread into a thumbnail bounded by thumbWidth and
     * thumbHeight, then swaps it in on the UI thread.
     */
    public final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        public LoadImageTask() {
        }

        @Override
        public Bitmap doInBackground(String... paths) {
            return ImageUtils.decodeThumbnail(paths[0], EditImageActivity.getThumbWidth(EditImageActivity.this), EditImageActivity.getThumbHeight(EditImageActivity.this));
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The old bitmap is recycled only once the new result has arrived. A null result still
            // replaces it and clears the image.
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
            currentBitmap = result;
            mainImage.setImageBitmap(result);
            baseWidth = mainImageBg.getWidth();
            baseHeight = mainImageBg.getHeight();
        }
    }

    /**
     * Clears the sticker selection before saving, so no sticker is left selected when the image is
     * captured.
     */
    public final class SaveClickListener implements View.OnClickListener {
        public SaveClickListener() {
        }

        @Override
        public void onClick(View view) {
            stickerView.clearSelection();
            saveImage();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, writes the bitmap to outputPath in the background,
     * and on success marks the image saved and hands over to finishWithSave. A failed write or an
     * empty outputPath shows save_error instead.
     */
    public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        public Dialog progressDialog;

        public SaveImageTask() {
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Both onCancelled overloads dismiss the dialog, because a cancelled task never
            // reaches onPostExecute. onPreExecute has already created the dialog by the time the
            // task can be cancelled.
            progressDialog.dismiss();
        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            // A null or empty output path fails the save without writing anything.
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }
            return ImageUtils.saveBitmap(bitmaps[0], outputPath);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                // markEdited runs before finishWithSave, so isNothingEdited returns true from this
                // point on.
                markEdited();
                finishWithSave();
            } else {
                Toast.makeText(EditImageActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Because the dialog is not cancelable, the user cannot dismiss it; only completion or
            // cancellation of the task does.
            progressDialog = BaseActivity.createProgressDialogFromResource(EditImageActivity.this, R.string.saving_image, false);
            progressDialog.show();
        }

        @Override
        public void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            progressDialog.dismiss();
        }
    }
}
