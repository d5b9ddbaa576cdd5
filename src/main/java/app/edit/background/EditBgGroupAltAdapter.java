/*
 * Lists the thumbnails of one background group in a RecyclerView and sends the tapped entry to a
 * PuzzleBackgroundPanel. The integer type given at construction fixes, once, which static drawable
 * table and caption prefix the adapter reads, and nothing later changes them. Binding writes each
 * row's position into its icon's tag, and the single click listener shared by all rows reads that
 * tag back and pairs it with the stored type. A type that matches no branch yields an empty list.
 */
package app.edit.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.PuzzleBackgroundPanel;
import com.ralvivex.app.edit.R;

/**
 * Shows the same grouped backgrounds as EditBgGroupAdapter, but reports taps through
 * PuzzleBackgroundPanel. The tables, prefixes and binding here must stay in step with that
 * adapter, or the same type and position will show different images in the two lists.
 */
public class EditBgGroupAltAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Thirteen drawable tables, selected by type 0 to 12 in order. Each table's length becomes the
     * row count and each entry's index becomes the position sent on tap, so changing the order of
     * entries changes what a stored position refers to. Lengths vary between 8 (group12Ids) and 23
     * (this table).
     */
    public static final int[] group1Ids = {
            R.drawable.edit_bg_1_1, R.drawable.edit_bg_1_2, R.drawable.edit_bg_1_3, R.drawable.edit_bg_1_4, R.drawable.edit_bg_1_5, R.drawable.edit_bg_1_6, R.drawable.edit_bg_1_7, R.drawable.edit_bg_1_8, R.drawable.edit_bg_1_9, R.drawable.edit_bg_1_10,
            R.drawable.edit_bg_1_11, R.drawable.edit_bg_1_12, R.drawable.edit_bg_1_13, R.drawable.edit_bg_1_14, R.drawable.edit_bg_1_15, R.drawable.edit_bg_1_16, R.drawable.edit_bg_1_17, R.drawable.edit_bg_1_18, R.drawable.edit_bg_1_19, R.drawable.edit_bg_1_20,
            R.drawable.edit_bg_1_21, R.drawable.edit_bg_1_22, R.drawable.edit_bg_1_23
    };
    public static final int[] group2Ids = {
            R.drawable.edit_bg_2_1, R.drawable.edit_bg_2_2, R.drawable.edit_bg_2_3, R.drawable.edit_bg_2_4, R.drawable.edit_bg_2_5, R.drawable.edit_bg_2_6, R.drawable.edit_bg_2_7, R.drawable.edit_bg_2_8, R.drawable.edit_bg_2_9, R.drawable.edit_bg_2_10,
            R.drawable.edit_bg_2_11, R.drawable.edit_bg_2_12
    };
    public static final int[] group3Ids = {
            R.drawable.edit_bg_3_1, R.drawable.edit_bg_3_2, R.drawable.edit_bg_3_3, R.drawable.edit_bg_3_4, R.drawable.edit_bg_3_5, R.drawable.edit_bg_3_6, R.drawable.edit_bg_3_7, R.drawable.edit_bg_3_8, R.drawable.edit_bg_3_9, R.drawable.edit_bg_3_10,
            R.drawable.edit_bg_3_11, R.drawable.edit_bg_3_12
    };
    public static final int[] group4Ids = {
            R.drawable.edit_bg_4_1, R.drawable.edit_bg_4_2, R.drawable.edit_bg_4_3, R.drawable.edit_bg_4_4, R.drawable.edit_bg_4_5, R.drawable.edit_bg_4_6, R.drawable.edit_bg_4_7, R.drawable.edit_bg_4_8, R.drawable.edit_bg_4_9, R.drawable.edit_bg_4_10,
            R.drawable.edit_bg_4_11
    };
    public static final int[] group5Ids = {
            R.drawable.edit_bg_5_1, R.drawable.edit_bg_5_2, R.drawable.edit_bg_5_3, R.drawable.edit_bg_5_4, R.drawable.edit_bg_5_5, R.drawable.edit_bg_5_6, R.drawable.edit_bg_5_7, R.drawable.edit_bg_5_8, R.drawable.edit_bg_5_9, R.drawable.edit_bg_5_10,
            R.drawable.edit_bg_5_11, R.drawable.edit_bg_5_12, R.drawable.edit_bg_5_13, R.drawable.edit_bg_5_14, R.drawable.edit_bg_5_15, R.drawable.edit_bg_5_16, R.drawable.edit_bg_5_17, R.drawable.edit_bg_5_18, R.drawable.edit_bg_5_19, R.drawable.edit_bg_5_20,
            R.drawable.edit_bg_5_21, R.drawable.edit_bg_5_22
    };
    public static final int[] group6Ids = {
            R.drawable.edit_bg_6_1, R.drawable.edit_bg_6_2, R.drawable.edit_bg_6_3, R.drawable.edit_bg_6_4, R.drawable.edit_bg_6_5, R.drawable.edit_bg_6_6, R.drawable.edit_bg_6_7, R.drawable.edit_bg_6_8, R.drawable.edit_bg_6_9, R.drawable.edit_bg_6_10,
            R.drawable.edit_bg_6_11, R.drawable.edit_bg_6_12
    };
    public static final int[] group7Ids = {
            R.drawable.edit_bg_7_1, R.drawable.edit_bg_7_2, R.drawable.edit_bg_7_3, R.drawable.edit_bg_7_4, R.drawable.edit_bg_7_5, R.drawable.edit_bg_7_6, R.drawable.edit_bg_7_7, R.drawable.edit_bg_7_8, R.drawable.edit_bg_7_9, R.drawable.edit_bg_7_10,
            R.drawable.edit_bg_7_11, R.drawable.edit_bg_7_12
    };
    public static final int[] group8Ids = {
            R.drawable.edit_bg_8_1, R.drawable.edit_bg_8_2, R.drawable.edit_bg_8_3, R.drawable.edit_bg_8_4, R.drawable.edit_bg_8_5, R.drawable.edit_bg_8_6, R.drawable.edit_bg_8_7, R.drawable.edit_bg_8_8, R.drawable.edit_bg_8_9, R.drawable.edit_bg_8_10,
            R.drawable.edit_bg_8_11, R.drawable.edit_bg_8_12
    };
    public static final int[] group9Ids = {
            R.drawable.edit_bg_9_1, R.drawable.edit_bg_9_2, R.drawable.edit_bg_9_3, R.drawable.edit_bg_9_4, R.drawable.edit_bg_9_5, R.drawable.edit_bg_9_6, R.drawable.edit_bg_9_7, R.drawable.edit_bg_9_8, R.drawable.edit_bg_9_9, R.drawable.edit_bg_9_10,
            R.drawable.edit_bg_9_11, R.drawable.edit_bg_9_12
    };
    public static final int[] group10Ids = {
            R.drawable.edit_bg_10_1, R.drawable.edit_bg_10_2, R.drawable.edit_bg_10_3, R.drawable.edit_bg_10_4, R.drawable.edit_bg_10_5, R.drawable.edit_bg_10_6, R.drawable.edit_bg_10_7, R.drawable.edit_bg_10_8, R.drawable.edit_bg_10_9, R.drawable.edit_bg_10_10,
            R.drawable.edit_bg_10_11, R.drawable.edit_bg_10_12
    };
    public static final int[] group11Ids = {
            R.drawable.edit_bg_11_1, R.drawable.edit_bg_11_2, R.drawable.edit_bg_11_3, R.drawable.edit_bg_11_4, R.drawable.edit_bg_11_5, R.drawable.edit_bg_11_6, R.drawable.edit_bg_11_7, R.drawable.edit_bg_11_8, R.drawable.edit_bg_11_9, R.drawable.edit_bg_11_10,
            R.drawable.edit_bg_11_11, R.drawable.edit_bg_11_12
    };
    public static final int[] group12Ids = {
            R.drawable.edit_bg_12_1, R.drawable.edit_bg_12_2, R.drawable.edit_bg_12_3, R.drawable.edit_bg_12_4, R.drawable.edit_bg_12_5, R.drawable.edit_bg_12_6, R.drawable.edit_bg_12_7, R.drawable.edit_bg_12_8
    };
    public static final int[] group13Ids = {
            R.drawable.edit_bg_13_1, R.drawable.edit_bg_13_2, R.drawable.edit_bg_13_3, R.drawable.edit_bg_13_4, R.drawable.edit_bg_13_5, R.drawable.edit_bg_13_6, R.drawable.edit_bg_13_7, R.drawable.edit_bg_13_8, R.drawable.edit_bg_13_9, R.drawable.edit_bg_13_10,
            R.drawable.edit_bg_13_11, R.drawable.edit_bg_13_12, R.drawable.edit_bg_13_13, R.drawable.edit_bg_13_14, R.drawable.edit_bg_13_15
    };

    /**
     * Caption prefixes, matched to the tables by the same type index and shown before the 1-based
     * row number. Several letters occur twice, so the caption text does not uniquely name a group.
     */
    public final String codeSlot1 = "G";
    public final String codeSlot2 = "T";
    public final String codeSlot3 = "L";
    public final String codeSlot4 = "E";
    public final String codeSlot5 = "E";
    public final String codeSlot6 = "D";
    public final String codeSlot7 = "P";
    public final String codeSlot8 = "O";
    public final String codeSlot9 = "A";
    public final String codeSlot10 = "A";
    public final String codeSlot11 = "H";
    public final String codeSlot12 = "T";
    public final String codeSlot13 = "X";

    /**
     * Panel that receives every tap; assigned in the constructor and dereferenced on each click.
     */
    public PuzzleBackgroundPanel listener;

    /**
     * Empty defaults: if the constructor's chain matches nothing, the adapter reports zero rows
     * and never indexes into a table.
     */
    public int[] currentIds = new int[0];
    public String label = "";

    /**
     * Created once per adapter and attached to every bound icon; it holds no row state itself.
     */
    public BgClickListener clickListener = new BgClickListener();

    /**
     * The group index handed back to the panel with each tap. Do not confuse it with the per-row
     * view type, which is a separate constant.
     */
    public int viewType;

    /**
     * Picks the table and prefix by comparing type against 0 to 12 in sequence. For instance, type
     * 12 selects group13Ids, giving 15 rows captioned from codeSlot13.
     */
    public EditBgGroupAltAdapter(PuzzleBackgroundPanel listener, int type) {
        this.viewType = type;
        if (viewType == 0) {
            currentIds = group1Ids;
            label = codeSlot1;
        } else if (viewType == 1) {
            currentIds = group2Ids;
            label = codeSlot2;
        } else if (viewType == 2) {
            currentIds = group3Ids;
            label = codeSlot3;
        } else if (viewType == 3) {
            currentIds = group4Ids;
            label = codeSlot4;
        } else if (viewType == 4) {
            currentIds = group5Ids;
            label = codeSlot5;
        } else if (viewType == 5) {
            currentIds = group6Ids;
            label = codeSlot6;
        } else if (viewType == 6) {
            currentIds = group7Ids;
            label = codeSlot7;
        } else if (viewType == 7) {
            currentIds = group8Ids;
            label = codeSlot8;
        } else if (viewType == 8) {
            currentIds = group9Ids;
            label = codeSlot9;
        } else if (viewType == 9) {
            currentIds = group10Ids;
            label = codeSlot10;
        } else if (viewType == 10) {
            currentIds = group11Ids;
            label = codeSlot11;
        } else if (viewType == 11) {
            currentIds = group12Ids;
            label = codeSlot12;
        } else if (viewType == 12) {
            currentIds = group13Ids;
            label = codeSlot13;
        }
        this.listener = listener;
    }

    /**
     * Row count comes straight from the selected table, so an unmatched type gives 0.
     */
    @Override
    public int getItemCount() {
        return currentIds.length;
    }

    /**
     * All rows share one layout, so the value is a fixed constant that only RecyclerView compares.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * This viewType parameter hides the field of the same name and receives the constant above,
     * not the group index. attachToRoot is false because RecyclerView adds the row to its parent
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bgview_item, parent, false);
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast, since onCreateViewHolder creates only BgViewHolder.
        BgViewHolder viewHolder = (BgViewHolder) holder;
        int resId = currentIds[position];
        // Recycled holders are rebound to new positions, so the tag must be set on every bind for
        // the shared listener to report the right row.
        viewHolder.icon.setTag(position);
        viewHolder.icon.setImageResource(resId);
        viewHolder.icon.setOnClickListener(clickListener);
        // Prefix followed by position plus one: type 2 at position 0 shows L1.
        viewHolder.label.setText(label + String.valueOf(position + 1));
    }

    /**
     * Looks up the icon and caption by the androidx.core icon and text ids, which the row layout
     * must define for binding to work.
     */
    public class BgViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;

        public BgViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(androidx.core.R.id.icon);
            label = (TextView) itemView.findViewById(androidx.core.R.id.text);
        }
    }

    /**
     * Converts a tap into a panel call carrying the group type and the tapped row's 0-based
     * position.
     */
    public final class BgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The position was boxed into the tag during binding, which always happens before this
            // listener is attached, so unboxing it here has a value to read.
            final int position = (int) v.getTag();
            // For type 5 and the first thumbnail this calls setPatternBackground(5, 0).
            listener.setPatternBackground(viewType, position);
        }
    }
}
