/*
 * Shows a fixed strip of sixteen background categories, each a thumbnail with a localized name,
 * and reports the tapped category's position to a BackgroundPanel. Two parallel arrays are read at
 * the same position, and one shared click listener recovers that position from the icon's tag.
 */
package app.edit.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.BackgroundPanel;
import com.ralvivex.app.edit.R;

public class EditBgTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Its length sets the item count, so nameIds needs at least as many entries; both hold 16, and
     * position 3 pairs edit_bg_1 with editbgname_4.
     */
    public int[] imageIds = {
            R.drawable.edit_bg_a, R.drawable.edit_bg_b, R.drawable.edit_bg_c, R.drawable.edit_bg_1, R.drawable.edit_bg_2, R.drawable.edit_bg_3, R.drawable.edit_bg_4, R.drawable.edit_bg_5,
            R.drawable.edit_bg_6, R.drawable.edit_bg_7, R.drawable.edit_bg_8, R.drawable.edit_bg_9, R.drawable.edit_bg_10, R.drawable.edit_bg_11, R.drawable.edit_bg_12, R.drawable.edit_bg_13
    };

    public int[] nameIds = {
            R.string.editbgname_1, R.string.editbgname_2, R.string.editbgname_3, R.string.editbgname_4, R.string.editbgname_5, R.string.editbgname_6, R.string.editbgname_7, R.string.editbgname_8,
            R.string.editbgname_9, R.string.editbgname_10, R.string.editbgname_11, R.string.editbgname_12, R.string.editbgname_13, R.string.editbgname_14, R.string.editbgname_15, R.string.editbgname_16
    };

    public BackgroundPanel listener;

    public TypeClickListener clickListener = new TypeClickListener();
    public EditBgTypeAdapter(BackgroundPanel listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bgview_type_item, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder viewHolder = (TypeViewHolder) holder;
        int resId = imageIds[position];
        // The tag lets the single shared listener know which category was tapped; it is reset on
        // each bind because holders are recycled.
        viewHolder.icon.setTag(position);
        viewHolder.icon.setImageResource(resId);
        viewHolder.icon.setOnClickListener(clickListener);
        // Passing an int makes setText look up a string resource, so the name follows the app's
        // current locale.
        viewHolder.label.setText(nameIds[position]);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;

        /**
         * The type row layout must define the androidx.core icon and text ids, or these lookups
         * return null and binding throws.
         */
        public TypeViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(androidx.core.R.id.icon);
            label = (TextView) itemView.findViewById(androidx.core.R.id.text);
        }
    }

    public final class TypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            // Passes the 0-based position unchanged, so the first thumbnail sends 0 and the last
            // sends 15.
            listener.selectCategory(position);
        }
    }
}
