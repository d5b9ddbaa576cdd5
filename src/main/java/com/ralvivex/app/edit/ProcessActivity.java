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
 * Photo-collage editor screen. Pieces come from the "paths" extra, and the layout choice, padding,
 * corner radius and side panels are driven by the views bound in initViews.
 */
public class ProcessActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    public ArrayList<String> paths;

    public PuzzleLayout puzzleLayout = null;
    public SquarePuzzleView puzzleView = null;
    public FrameLayout adbg = null;

    public View menu;
    public View layout;
    public View lvj;
    public View tiez;
    public View text;
    public View tuy;
    public View bili;
    // panel for index 6, never assigned in this class
    public View extraPanel;

    public View btnBuju;
    public View btnLvj;
    public View btnTiez;
    public View btnWenz;
    public View btnTuy;

    public TextView h1;
    public TextView h2;
    public TextView h3;
    public View h1l;

    public View h2l;

    public View h3l;
    public TextView bar1t;
    public TextView bar2t;

    public SeekBar bar1;
    public SeekBar bar2;

    public boolean init = false;

    /**
     * Loads at most min(9, area count) images from paths. For example, 4 areas loads 4 images and
     * 12 areas loads 9. paths must hold at least that many entries.
     */
    public final void loadImages(){
        final List<Drawable> drs = new ArrayList<>();
        // Only the length (9) is used; it caps how many images are loaded.
        final int[] resIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        final int targetLoadSize= resIds.length > puzzleLayout.getAreaCount() ? puzzleLayout.getAreaCount() : resIds.length;

        for (int i = 0; i < targetLoadSize; i++) {
            int total = targetLoadSize;
            // Loads finish asynchronously, so drs fills in completion order, not necessarily in
            // paths order.
            Glide.with(getApplicationContext()).load(paths.get(i)).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        drs.add(resource);
                        // Pieces are added only once every requested load has arrived. If one
                        // never arrives, the view gets no pieces.
                        if (drs.size() == total) {
                            // With more areas than the 9 loaded images, images repeat cyclically.
                            // For 12 areas, areas 9 to 11 reuse drs 0 to 2.
                            if (resIds.length < puzzleLayout.getAreaCount()) {
                                for (int z = 0; z < puzzleLayout.getAreaCount(); z++) {
                                    puzzleView.addPiece(drs.get(z % total));
                                }
                            } else {
                                puzzleView.addPieces(drs);
                            }
                        }
                    }catch (Throwable e){
                        // ignore
                    }
                }
            });
        }
    }

    public final void initViews(){

        // The back button repeats onBackPressed's interstitial flow, including finishing this
        // screen.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(ProcessActivity.this, "pro", new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        try {
                            Activity ma = ActivityStack.getInstance().findActivity(MainActivity.class);
                            PickerRequestBuilder.create().showCamera(true).multi().count(9).start(ma, 474);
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
        });

        puzzleView = findViewById(R.id.puzzle_view);
        // On the first call from onCreate, puzzleLayout is still null; applyPuzzleLayout sets it
        // right after.
        if(puzzleLayout != null){
            puzzleView.setPuzzleLayout(puzzleLayout);
        }
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        // applyPuzzleLayout resets and re-applies this styling, with line size 8.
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
                final File outputFile = BitmapSaver.createOutputFile(ProcessActivity.this, "Puzzle");
                // On success, SaveActivity reads the absolute path from "extra_output".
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
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        listPuzzleLayout.setLayoutManager(layoutManager);

        final PuzzleLayoutAdapter layoutAdapter = new PuzzleLayoutAdapter();
        // Both the border size and the offered layouts follow the number of picked images.
        layoutAdapter.borderWidth = paths.size();
        layoutAdapter.setDrawLine(true);
        layoutAdapter.setDrawOuterLine(true);

        listPuzzleLayout.setAdapter(layoutAdapter);
        List<PuzzleLayout> layouts = LayoutFactory.createLayouts(paths.size());
        layoutAdapter.setData(layouts, null);
        layoutAdapter.setListener(new PuzzleLayoutAdapter.OnPuzzleSelectListener() {
            @Override
            public void onPuzzleSelected(PuzzleLayout selectedLayout, int index) {
                // Rebuilds the view with the chosen layout and reloads the images into it.
                applyPuzzleLayout(selectedLayout.getAreaCount(), index);
            }
        });

        this.menu = findViewById(R.id.process_menu);
        this.layout = findViewById(R.id.propuzzle_list);
        this.tiez =  findViewById(R.id.pro_sticker_panel);
        this.tuy = findViewById(R.id.pro_fliter_panel);
        this.text =  findViewById(R.id.pro_text_panel);
        this.lvj = findViewById(R.id.pro_paint_panel);
        this.bili = findViewById(R.id.pro_scale_panel);
       (this.btnBuju = findViewById(R.id.btn_buju)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showPanel(1);
           }
       });
        (this.btnLvj = findViewById(R.id.btn_lvj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(2);
            }
        });
        (this.btnTiez = findViewById(R.id.btn_tiez)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(3);
            }
        });
        (this.btnWenz = findViewById(R.id.btn_wenz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(4);
            }
        });
        (this.btnTuy = findViewById(R.id.btn_tuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(5);
            }
        });

        this.h1 = findViewById(R.id.pro_buju_top_1);
        this.h2 = findViewById(R.id.pro_buju_top_2);
        this.h3 = findViewById(R.id.pro_buju_top_3);
        this.h1l = findViewById(R.id.bujutop1);
        this.h2l = findViewById(R.id.bujutop2);
        this.h3l = findViewById(R.id.bujutop3);
        this.bar1t = findViewById(R.id.pro_buju_bartxt1);
        this.bar2t = findViewById(R.id.pro_buju_bartxt2);

        this.h1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBorderTab(1);
            }
        });

        this.h2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBorderTab(2);
            }
        });

        this.h3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBorderTab(3);
            }
        });

        // Must run after h1l, h2l and h3l are bound, because showPanel(1) calls
        // selectBorderTab(1).
        showPanel(1);

        bar1 = findViewById(R.id.pro_buju_bar1);
        bar2 = findViewById(R.id.pro_buju_bar2);
        bar1.setOnSeekBarChangeListener(this);
        bar2.setOnSeekBarChangeListener(this);
        // onProgressChanged ignores changes that are not from the user. So these initial values
        // are pushed to the view and labels explicitly below.
        bar1.setProgress(5);
        bar2.setProgress(20);
        puzzleView.setPiecePadding(5);
        bar1t.setText("5");
        puzzleView.setPieceRadian(20);
        bar2t.setText("20");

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
     * Greys out all three tabs, then highlights only the chosen one. Any value outside 1 to 3
     * leaves all three unselected.
     */
    public void selectBorderTab(int tab){
        h1l.setVisibility(View.GONE);
        h2l.setVisibility(View.GONE);
        h3l.setVisibility(View.GONE);
        h1.setTextColor(Color.parseColor("#999999"));
        h2.setTextColor(Color.parseColor("#999999"));
        h3.setTextColor(Color.parseColor("#999999"));

        if(tab == 1){
            h1l.setVisibility(View.VISIBLE);
            h1.setTextColor(Color.parseColor("#F1553f"));
        }else if(tab == 2){
            h2l.setVisibility(View.VISIBLE);
            h2.setTextColor(Color.parseColor("#F1553f"));
        }else if(tab == 3){
            h3l.setVisibility(View.VISIBLE);
            h3.setTextColor(Color.parseColor("#F1553f"));
        }
    }

    /**
     * Hides the panels and the menu, then shows the one for the given index: 0 is the menu and 7
     * is the scale panel. Any other index leaves them all hidden.
     */
    public void showPanel(int to){
        this.layout.setVisibility(View.GONE);
        this.tiez.setVisibility(View.GONE);
        this.tuy.setVisibility(View.GONE);
        this.text.setVisibility(View.GONE);
        this.lvj.setVisibility(View.GONE);
        this.bili.setVisibility(View.GONE);
        this.menu.setVisibility(View.GONE);

        if(to == 0){
            this.menu.setVisibility(View.VISIBLE);
        }else if(to == 1){
            this.layout.setVisibility(View.VISIBLE);
            this.selectBorderTab(1);
        }else if(to == 2){
            this.tiez.setVisibility(View.VISIBLE);
        }else if(to == 3){
            this.tuy.setVisibility(View.VISIBLE);
        }else if(to == 4){
            this.text.setVisibility(View.VISIBLE);
        }else if(to == 5){
            this.lvj.setVisibility(View.VISIBLE);
        }else if(to == 6){
            this.extraPanel.setVisibility(View.VISIBLE);
        }else if(to == 7){
            this.bili.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before initViews has bound puzzleView. Otherwise it replaces the layout, clears
     * the old pieces, and reloads images into the new areas.
     */
    public final void applyPuzzleLayout(int size, int positionInCurrentCt){
        if(this.puzzleView != null){
             this.puzzleLayout = LayoutFactory.create(size, positionInCurrentCt);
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
            // Posted so that loading runs on the UI thread after the current pass, once the new
            // layout is in place.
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
        // The "paths" extra is required; it is dereferenced with no null check.
        paths = intent.getStringArrayListExtra("paths");

        initViews();

        // Called after initViews, which is what makes puzzleView non-null here. It also posts the
        // image load.
        applyPuzzleLayout(paths.size(), 0);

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
                // Only the first selected path is used; it replaces the currently selected piece.
                final ArrayList<String> resultList = data.getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT);
                final String path = resultList.get(0);
                Glide.with(getApplicationContext()).load(path).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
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
        // super is not called, so the screen closes only when this callback runs finish().
        AdManager.showInterstitial(this, "probk", new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Separate try blocks keep a failure in showing the request from skipping
                // finish().
                try {
                    Activity ma = ActivityStack.getInstance().findActivity(MainActivity.class);
                    PickerRequestBuilder.create().showCamera(true).multi().count(9).start(ma, 474);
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
        // Programmatic setProgress calls are ignored here. bar1 sets piece padding and bar2 sets
        // corner radius, each mirrored in its label.
        if(fromUser){
            if(seekBar == this.bar1){
                puzzleView.setPiecePadding(progress);
                this.bar1t.setText(progress+"");
            }else if(seekBar == this.bar2){
                puzzleView.setPieceRadian(progress);
                this.bar2t.setText(progress+"");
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
