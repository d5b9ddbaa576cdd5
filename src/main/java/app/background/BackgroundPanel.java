/*
 * Drives a background editor panel: it binds a horizontal tab list, a pattern list and a color
 * palette inside a container view, and changes the background of the host activity's mainImageWrap
 * according to what the user picks. A tab tap reaches selectCategory, which either applies a
 * blurred copy of the current bitmap or plain white at once, or swaps the tab list for the palette
 * or a pattern list. Pattern taps come back through applyPattern, and palette taps through
 * onColorSelected. selectedMode records whether a sub-list is open, so handleBack first returns to
 * the tabs and only a later back leaves the panel. activity must be set before bindViews runs,
 * which createPanel guarantees.
 */
package app.background;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

import app.edit.background.ColorPicker;
import app.edit.background.EditBgGroupAdapter;
import app.edit.background.EditBgTypeAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class BackgroundPanel implements ColorPicker.OnColorSelectListener {

    public View rootView;
    public RecyclerView patternList;
    public RecyclerView tabList;
    public ImageView closeButton;
    public ImageView confirmButton;
    /**
     * Host activity whose mainImageWrap receives every background change and whose onBackPressed
     * both buttons call; it stays null until createPanel sets it.
     */
    public EditImageActivity activity = null;
    public ColorPicker colorPicker;
    public EditBgTypeAdapter tabAdapter;
    /**
     * -1 means the tab list is showing; a value of 2 or more is the tab index chosen in
     * selectCategory that replaced the tabs with the palette or a pattern list, and handleBack
     * resets it.
     */
    public int selectedMode = -1;

    // Pattern resource tables
    public static final int[] patternSet1 = {
            R.drawable.pattern_e1_1_repeat, R.drawable.pattern_e1_2_repeat, R.drawable.pattern_e1_3_repeat, R.drawable.pattern_e1_4_repeat, R.drawable.pattern_e1_5_repeat,
            R.drawable.pattern_e1_6_repeat, R.drawable.pattern_e1_7_repeat, R.drawable.pattern_e1_8_repeat, R.drawable.pattern_e1_9_repeat, R.drawable.pattern_e1_10_repeat,
            R.drawable.pattern_e1_11_repeat, R.drawable.pattern_e1_12_repeat, R.drawable.pattern_e1_13_repeat, R.drawable.pattern_e1_14_repeat, R.drawable.pattern_e1_15_repeat,
            R.drawable.pattern_e1_16_repeat, R.drawable.pattern_e1_17_repeat, R.drawable.pattern_e1_18_repeat, R.drawable.pattern_e1_19_repeat, R.drawable.pattern_e1_20_repeat,
            R.drawable.pattern_e1_21_repeat, R.drawable.pattern_e1_22_repeat, R.drawable.pattern_e1_23_repeat
    };

    /**
     * Table lengths differ (patternSet1 has 23, this one 12, patternSet4 11, patternSet5 22,
     * patternSet12 8, patternSet13 15), so the highest valid resIndex in applyPattern depends on
     * which table the category picks.
     */
    public static final int[] patternSet2 = {
            R.drawable.pattern_e2_1_repeat, R.drawable.pattern_e2_2_repeat, R.drawable.pattern_e2_3_repeat, R.drawable.pattern_e2_4_repeat, R.drawable.pattern_e2_5_repeat,
            R.drawable.pattern_e2_6_repeat, R.drawable.pattern_e2_7_repeat, R.drawable.pattern_e2_8_repeat, R.drawable.pattern_e2_9_repeat, R.drawable.pattern_e2_10_repeat,
            R.drawable.pattern_e2_11_repeat, R.drawable.pattern_e2_12_repeat
    };

    public static final int[] patternSet3 = {
            R.drawable.pattern_e3_1_repeat, R.drawable.pattern_e3_2_repeat, R.drawable.pattern_e3_3_repeat, R.drawable.pattern_e3_4_repeat, R.drawable.pattern_e3_5_repeat,
            R.drawable.pattern_e3_6_repeat, R.drawable.pattern_e3_7_repeat, R.drawable.pattern_e3_8_repeat, R.drawable.pattern_e3_9_repeat, R.drawable.pattern_e3_10_repeat,
            R.drawable.pattern_e3_11_repeat, R.drawable.pattern_e3_12_repeat
    };

    public static final int[] patternSet4 = {
            R.drawable.pattern_e4_1_repeat, R.drawable.pattern_e4_2_repeat, R.drawable.pattern_e4_3_repeat, R.drawable.pattern_e4_4_repeat, R.drawable.pattern_e4_5_repeat,
            R.drawable.pattern_e4_6_repeat, R.drawable.pattern_e4_7_repeat, R.drawable.pattern_e4_8_repeat, R.drawable.pattern_e4_9_repeat, R.drawable.pattern_e4_10_repeat,
            R.drawable.pattern_e4_11_repeat
    };

    public static final int[] patternSet5 = {
            R.drawable.pattern_e5_1_repeat, R.drawable.pattern_e5_2_repeat, R.drawable.pattern_e5_3_repeat, R.drawable.pattern_e5_4_repeat, R.drawable.pattern_e5_5_repeat,
            R.drawable.pattern_e5_6_repeat, R.drawable.pattern_e5_7_repeat, R.drawable.pattern_e5_8_repeat, R.drawable.pattern_e5_9_repeat, R.drawable.pattern_e5_10_repeat,
            R.drawable.pattern_e5_11_repeat, R.drawable.pattern_e5_12_repeat, R.drawable.pattern_e5_13_repeat, R.drawable.pattern_e5_14_repeat, R.drawable.pattern_e5_15_repeat,
            R.drawable.pattern_e5_16_repeat, R.drawable.pattern_e5_17_repeat, R.drawable.pattern_e5_18_repeat, R.drawable.pattern_e5_19_repeat, R.drawable.pattern_e5_20_repeat,
            R.drawable.pattern_e5_21_repeat, R.drawable.pattern_e5_22_repeat
    };

    public static final int[] patternSet6 = {
            R.drawable.pattern_e6_1_repeat, R.drawable.pattern_e6_2_repeat, R.drawable.pattern_e6_3_repeat, R.drawable.pattern_e6_4_repeat, R.drawable.pattern_e6_5_repeat,
            R.drawable.pattern_e6_6_repeat, R.drawable.pattern_e6_7_repeat, R.drawable.pattern_e6_8_repeat, R.drawable.pattern_e6_9_repeat, R.drawable.pattern_e6_10_repeat,
            R.drawable.pattern_e6_11_repeat, R.drawable.pattern_e6_12_repeat
    };

    public static final int[] patternSet7 = {
            R.drawable.pattern_e7_1_repeat, R.drawable.pattern_e7_2_repeat, R.drawable.pattern_e7_3_repeat, R.drawable.pattern_e7_4_repeat, R.drawable.pattern_e7_5_repeat,
            R.drawable.pattern_e7_6_repeat, R.drawable.pattern_e7_7_repeat, R.drawable.pattern_e7_8_repeat, R.drawable.pattern_e7_9_repeat, R.drawable.pattern_e7_10_repeat,
            R.drawable.pattern_e7_11_repeat, R.drawable.pattern_e7_12_repeat
    };

    public static final int[] patternSet8 = {
            R.drawable.pattern_e8_1_repeat, R.drawable.pattern_e8_2_repeat, R.drawable.pattern_e8_3_repeat, R.drawable.pattern_e8_4_repeat, R.drawable.pattern_e8_5_repeat,
            R.drawable.pattern_e8_6_repeat, R.drawable.pattern_e8_7_repeat, R.drawable.pattern_e8_8_repeat, R.drawable.pattern_e8_9_repeat, R.drawable.pattern_e8_10_repeat,
            R.drawable.pattern_e8_11_repeat, R.drawable.pattern_e8_12_repeat
    };

    public static final int[] patternSet9 = {
            R.drawable.pattern_e9_1_repeat, R.drawable.pattern_e9_2_repeat, R.drawable.pattern_e9_3_repeat, R.drawable.pattern_e9_4_repeat, R.drawable.pattern_e9_5_repeat,
            R.drawable.pattern_e9_6_repeat, R.drawable.pattern_e9_7_repeat, R.drawable.pattern_e9_8_repeat, R.drawable.pattern_e9_9_repeat, R.drawable.pattern_e9_10_repeat,
            R.drawable.pattern_e9_11_repeat, R.drawable.pattern_e9_12_repeat
    };

    public static final int[] patternSet10 = {
            R.drawable.pattern_e10_1_repeat, R.drawable.pattern_e10_2_repeat, R.drawable.pattern_e10_3_repeat, R.drawable.pattern_e10_4_repeat, R.drawable.pattern_e10_5_repeat,
            R.drawable.pattern_e10_6_repeat, R.drawable.pattern_e10_7_repeat, R.drawable.pattern_e10_8_repeat, R.drawable.pattern_e10_9_repeat, R.drawable.pattern_e10_10_repeat,
            R.drawable.pattern_e10_11_repeat, R.drawable.pattern_e10_12_repeat
    };

    public static final int[] patternSet11 = {
            R.drawable.pattern_e11_1_repeat, R.drawable.pattern_e11_2_repeat, R.drawable.pattern_e11_3_repeat, R.drawable.pattern_e11_4_repeat, R.drawable.pattern_e11_5_repeat,
            R.drawable.pattern_e11_6_repeat, R.drawable.pattern_e11_7_repeat, R.drawable.pattern_e11_8_repeat, R.drawable.pattern_e11_9_repeat, R.drawable.pattern_e11_10_repeat,
            R.drawable.pattern_e11_11_repeat, R.drawable.pattern_e11_12_repeat
    };

    public static final int[] patternSet12 = {
            R.drawable.pattern_e12_1_repeat, R.drawable.pattern_e12_2_repeat, R.drawable.pattern_e12_3_repeat, R.drawable.pattern_e12_4_repeat,
            R.drawable.pattern_e12_5_repeat, R.drawable.pattern_e12_6_repeat, R.drawable.pattern_e12_7_repeat, R.drawable.pattern_e12_8_repeat
    };

    public static final int[] patternSet13 = {
            R.drawable.pattern_e13_1_repeat, R.drawable.pattern_e13_2_repeat, R.drawable.pattern_e13_3_repeat, R.drawable.pattern_e13_4_repeat, R.drawable.pattern_e13_5_repeat,
            R.drawable.pattern_e13_6_repeat, R.drawable.pattern_e13_7_repeat, R.drawable.pattern_e13_8_repeat, R.drawable.pattern_e13_9_repeat, R.drawable.pattern_e13_10_repeat,
            R.drawable.pattern_e13_11_repeat, R.drawable.pattern_e13_12_repeat, R.drawable.pattern_e13_13_repeat, R.drawable.pattern_e13_14_repeat, R.drawable.pattern_e13_15_repeat
    };

    /**
     * activity is assigned before bindViews, because bindViews hands it to both
     * LinearLayoutManagers and the click listeners call it later.
     */
    public static BackgroundPanel createPanel(View container, EditImageActivity host) {
        BackgroundPanel panel = new BackgroundPanel();
        panel.activity = host;
        panel.bindViews(container);
        return panel;
    }

    /**
     * colorValue is an index into ColorPicker.paintColorResIds, not a color. The entry is applied
     * with setBackgroundResource.
     */
    @Override
    public void onColorSelected(int colorValue) {
        // An index outside paintColorResIds throws here, and nothing in this method catches it,
        // unlike applyPattern.
        activity.mainImageWrap.setBackgroundResource(ColorPicker.paintColorResIds[colorValue]);
    }

    /**
     * Maps category 0 to 12 onto patternSet1 to patternSet13, then applies entry resIndex of that
     * table; for example category 4 with resIndex 3 sets patternSet5[3]. Any other category
     * matches no branch and leaves the background unchanged.
     */
    public void applyPattern(int category, int resIndex) {
        // Everything thrown inside is swallowed, so a resIndex past the end of the chosen table
        // (e.g. 11 for category 11, whose table holds 8) or a null activity ends the call silently
        // with the old background kept.
        try {
            if (category == 0) {
                activity.mainImageWrap.setBackgroundResource(patternSet1[resIndex]);
                return;
            }
            if (category == 1) {
                activity.mainImageWrap.setBackgroundResource(patternSet2[resIndex]);
                return;
            }
            if (category == 2) {
                activity.mainImageWrap.setBackgroundResource(patternSet3[resIndex]);
                return;
            }
            if (category == 3) {
                activity.mainImageWrap.setBackgroundResource(patternSet4[resIndex]);
                return;
            }
            if (category == 4) {
                activity.mainImageWrap.setBackgroundResource(patternSet5[resIndex]);
                return;
            }
            if (category == 5) {
                activity.mainImageWrap.setBackgroundResource(patternSet6[resIndex]);
                return;
            }
            if (category == 6) {
                activity.mainImageWrap.setBackgroundResource(patternSet7[resIndex]);
                return;
            }
            if (category == 7) {
                activity.mainImageWrap.setBackgroundResource(patternSet8[resIndex]);
                return;
            }
            if (category == 8) {
                activity.mainImageWrap.setBackgroundResource(patternSet9[resIndex]);
                return;
            }
            if (category == 9) {
                activity.mainImageWrap.setBackgroundResource(patternSet10[resIndex]);
                return;
            }
            if (category == 10) {
                activity.mainImageWrap.setBackgroundResource(patternSet11[resIndex]);
                return;
            }
            if (category == 11) {
                activity.mainImageWrap.setBackgroundResource(patternSet12[resIndex]);
                return;
            }
            // The last branch needs no return, since nothing follows the if chain.
            if (category == 12) {
                activity.mainImageWrap.setBackgroundResource(patternSet13[resIndex]);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Tabs 0 and 1 apply a background at once and leave the tab list in place; tab 2 opens the
     * color palette; any tab from 3 upward opens a pattern list. selectedMode is only changed for
     * the last two, so back handling knows a sub-list replaced the tabs.
     */
    public void selectCategory(int index) {
        if (index == 0) {
            try {
                // GPUImage renders activity.currentBitmap through a Gaussian blur of radius 3.0,
                // and the filtered copy becomes the background drawable. Any throw during
                // filtering is swallowed and the previous background stays.
                GPUImage gpuimage = new GPUImage(activity);
                gpuimage.setImage(activity.currentBitmap);
                gpuimage.setFilter(new GPUImageGaussianBlurFilter(3.0F));
                activity.mainImageWrap.setBackground(
                        new BitmapDrawable(activity.getResources(), gpuimage.getBitmapWithFilterApplied()));
            } catch (Throwable e) {
            }
            // Returning here leaves selectedMode as it was, so the next back press leaves the
            // panel rather than reopening the tabs.
            return;
        }
        if (index == 1) {
            activity.mainImageWrap.setBackgroundColor(Color.WHITE);
            return;
        }
        // Palette mode hides both lists and shows the ColorPicker container; selectedMode becomes
        // 2 so handleBack later restores the tabs and hides the palette.
        if (index == 2) {
            tabList.setVisibility(View.GONE);
            patternList.setVisibility(View.GONE);
            colorPicker.paletteContainer.setVisibility(View.VISIBLE);
            patternList.removeAllViews();
            selectedMode = index;
            return;
        }
        // Pattern mode hides the tabs and palette and clears the old rows before a fresh adapter
        // is attached.
        tabList.setVisibility(View.GONE);
        colorPicker.paletteContainer.setVisibility(View.GONE);
        patternList.removeAllViews();
        selectedMode = index;
        patternList.setVisibility(View.VISIBLE);
        // index - 3 shifts past the three fixed tabs, so tab 3 gives group 0 and tab 15 gives
        // group 12, the same 0 to 12 range applyPattern accepts as category; the adapter receives
        // this panel so it can call back into it.
        EditBgGroupAdapter adapter = new EditBgGroupAdapter(this, index - 3);
        patternList.setAdapter(adapter);
        patternList.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 1 when it only closed an open palette or pattern list and the panel stays up, and 0
     * when it hid the whole panel, so the caller can tell the two apart.
     */
    public int handleBack() {
        if (selectedMode >= 0) {
            selectedMode = -1;
            // Restoring selectedMode to -1 here means a second back press falls through to the
            // exit branch below.
            tabList.setVisibility(View.VISIBLE);
            patternList.removeAllViews();
            colorPicker.paletteContainer.setVisibility(View.GONE);
            patternList.setVisibility(View.GONE);
            return 1;
        }
        // Leaving the panel puts the activity back in PANEL_NONE and shows the bottom gallery
        // again.
        activity.panelMode = EditImageActivity.PANEL_NONE;
        activity.backgroundPanel.setVisibility(View.GONE);
        // The palette is hidden on exit as well, so it does not reappear if the panel is shown
        // again.
        colorPicker.paletteContainer.setVisibility(View.GONE);
        activity.bottomGallery.setVisibility(View.VISIBLE);
        return 0;
    }

    /**
     * Must run before selectCategory or handleBack, since they rely on tabList, patternList and
     * colorPicker, which stay null until set here; all views are looked up inside the given
     * container.
     */
    public void bindViews(View container) {
        rootView = container;
        tabList = (RecyclerView) rootView.findViewById(R.id.bgviewtp_list);
        tabList.setHasFixedSize(true);
        closeButton = (ImageView) rootView.findViewById(R.id.edit_x);
        confirmButton = (ImageView) rootView.findViewById(R.id.edit_g);
        // Both close and confirm route through activity.onBackPressed, so neither undoes nor
        // commits anything itself; any background already applied to mainImageWrap stays as it is.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The tab strip scrolls horizontally and gets its adapter right away, so the tabs are
        // visible as soon as the panel is bound.
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(activity);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(tabLayoutManager);
        tabAdapter = new EditBgTypeAdapter(this);
        tabList.setAdapter(tabAdapter);
        tabList.setVisibility(View.VISIBLE);
        LinearLayoutManager patternLayoutManager = new LinearLayoutManager(activity);
        patternLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // patternList gets only its layout manager here; its adapter is created per tab in
        // selectCategory, since each pattern tab needs a different group.
        patternList = (RecyclerView) rootView.findViewById(R.id.bgview_list);
        patternList.setLayoutManager(patternLayoutManager);
        // The panel passes itself as the listener, so palette taps reach onColorSelected with an
        // index into ColorPicker.paintColorResIds.
        colorPicker = new ColorPicker(rootView, this);
    }
}
