/*
 * Feeds a RecyclerView with a fixed list of background choices, each row showing a drawable and a
 * label taken from two parallel arrays by position. Rows are inflated from one layout and bound
 * with the image, the label and a position tag. A tap passes that position to the
 * PuzzleBackgroundPanel given at construction, through its selectCategory method.
 */
package app.edit.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivex.app.edit.R;

import app.background.PuzzleBackgroundPanel;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ItemClickListener clickListener = new ItemClickListener();
	private PuzzleBackgroundPanel listener;

	/**
	 * Drawables in display order. getItemCount uses this length, so backgroundNameIds needs at
	 * least as many entries; both arrays hold 16.
	 */
	private int[] backgroundResIds = {
			R.drawable.edit_bg_a,
			R.drawable.edit_bg_b,
			R.drawable.edit_bg_c,
			R.drawable.edit_bg_1,
			R.drawable.edit_bg_2,
			R.drawable.edit_bg_3,
			R.drawable.edit_bg_4,
			R.drawable.edit_bg_5,
			R.drawable.edit_bg_6,
			R.drawable.edit_bg_7,
			R.drawable.edit_bg_8,
			R.drawable.edit_bg_9,
			R.drawable.edit_bg_10,
			R.drawable.edit_bg_11,
			R.drawable.edit_bg_12,
			R.drawable.edit_bg_13,
	};

	private int[] backgroundNameIds = {
			R.string.editbgname_1,
			R.string.editbgname_2,
			R.string.editbgname_3,
			R.string.editbgname_4,
			R.string.editbgname_5,
			R.string.editbgname_6,
			R.string.editbgname_7,
			R.string.editbgname_8,
			R.string.editbgname_9,
			R.string.editbgname_10,
			R.string.editbgname_11,
			R.string.editbgname_12,
			R.string.editbgname_13,
			R.string.editbgname_14,
			R.string.editbgname_15,
			R.string.editbgname_16,

	};

	/**
	 * The panel must be non-null before any row is tapped, because the click handler calls it
	 * without a check.
	 */
	public BackgroundAdapter(PuzzleBackgroundPanel listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses the same layout, so one constant view type is enough; onCreateViewHolder
		// does not read the value.
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bgview_type_item, parent, false);
		return new BackgroundViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		BackgroundViewHolder h = (BackgroundViewHolder)holder;
		final int resId = backgroundResIds[position] ;
		// The tag carries the bound position to the single shared click listener. It is reset on
		// every bind, so a recycled view reports its current row.
		h.image.setTag(position);
		h.image.setImageResource(resId);
		h.image.setOnClickListener(clickListener);
		h.label.setText(backgroundNameIds[position]);
	}

	@Override
	public int getItemCount() {
		return backgroundResIds.length;
	}

	private final class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Reads back the tag set in onBindViewHolder; for example, a tap on the fourth row
			// sends 3.
			final int position = (Integer)view.getTag();
			listener.selectCategory(position);
		}
	}

	public class BackgroundViewHolder extends RecyclerView.ViewHolder {
		protected TextView label;
		protected ImageView image;

		public BackgroundViewHolder(View itemView) {
			super(itemView);
			// The row layout must use the androidx core ids text and icon, or these lookups return
			// null and binding fails.
			label = (TextView) itemView.findViewById(androidx.core.R.id.text);
			image = (ImageView)itemView.findViewById(androidx.core.R.id.icon);
		}
	}
}
