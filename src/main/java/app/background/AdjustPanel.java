/*
 * Drives an image adjustment panel of twelve selectable items that share one seek bar. create sets
 * the activity, then bind looks up each item's icon and label, wires the click listeners and
 * highlights item 0. A tap on an item goes through select, which moves the highlight, records
 * selectedIndex and resets the bar to that item's default. Only drags made by the user reach the
 * filter code in onProgressChanged, which maps progress 0 to 100 to a float for the selected
 * item's filter and applies it to the activity's current bitmap and main image.
 */
package app.background;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

import filter.ImageFilters;

import java.util.ArrayList;

/**
 * Adjust panel.
 */
public class AdjustPanel implements SeekBar.OnSeekBarChangeListener {
    /**
     * The five arrays are parallel and indexed by item position 0 to 11. They must keep the same
     * length, because bind loops over itemIds.length and indexes the others with the same i.
     */
    public static final int[] itemIds = {R.id.adjust_1, R.id.adjust_2, R.id.adjust_3, R.id.adjust_4,
                                        R.id.adjust_5, R.id.adjust_6, R.id.adjust_7, R.id.adjust_8,
                                        R.id.adjust_9, R.id.adjust_10, R.id.adjust_11, R.id.adjust_12};

    /**
     * Icon views inside each item, stored in iconViews at the same index in bind.
     */
    public static final int[] buttonIds = {R.id.adjust_btn_1, R.id.adjust_btn_2, R.id.adjust_btn_3,
                                            R.id.adjust_btn_4, R.id.adjust_btn_5, R.id.adjust_btn_6,
                                            R.id.adjust_btn_7, R.id.adjust_btn_8, R.id.adjust_btn_9,
                                            R.id.adjust_btn_10, R.id.adjust_btn_11, R.id.adjust_btn_12};

    /**
     * Label views, stored in labelViews; their text color marks which item is selected.
     */
    public static final int[] labelIds = {R.id.adjust_txt_1, R.id.adjust_txt_2, R.id.adjust_txt_3,
                                            R.id.adjust_txt_4, R.id.adjust_txt_5, R.id.adjust_txt_6,
                                            R.id.adjust_txt_7, R.id.adjust_txt_8, R.id.adjust_txt_9, 
                                            R.id.adjust_txt_10, R.id.adjust_txt_11, R.id.adjust_txt_12};

    /**
     * Icon shown for an item that is not selected; select puts this back on the item it leaves.
     */
    public static final int[] iconIds = {R.drawable.adj_1, R.drawable.adj_2, R.drawable.adj_3,
                                          R.drawable.adj_4, R.drawable.adj_5, R.drawable.adj_6,
                                            R.drawable.adj_7, R.drawable.adj_8, R.drawable.adj_9, 
                                            R.drawable.adj_10, R.drawable.adj_11, R.drawable.adj_12};

    /**
     * Icon shown for the selected item.
     */
    public static final int[] selectedIconIds = {R.drawable.adj_1cl, R.drawable.adj_2cl, R.drawable.adj_3cl,
                                                R.drawable.adj_4cl, R.drawable.adj_5cl, R.drawable.adj_6cl,
                                                R.drawable.adj_7cl, R.drawable.adj_8cl, R.drawable.adj_9cl, 
                                                R.drawable.adj_10cl, R.drawable.adj_11cl, R.drawable.adj_12cl};

    /**
     * Set by create before bind runs; the close and confirm buttons, showMainPanel and every
     * filter call read it.
     */
    public EditImageActivity activity = null;
    public View rootView;

    public ImageView closeButton;
    public ImageView confirmButton;

    public SeekBar seekBar;
    public ArrayList<ImageView> iconViews = new ArrayList<>();
    public ArrayList<TextView> labelViews = new ArrayList<>();

    /**
     * Index into the parallel arrays of the highlighted item; onProgressChanged uses it to pick
     * the filter.
     */
    public int selectedIndex = 0;

    /**
     * Bar position set each time an item is selected: 50 for items 0 to 3 and 5 to 7, and 0 for
     * the rest. The value last dragged to is not kept, so selecting an item again shows its
     * default.
     */
    public int[] defaultProgress = {50, 50, 50, 50, 0, 50, 50, 50, 0, 0, 0, 0};

    public static void selectItem(AdjustPanel adjustPanel, int position) {
        adjustPanel.select(position);
    }

    /**
     * The activity is assigned before bind because the listeners that bind installs use it.
     */
    public static AdjustPanel create(View rootView,EditImageActivity activity) {

        AdjustPanel adjustPanel = new AdjustPanel();
        adjustPanel.activity = activity;
        adjustPanel.bind(rootView);

        return adjustPanel;
    }

    /**
     * Bind panel to its view.
     */
    public void bind(View rootView) {

        this.rootView = rootView;

        seekBar = (SeekBar) rootView.findViewById(R.id.timeline);
        seekBar.setOnSeekBarChangeListener(this);

        // The lists start empty, so add(i, ...) puts each view at index i, in step with the
        // arrays.
        for (int i = 0; i < itemIds.length; i++) {
            // A final copy of i, so each listener selects its own item.
            final int index = i;
            this.rootView.findViewById(itemIds[i]).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectItem(AdjustPanel.this, index);
                        }
                    });
            iconViews.add(i, (ImageView) this.rootView.findViewById(buttonIds[i]));
            labelViews.add(i, (TextView) this.rootView.findViewById(labelIds[i]));
        }

        // Item 0 is highlighted here directly rather than through select, because selectedIndex
        // already starts at 0 and no other item is highlighted yet.
        iconViews.get(0).setImageResource(selectedIconIds[0]);
        labelViews.get(0).setTextColor(Color.parseColor("#F1553f"));
        // A setProgress call from code reports fromUser as false, so no filter is applied here.
        seekBar.setProgress(defaultProgress[selectedIndex]);

        closeButton = (ImageView)this.rootView.findViewById(R.id.edit_x);
        // Close and confirm both hand control to the activity's onBackPressed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        confirmButton = (ImageView)this.rootView.findViewById(R.id.edit_g);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public final void select(int position) {
        // The old item is cleared before the new one is marked, so when position equals
        // selectedIndex the item still ends up highlighted. A position outside 0 to 11 throws from
        // ArrayList.get.
        labelViews.get(selectedIndex).setTextColor(Color.parseColor("#999999"));
        iconViews.get(selectedIndex).setImageResource(iconIds[selectedIndex]);

        iconViews.get(position).setImageResource(selectedIconIds[position]);
        labelViews.get(position).setTextColor(Color.parseColor("#F1553f"));

        selectedIndex = position;
        // Resetting the bar applies no filter, because onProgressChanged ignores changes that do
        // not come from the user.
        seekBar.setProgress(defaultProgress[selectedIndex]);
    }

    /**
     * Return to main panel.
     */
    public void showMainPanel() {
        // Mode is reset to PANEL_NONE before the adjust panel is hidden.
        activity.panelMode = EditImageActivity.PANEL_NONE;
        activity.adjustPanel.setVisibility(View.GONE);
        activity.bottomGallery.setVisibility(View.VISIBLE);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by code, such as the resets in bind and select.
        if (!fromUser) return;

        // A callback raised by this call carries fromUser as false and stops at the guard above.
        this.seekBar.setProgress(progress);
        // Apply the selected adjustment to the current bitmap
        if (selectedIndex == 0) {
            // Progress maps to the range -0.5 to 0.5: 0 gives -0.5, the default 50 gives 0.0 and
            // 100 gives 0.5. Subtracting the double 0.5 makes the result a double, which is why it
            // is cast to float.
            ImageFilters.applyBrightness(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f - 0.5)));
        } else if (selectedIndex == 1) {
            // Range 0.7 to 1.7; the default 50 gives 1.2.
            ImageFilters.applyContrast(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f + 0.7)));
        } else if (selectedIndex == 2) {
            ImageFilters.applySaturation(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f - 0.5)));
        } else if (selectedIndex == 3) {
            // Range 0.5 to 1.5; the default 50 gives 1.0.
            ImageFilters.applyExposure(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f + 0.5)));
        } else if (selectedIndex == 4) {
            // Items whose default is 0 pass progress / 100 directly, from 0.0 to 1.0.
            ImageFilters.applySharpen(activity, activity.mainImage, activity.currentBitmap, progress / 100.0f);
        } else if (selectedIndex == 5) {
            ImageFilters.applyWhiteBalance(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f + 0.5)));
        } else if (selectedIndex == 6) {
            ImageFilters.applyHue(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f - 0.5)));
        } else if (selectedIndex == 7) {
            // Uses the same offset as contrast: 0.7 to 1.7.
            ImageFilters.applyHighlight(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f + 0.7)));

        } else if (selectedIndex == 8) {
            ImageFilters.applyFade(activity, activity.mainImage, activity.currentBitmap, progress / 100.0f);
        } else if (selectedIndex == 9) {
            // The value is scaled and then offset: the default 0 gives 1.2, and 100 gives 0.5 +
            // 1.2 = 1.7.
            ImageFilters.applyHighlight(activity, activity.mainImage, activity.currentBitmap, ((float) (progress / 100.0f * 0.5 + 1.2)));
        } else if (selectedIndex == 10) {
            ImageFilters.applyNoise(activity, activity.mainImage, activity.currentBitmap, progress / 100.0f);
        } else if (selectedIndex == 11) {
            // A selectedIndex outside 0 to 11 matches no branch, and no filter runs.
            ImageFilters.applyGrain(activity, activity.mainImage, activity.currentBitmap, progress / 100.0f);
        } 

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // DO NOTHING
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // DO NOTHING
    }
}
