/*
 * Lets the user set the background of activity.puzzleView from pattern groups or a color palette.
 * A horizontal groupList backed by BackgroundAdapter is the resting view. selectCategory sets
 * white directly, opens the ColorPicker palette, or fills a horizontal tileList with an
 * EditBgGroupAltAdapter for one group, and records the open view in mode. setPatternBackground and
 * onColorSelected apply a drawable from the thirteen patternSet arrays or from
 * ColorPicker.paintColorResIds straight to puzzleView. closePanel, wired to both buttons, returns
 * to groupList.
 */
package app.background;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.background.BackgroundAdapter;
import app.edit.background.ColorPicker;
import app.edit.background.EditBgGroupAltAdapter;

import com.ralvivex.app.edit.ProcessActivity;
import com.ralvivex.app.edit.R;

public class PuzzleBackgroundPanel implements ColorPicker.OnColorSelectListener {

    // Define the pattern set IDs
    public static final int[] patternSet1 = {
        R.drawable.pattern_e1_1_repeat, R.drawable.pattern_e1_2_repeat,
        R.drawable.pattern_e1_3_repeat, R.drawable.pattern_e1_4_repeat,
        R.drawable.pattern_e1_5_repeat, R.drawable.pattern_e1_6_repeat,
        R.drawable.pattern_e1_7_repeat, R.drawable.pattern_e1_8_repeat,
        R.drawable.pattern_e1_9_repeat, R.drawable.pattern_e1_10_repeat,
        R.drawable.pattern_e1_11_repeat, R.drawable.pattern_e1_12_repeat,
        R.drawable.pattern_e1_13_repeat, R.drawable.pattern_e1_14_repeat,
        R.drawable.pattern_e1_15_repeat, R.drawable.pattern_e1_16_repeat,
        R.drawable.pattern_e1_17_repeat, R.drawable.pattern_e1_18_repeat,
        R.drawable.pattern_e1_19_repeat, R.drawable.pattern_e1_20_repeat,
        R.drawable.pattern_e1_21_repeat, R.drawable.pattern_e1_22_repeat,
        R.drawable.pattern_e1_23_repeat
    };

    /**
     * setPatternBackground maps group index 1 to this set. The sets differ in length: patternSet1
     * holds 23 entries, this one 12, patternSet4 11 and patternSet12 8. The valid sub range
     * therefore depends on the group.
     */
    public static final int[] patternSet2 = {
        R.drawable.pattern_e2_1_repeat, R.drawable.pattern_e2_2_repeat,
        R.drawable.pattern_e2_3_repeat, R.drawable.pattern_e2_4_repeat,
        R.drawable.pattern_e2_5_repeat, R.drawable.pattern_e2_6_repeat,
        R.drawable.pattern_e2_7_repeat, R.drawable.pattern_e2_8_repeat,
        R.drawable.pattern_e2_9_repeat, R.drawable.pattern_e2_10_repeat,
        R.drawable.pattern_e2_11_repeat, R.drawable.pattern_e2_12_repeat
    };

    public static final int[] patternSet3 = {
        R.drawable.pattern_e3_1_repeat, R.drawable.pattern_e3_2_repeat,
        R.drawable.pattern_e3_3_repeat, R.drawable.pattern_e3_4_repeat,
        R.drawable.pattern_e3_5_repeat, R.drawable.pattern_e3_6_repeat,
        R.drawable.pattern_e3_7_repeat, R.drawable.pattern_e3_8_repeat,
        R.drawable.pattern_e3_9_repeat, R.drawable.pattern_e3_10_repeat,
        R.drawable.pattern_e3_11_repeat, R.drawable.pattern_e3_12_repeat
    };

    public static final int[] patternSet4 = {
        R.drawable.pattern_e4_1_repeat, R.drawable.pattern_e4_2_repeat,
        R.drawable.pattern_e4_3_repeat, R.drawable.pattern_e4_4_repeat,
        R.drawable.pattern_e4_5_repeat, R.drawable.pattern_e4_6_repeat,
        R.drawable.pattern_e4_7_repeat, R.drawable.pattern_e4_8_repeat,
        R.drawable.pattern_e4_9_repeat, R.drawable.pattern_e4_10_repeat,
        R.drawable.pattern_e4_11_repeat
    };

    /**
     * Group index 4, with 22 entries, so sub runs from 0 to 21.
     */
    public static final int[] patternSet5 = {
        R.drawable.pattern_e5_1_repeat, R.drawable.pattern_e5_2_repeat,
        R.drawable.pattern_e5_3_repeat, R.drawable.pattern_e5_4_repeat,
        R.drawable.pattern_e5_5_repeat, R.drawable.pattern_e5_6_repeat,
        R.drawable.pattern_e5_7_repeat, R.drawable.pattern_e5_8_repeat,
        R.drawable.pattern_e5_9_repeat, R.drawable.pattern_e5_10_repeat,
        R.drawable.pattern_e5_11_repeat, R.drawable.pattern_e5_12_repeat,
        R.drawable.pattern_e5_13_repeat, R.drawable.pattern_e5_14_repeat,
        R.drawable.pattern_e5_15_repeat, R.drawable.pattern_e5_16_repeat,
        R.drawable.pattern_e5_17_repeat, R.drawable.pattern_e5_18_repeat,
        R.drawable.pattern_e5_19_repeat, R.drawable.pattern_e5_20_repeat,
        R.drawable.pattern_e5_21_repeat, R.drawable.pattern_e5_22_repeat
    };

    public static final int[] patternSet6 = {
        R.drawable.pattern_e6_1_repeat, R.drawable.pattern_e6_2_repeat,
        R.drawable.pattern_e6_3_repeat, R.drawable.pattern_e6_4_repeat,
        R.drawable.pattern_e6_5_repeat, R.drawable.pattern_e6_6_repeat,
        R.drawable.pattern_e6_7_repeat, R.drawable.pattern_e6_8_repeat,
        R.drawable.pattern_e6_9_repeat, R.drawable.pattern_e6_10_repeat,
        R.drawable.pattern_e6_11_repeat, R.drawable.pattern_e6_12_repeat
    };

    public static final int[] patternSet7 = {
        R.drawable.pattern_e7_1_repeat, R.drawable.pattern_e7_2_repeat,
        R.drawable.pattern_e7_3_repeat, R.drawable.pattern_e7_4_repeat,
        R.drawable.pattern_e7_5_repeat, R.drawable.pattern_e7_6_repeat,
        R.drawable.pattern_e7_7_repeat, R.drawable.pattern_e7_8_repeat,
        R.drawable.pattern_e7_9_repeat, R.drawable.pattern_e7_10_repeat,
        R.drawable.pattern_e7_11_repeat, R.drawable.pattern_e7_12_repeat
    };

    public static final int[] patternSet8 = {
        R.drawable.pattern_e8_1_repeat, R.drawable.pattern_e8_2_repeat,
        R.drawable.pattern_e8_3_repeat, R.drawable.pattern_e8_4_repeat,
        R.drawable.pattern_e8_5_repeat, R.drawable.pattern_e8_6_repeat,
        R.drawable.pattern_e8_7_repeat, R.drawable.pattern_e8_8_repeat,
        R.drawable.pattern_e8_9_repeat, R.drawable.pattern_e8_10_repeat,
        R.drawable.pattern_e8_11_repeat, R.drawable.pattern_e8_12_repeat
    };

    public static final int[] patternSet9 = {
        R.drawable.pattern_e9_1_repeat, R.drawable.pattern_e9_2_repeat,
        R.drawable.pattern_e9_3_repeat, R.drawable.pattern_e9_4_repeat,
        R.drawable.pattern_e9_5_repeat, R.drawable.pattern_e9_6_repeat,
        R.drawable.pattern_e9_7_repeat, R.drawable.pattern_e9_8_repeat,
        R.drawable.pattern_e9_9_repeat, R.drawable.pattern_e9_10_repeat,
        R.drawable.pattern_e9_11_repeat, R.drawable.pattern_e9_12_repeat
    };

    public static final int[] patternSet10 = {
        R.drawable.pattern_e10_1_repeat, R.drawable.pattern_e10_2_repeat,
        R.drawable.pattern_e10_3_repeat, R.drawable.pattern_e10_4_repeat,
        R.drawable.pattern_e10_5_repeat, R.drawable.pattern_e10_6_repeat,
        R.drawable.pattern_e10_7_repeat, R.drawable.pattern_e10_8_repeat,
        R.drawable.pattern_e10_9_repeat, R.drawable.pattern_e10_10_repeat,
        R.drawable.pattern_e10_11_repeat, R.drawable.pattern_e10_12_repeat
    };

    public static final int[] patternSet11 = {
        R.drawable.pattern_e11_1_repeat, R.drawable.pattern_e11_2_repeat,
        R.drawable.pattern_e11_3_repeat, R.drawable.pattern_e11_4_repeat,
        R.drawable.pattern_e11_5_repeat, R.drawable.pattern_e11_6_repeat,
        R.drawable.pattern_e11_7_repeat, R.drawable.pattern_e11_8_repeat,
        R.drawable.pattern_e11_9_repeat, R.drawable.pattern_e11_10_repeat,
        R.drawable.pattern_e11_11_repeat, R.drawable.pattern_e11_12_repeat
    };

    /**
     * Group index 11 and the shortest set, so a sub of 8 or more falls outside it.
     */
    public static final int[] patternSet12 = {
        R.drawable.pattern_e12_1_repeat, R.drawable.pattern_e12_2_repeat,
        R.drawable.pattern_e12_3_repeat, R.drawable.pattern_e12_4_repeat,
        R.drawable.pattern_e12_5_repeat, R.drawable.pattern_e12_6_repeat,
        R.drawable.pattern_e12_7_repeat, R.drawable.pattern_e12_8_repeat
    };

    /**
     * Last group, index 12, which selectCategory reaches with index 15. setPatternBackground
     * ignores any group index above 12.
     */
    public static final int[] patternSet13 = {
        R.drawable.pattern_e13_1_repeat, R.drawable.pattern_e13_2_repeat,
        R.drawable.pattern_e13_3_repeat, R.drawable.pattern_e13_4_repeat,
        R.drawable.pattern_e13_5_repeat, R.drawable.pattern_e13_6_repeat,
        R.drawable.pattern_e13_7_repeat, R.drawable.pattern_e13_8_repeat,
        R.drawable.pattern_e13_9_repeat, R.drawable.pattern_e13_10_repeat,
        R.drawable.pattern_e13_11_repeat, R.drawable.pattern_e13_12_repeat,
        R.drawable.pattern_e13_13_repeat, R.drawable.pattern_e13_14_repeat,
        R.drawable.pattern_e13_15_repeat
    };
    /**
     * The resting list. It is hidden while the palette or a tile list is open and shown again by
     * closePanel.
     */
    public RecyclerView groupList;
    /**
     * Shown together with a tile list and hidden by closePanel. The palette branch of
     * selectCategory leaves it as it is.
     */
    public View listBackground;
    /**
     * Hidden at rest, and given a new EditBgGroupAltAdapter on every pattern category.
     */
    public RecyclerView tileList;
    public View rootView;
    public ImageView closeButton;
    public ImageView confirmButton;
    public ProcessActivity activity = null;
    /**
     * -1 means no sub-view is open. selectCategory stores 2 for the palette or the category index
     * for tiles. closePanel acts only while mode is 0 or more, then puts it back to -1.
     */
    public int mode = -1;
    public BackgroundAdapter groupAdapter;
    /**
     * Built last in bindViews with this panel as its OnColorSelectListener. Its paletteContainer
     * is made visible only by selectCategory(2).
     */
    public ColorPicker colorPanel;


    /**
     * activity is set before bindViews because the layout managers built there take it as their
     * Context.
     */
    public static PuzzleBackgroundPanel create(View root, ProcessActivity act) {

        PuzzleBackgroundPanel panel = new PuzzleBackgroundPanel();

        panel.activity = act;
        panel.bindViews(root);
        return panel;
    }


    /**
     * 图案列表被点击，显示图案
     *
     * @param index 组序号
     * @param sub   子图序号
     */
    public void setPatternBackground(int index, int sub) {
        // Chooses the array by a chain of equality tests, 0 for patternSet1 through 12 for
        // patternSet13. Any other index matches nothing and leaves the background as it is. An
        // out-of-range sub throws ArrayIndexOutOfBoundsException, which the catch swallows. For
        // example, index 11 with sub 8 changes nothing, since patternSet12 holds 8 entries.
        try {
            if (index == 0)
                activity.puzzleView.setBackgroundResource(patternSet1[sub]);
            else if (index == 1)
                activity.puzzleView.setBackgroundResource(patternSet2[sub]);
            else if (index == 2)
                activity.puzzleView.setBackgroundResource(patternSet3[sub]);
            else if (index == 3)
                activity.puzzleView.setBackgroundResource(patternSet4[sub]);
            else if (index == 4)
                activity.puzzleView.setBackgroundResource(patternSet5[sub]);
            else if (index == 5)
                activity.puzzleView.setBackgroundResource(patternSet6[sub]);
            else if (index == 6)
                activity.puzzleView.setBackgroundResource(patternSet7[sub]);
            else if (index == 7)
                activity.puzzleView.setBackgroundResource(patternSet8[sub]);
            else if (index == 8)
                activity.puzzleView.setBackgroundResource(patternSet9[sub]);
            else if (index == 9)
                activity.puzzleView.setBackgroundResource(patternSet10[sub]);
            else if (index == 10)
                activity.puzzleView.setBackgroundResource(patternSet11[sub]);
            else if (index == 11)
                activity.puzzleView.setBackgroundResource(patternSet12[sub]);
            else if (index == 12)
                activity.puzzleView.setBackgroundResource(patternSet13[sub]);

        } catch (Throwable ignored) {
        }
    }

    /**
     * 设置当前功能模式，控制各个管理器的可见性
     *
     * @param index 功能模式
     */
    public void selectCategory(int index) {

        // 0 does nothing. 1 sets a white background. Neither touches mode. 2 opens the palette.
        // Any other value opens the tiles of group index - 3, for example index 3 gives group 0
        // and index 15 gives group 12.
        switch (index) {

            case 0:
                break;
            case 1: {

                // Applies white at once and leaves the views and mode as they are.
                activity.puzzleView.setBackgroundColor(Color.WHITE);
                break;
            }
            case 2://调色板模式
            {

                // The palette replaces both lists. listBackground is not changed here, so it stays
                // as the last pattern category or closePanel left it.
                groupList.setVisibility(View.GONE);
                tileList.setVisibility(View.GONE);
                colorPanel.paletteContainer.setVisibility(View.VISIBLE);
                tileList.removeAllViews();
                mode = index;

                break;
            }
            default: {

                // Hides the group list and palette, and swaps in a fresh adapter for group index -
                // 3. Moving from one group to another therefore replaces the tiles instead of
                // adding to them.
                groupList.setVisibility(View.GONE);
                colorPanel.paletteContainer.setVisibility(View.GONE);
                tileList.removeAllViews();
                mode = index;

                tileList.setVisibility(View.VISIBLE);
                tileList.setAdapter(new EditBgGroupAltAdapter(this, index - 3));
                tileList.setVisibility(View.VISIBLE);
                listBackground.setVisibility(View.VISIBLE);
                break;
            }
        }
    }


    /**
     * Returns 1 when it closed the palette or a tile list and 0 when nothing was open, so a caller
     * can tell whether anything was closed; both buttons ignore the value. Confirm does the same
     * as close because every choice is applied to puzzleView as soon as it is made.
     */
    public int closePanel() {

        if (mode >= 0) {
            mode = -1;

            // Restores the resting layout: the group list is shown, the tiles are removed, and the
            // tile list, palette and listBackground are hidden.
            groupList.setVisibility(View.VISIBLE);
            tileList.removeAllViews();
            colorPanel.paletteContainer.setVisibility(View.GONE);
            listBackground.setVisibility(View.GONE);
            tileList.setVisibility(View.GONE);

            return 1;

        }

        return 0;
    }

    public void bindViews(View root) {
        rootView = root;

        groupList = rootView.findViewById(R.id.bgviewtp_list);
        listBackground = rootView.findViewById(R.id.bgview_listbg);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        groupList.setHasFixedSize(true);


        closeButton = rootView.findViewById(R.id.bgview_list_x);
        confirmButton = rootView.findViewById(R.id.bgview_list_g);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePanel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePanel();
            }
        });


        // Both lists scroll horizontally.
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(activity);

        groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupList.setLayoutManager(groupLayoutManager);

        // BackgroundAdapter receives this panel and is set on groupList before the list is made
        // visible.
        groupAdapter = new BackgroundAdapter(this);

        groupList.setAdapter(groupAdapter);

        groupList.setVisibility(View.VISIBLE);
        final LinearLayoutManager tileLayoutManager = new LinearLayoutManager(activity);

        tileLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // tileList is only found here. selectCategory and closePanel dereference it, so they must
        // not run before bindViews.
        tileList = rootView.findViewById(R.id.bgview_list);
        tileList.setLayoutManager(tileLayoutManager);
        // The ColorPicker is built last. selectCategory and closePanel read
        // colorPanel.paletteContainer, so they also depend on bindViews having run.
        colorPanel = new ColorPicker(rootView, this);
    }


    /**
     * The ColorPicker built in bindViews receives this panel, which implements its
     * OnColorSelectListener. The color is applied as a resource, unlike the Color.WHITE value that
     * selectCategory(1) sets.
     */
    @Override
    public void onColorSelected(int colorIndex) {
        // The paintColorResIds entry is passed to setBackgroundResource. An out-of-range
        // colorIndex throws here, unlike setPatternBackground.
        activity.puzzleView.setBackgroundResource(ColorPicker.paintColorResIds[colorIndex]);
    }


}
