/*
 * Builds a photo collage editor from the image paths in the "paths" extra. onCreate binds every
 * view in initViews, then applyPuzzleLayout builds a layout for the path count and posts
 * loadImages. loadImages fetches up to nine images with Glide and hands them to the
 * SquarePuzzleView once the whole set has arrived. The layout list, the padding and radius bars,
 * piece taps and the bottom buttons all act on the shared puzzleView and puzzleLayout fields.
 * Saving writes the view to a file and opens SaveActivity with its path, while back and the back
 * button go through a callback passed to AdManager.showInterstitial that reopens the picker from
 * MainActivity and finishes this activity.
 */
package com.ralvivex.app.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldarex.puzzle.PuzzleLayout;
import com.beldarex.puzzle.SquarePuzzleView;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.google.android.material.snackbar.Snackbar;

import app.background.PuzzleBackgroundPanel;
import app.background.PuzzleRatioPanel;

import ads.AdManager;

import picker.PickerRequestBuilder;

import collage.BitmapSaver;
import collage.LayoutFactory;
import collage.SaveCallback;

import util.ActivityStack;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the seek bar listener itself, so paddingBar and radiusBar share one onProgressChanged
 * and are told apart by identity.
 */
public class ProcessActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    /**
     * Image paths from the launching intent. loadImages reads them by index, and their count
     * decides both the layouts offered and the area count of the first layout.
     */
    public ArrayList<String> paths;

    /**
     * Layout currently shown. applyPuzzleLayout replaces it, and loadImages reads its area count.
     */
    public PuzzleLayout puzzleLayout = null;
    public SquarePuzzleView puzzleView = null;
    /**
     * Container handed to AdManager.loadBanner in onCreate.
     */
    public FrameLayout adbg = null;

    /**
     * Bottom panels toggled by showPanel, which hides them all before showing at most one.
     */
    public View menuPanel;
    public View layoutPanel;
    public View paintPanel;
    public View stickerPanel;
    public View textPanel;
    public View filterPanel;
    public View scalePanel;
    // panel for index 6, never assigned in this class
    public View extraPanel;

    /**
     * Bottom buttons, each opening its panel through showPanel with indices 1 to 5.
     */
    public View layoutButton;
    public View stickersButton;
    public View filterButton;
    public View textButton;
    public View paintButton;

    /**
     * Top tabs of the layout panel, restyled by selectTopTab together with the indicators under
     * them.
     */
    public TextView layoutTab;
    public TextView borderTab;
    public TextView backgroundTab;
    public View layoutTabIndicator;

    public View borderTabIndicator;

    public View backgroundTabIndicator;
    /**
     * Labels that echo the current padding and radius values.
     */
    public TextView paddingText;
    public TextView radiusText;

    /**
     * Padding and radius controls, both routed to onProgressChanged.
     */
    public SeekBar paddingBar;
    public SeekBar radiusBar;

    public boolean init = false;

    /**
     * Loads the first min(9, area count) paths with Glide and adds them to puzzleView only when
     * the last one arrives, so the view gets the whole set at once. For a 4-area layout,
     * targetLoadSize is 4, and the fourth completed load calls addPieces with the list of four.
     * Needs puzzleLayout set and at least targetLoadSize entries in paths.
     */
    public final void loadImages(){
        final List<Drawable> drawables = new ArrayList<>();
        // Only the length of slots is used, as the cap of nine loads.
        final int[] slots = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        final int targetLoadSize= slots.length > puzzleLayout.getAreaCount() ? puzzleLayout.getAreaCount() : slots.length;

        for (int i = 0; i < targetLoadSize; i++) {
            // Loads finish asynchronously, so drawables fills in completion order, not necessarily
            // in paths order.
            Glide.with(getApplicationContext()).load(paths.get(i)).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        // Glide calls onResourceReady on the main thread, so the list is appended
                        // without locking. The size check below is true only for the load that
                        // completes the set.
                        drawables.add(resource);
                        if (drawables.size() == targetLoadSize) {
                            // With more areas than the 9 loaded images, images repeat cyclically.
                            // For 12 areas, areas 9 to 11 reuse drawables 0 to 2.
                            if (slots.length < puzzleLayout.getAreaCount()) {
                                for (int z = 0; z < puzzleLayout.getAreaCount(); z++) {
                                    puzzleView.addPiece(drawables.get(z % targetLoadSize));
                                }
                            } else {
                                // Here the area count is at most 9, so targetLoadSize equals it
                                // and the list already holds one drawable per area.
                                puzzleView.addPieces(drawables);
                            }
                        }
                    }catch (Throwable e){
                        // ignore
                    }
                }
            });
        }
    }

    /**
     * Binds every view and listener and sets the puzzleView defaults. onCreate must call it before
     * applyPuzzleLayout, which does nothing while puzzleView is null. It ends by opening the
     * layout panel and seeding padding 5 and radius 20.
     */
    public final void initViews(){

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback asks the MainActivity instance held by ActivityStack to start a
                // multi-select picker for up to 9 images with request code 474. It then finishes
                // this activity and sets MainActivity's static flags. Each step has its own try
                // block, so a failed picker launch still lets finish run.
                AdManager.showInterstitial(ProcessActivity.this, "pro", new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        try {
                            Activity mainActivity = ActivityStack.getInstance().findActivity(MainActivity.class);
                            PickerRequestBuilder.create().showCamera(true).multi().count(9).start(mainActivity, 474);
                        }catch (Throwable e){
                        }

                        try {
                            finish();
                        }catch (Throwable e){
                        }
                        MainActivity.showAdOnResume = true;
                        // Only a message whose what is 2 also sets interstitialPending; every
                        // other message sets just showAdOnResume.
                        if (msg.what == 2) {
                            MainActivity.interstitialPending = true;
                        }
                        return false;
                    }
                });

            }
        });

        puzzleView = findViewById(R.id.puzzle_view);
        // On the first call from onCreate, puzzleLayout is still null, so this skips and
        // applyPuzzleLayout sets the layout right after.
        if(puzzleLayout != null){
            puzzleView.setPuzzleLayout(puzzleLayout);
        }
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        // applyPuzzleLayout, which onCreate runs next, overwrites these settings, and it uses line
        // size 8 instead of 5.
        puzzleView.setLineSize(5);
        puzzleView.setLineColor(Color.parseColor("#999999"));
        puzzleView.setSelectedLineColor(Color.parseColor("#F1553f"));
        puzzleView.setHandleBarColor(Color.parseColor("#F1553f"));
        puzzleView.setAnimateDuration(300);
        // A tap on the already selected piece picks the image that replaces it (request 758).
        puzzleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerRequestBuilder.create().showCamera(true).single().start(ProcessActivity.this, 758);
            }
        });

        final TextView save = findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is created before saving so onSuccess can pass its path on;
                // SaveActivity reads it from the "extra_output" extra.
                final File outputFile = BitmapSaver.createOutputFile(ProcessActivity.this, "Puzzle");
                BitmapSaver.save(puzzleView, outputFile, 100, new SaveCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(ProcessActivity.this, SaveActivity.class);
                        intent.putExtra("extra_output", outputFile.getAbsolutePath());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure() {
                        Snackbar.make(v, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        });

        final RecyclerView listPuzzleLayout = findViewById(R.id.propuzzledata_list);
        // A grid with one row and horizontal orientation, so the layout thumbnails scroll
        // sideways.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        listPuzzleLayout.setLayoutManager(layoutManager);

        final PuzzleLayoutAdapter layoutAdapter = new PuzzleLayoutAdapter();
        // borderWidth receives the image count, the same value used to build the layout list
        // below.
        layoutAdapter.borderWidth = paths.size();
        layoutAdapter.setDrawLine(true);
        layoutAdapter.setDrawOuterLine(true);

        listPuzzleLayout.setAdapter(layoutAdapter);
        List<PuzzleLayout> layouts = LayoutFactory.createLayouts(paths.size());
        layoutAdapter.setData(layouts, null);
        layoutAdapter.setListener(new PuzzleLayoutAdapter.OnPuzzleSelectListener() {
            @Override
            public void onPuzzleSelected(PuzzleLayout selectedLayout, int index) {
                // The list position is passed on as the layout type for LayoutFactory.create,
                // paired with the chosen layout's area count.
                applyPuzzleLayout(selectedLayout.getAreaCount(), index);
            }
        });

        // The panels must be bound before showPanel runs below, because it sets the visibility of
        // each one.
        this.menuPanel = findViewById(R.id.process_menu);
        this.layoutPanel = findViewById(R.id.propuzzle_list);
        this.stickerPanel =  findViewById(R.id.pro_sticker_panel);
        this.filterPanel = findViewById(R.id.pro_fliter_panel);
        this.textPanel =  findViewById(R.id.pro_text_panel);
        this.paintPanel = findViewById(R.id.pro_paint_panel);
        this.scalePanel = findViewById(R.id.pro_scale_panel);
       (this.layoutButton = findViewById(R.id.btn_buju)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showPanel(1);
           }
       });
        (this.stickersButton = findViewById(R.id.btn_lvj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(2);
            }
        });
        (this.filterButton = findViewById(R.id.btn_tiez)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(3);
            }
        });
        (this.textButton = findViewById(R.id.btn_wenz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(4);
            }
        });
        (this.paintButton = findViewById(R.id.btn_tuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(5);
            }
        });

        this.layoutTab = findViewById(R.id.pro_buju_top_1);
        this.borderTab = findViewById(R.id.pro_buju_top_2);
        this.backgroundTab = findViewById(R.id.pro_buju_top_3);
        this.layoutTabIndicator = findViewById(R.id.bujutop1);
        this.borderTabIndicator = findViewById(R.id.bujutop2);
        this.backgroundTabIndicator = findViewById(R.id.bujutop3);
        this.paddingText = findViewById(R.id.pro_buju_bartxt1);
        this.radiusText = findViewById(R.id.pro_buju_bartxt2);

        // Tab clicks only restyle the tabs; they change no panel.
        this.layoutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopTab(1);
            }
        });

        this.borderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopTab(2);
            }
        });

        this.backgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopTab(3);
            }
        });

        // Must run after the tabs and their indicators are bound, because showPanel(1) calls
        // selectTopTab(1).
        showPanel(1);

        paddingBar = findViewById(R.id.pro_buju_bar1);
        radiusBar = findViewById(R.id.pro_buju_bar2);
        paddingBar.setOnSeekBarChangeListener(this);
        radiusBar.setOnSeekBarChangeListener(this);
        // setProgress here reports fromUser as false, which onProgressChanged ignores, so the view
        // and the labels are set by hand to the same starting values.
        paddingBar.setProgress(5);
        radiusBar.setProgress(20);
        puzzleView.setPiecePadding(5);
        paddingText.setText("5");
        puzzleView.setPieceRadian(20);
        radiusText.setText("20");

        // Opens the scale panel, which is index 7 in showPanel.
        findViewById(R.id.pro_btn_bili1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScalePanel();
            }
        });
    }
    public void showScalePanel(){
        this.showPanel(7);
    }

    /**
     * Resets all three tabs to grey with hidden indicators, then highlights tab 1, 2 or 3. Any
     * other value leaves all three reset. For tab 2, only borderTabIndicator becomes visible and
     * only borderTab turns the accent color.
     */
    public void selectTopTab(int tab){
        layoutTabIndicator.setVisibility(View.GONE);
        borderTabIndicator.setVisibility(View.GONE);
        backgroundTabIndicator.setVisibility(View.GONE);
        layoutTab.setTextColor(Color.parseColor("#999999"));
        borderTab.setTextColor(Color.parseColor("#999999"));
        backgroundTab.setTextColor(Color.parseColor("#999999"));

        if(tab == 1){
            layoutTabIndicator.setVisibility(View.VISIBLE);
            layoutTab.setTextColor(Color.parseColor("#F1553f"));
        }else if(tab == 2){
            borderTabIndicator.setVisibility(View.VISIBLE);
            borderTab.setTextColor(Color.parseColor("#F1553f"));
        }else if(tab == 3){
            backgroundTabIndicator.setVisibility(View.VISIBLE);
            backgroundTab.setTextColor(Color.parseColor("#F1553f"));
        }
    }

    /**
     * Hides the panels and the menu, then shows the one for the given index: 0 is the menu, 1 the
     * layout panel (with its Layout tab selected), 2 stickers, 3 filter, 4 text, 5 paint and 7 the
     * scale panel. 6 shows extraPanel, which this class never assigns. Any index outside 0 to 7
     * leaves them all hidden.
     */
    public void showPanel(int to){
        this.layoutPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
        this.paintPanel.setVisibility(View.GONE);
        this.scalePanel.setVisibility(View.GONE);
        this.menuPanel.setVisibility(View.GONE);

        if(to == 0){
            this.menuPanel.setVisibility(View.VISIBLE);
        }else if(to == 1){
            this.layoutPanel.setVisibility(View.VISIBLE);
            this.selectTopTab(1);
        }else if(to == 2){
            this.stickerPanel.setVisibility(View.VISIBLE);
        }else if(to == 3){
            this.filterPanel.setVisibility(View.VISIBLE);
        }else if(to == 4){
            this.textPanel.setVisibility(View.VISIBLE);
        }else if(to == 5){
            this.paintPanel.setVisibility(View.VISIBLE);
        }else if(to == 6){
            this.extraPanel.setVisibility(View.VISIBLE);
        }else if(to == 7){
            this.scalePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the view for a new layout. It does nothing until initViews has set puzzleView;
     * after that it creates the layout from the area count and type, resets the view, reapplies
     * the styling and posts the image load. On the first call from onCreate with 3 paths, the
     * layout is LayoutFactory.create(3, 0).
     */
    public final void applyPuzzleLayout(int photoCount, int layoutType){
        if(this.puzzleView != null){
             this.puzzleLayout = LayoutFactory.create(photoCount, layoutType);
            // loadImages adds the pieces again afterwards, so each layout change reloads the
            // images from paths.
            puzzleView.reset();

            puzzleView.setPuzzleLayout(this.puzzleLayout);

            puzzleView.setTouchEnable(true);
            puzzleView.setNeedDrawLine(false);
            puzzleView.setNeedDrawOuterLine(false);
            puzzleView.setLineSize(8);
            puzzleView.setLineColor(Color.parseColor("#999999"));
            puzzleView.setSelectedLineColor(Color.parseColor("#F1553f"));
            puzzleView.setHandleBarColor(Color.parseColor("#F1553f"));
            puzzleView.setAnimateDuration(300);
            // Posting defers loadImages until after this call returns. At that point it reads
            // this.puzzleLayout, the layout just set, for the area count.
            puzzleView.post(new Runnable() {
                @Override
                public void run() {
                    loadImages();
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);

        Intent intent = getIntent();
        // The "paths" extra has to be present, since its size drives the layout list and the first
        // layout.
        paths = intent.getStringArrayListExtra("paths");

        initViews();

        // Called after initViews, which is what makes puzzleView non-null here. It also posts the
        // image load.
        applyPuzzleLayout(paths.size(), 0);

        // Both panel helpers receive this activity. The scale panel view is the same one initViews
        // bound as scalePanel.
        PuzzleBackgroundPanel.create(findViewById(R.id.pro_buju_beij), this);
        PuzzleRatioPanel.create(findViewById(R.id.pro_scale_panel), this);
        findViewById(R.id.frm_beij_tltbg).setVisibility(View.GONE);

        this.adbg = findViewById(R.id.adbg);
        AdManager.loadBanner("process",this, adbg);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 758){
            if (resultCode == RESULT_OK) {
                final ArrayList<String> resultList = data.getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT);
                final String path = resultList.get(0);
                Glide.with(getApplicationContext()).load(path).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            // Any exception from replace is caught and dropped.
                            puzzleView.replace(resource, "file:///"+path);
                        }catch (Throwable e){
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same leave sequence as the back button in initViews, under the key "probk"
        // instead of "pro".
        AdManager.showInterstitial(this, "probk", new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                try {
                    Activity mainActivity = ActivityStack.getInstance().findActivity(MainActivity.class);
                    PickerRequestBuilder.create().showCamera(true).multi().count(9).start(mainActivity, 474);
                }catch (Throwable e){
                }

                try {
                    finish();
                }catch (Throwable e){
                }
                MainActivity.showAdOnResume = true;
                if (msg.what == 2) {
                    MainActivity.interstitialPending = true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored here. paddingBar sets piece padding and
        // radiusBar sets corner radius, each mirrored in its label.
        if(fromUser){
            if(seekBar == this.paddingBar){
                puzzleView.setPiecePadding(progress);
                this.paddingText.setText(progress+"");
            }else if(seekBar == this.radiusBar){
                puzzleView.setPieceRadian(progress);
                this.radiusText.setText(progress+"");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
