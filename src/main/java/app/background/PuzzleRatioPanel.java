/*
 * Runs a ten-button aspect-ratio picker for the puzzle screen. Choosing a ratio stores only its
 * index on the activity's SquarePuzzleView and requests a new layout, leaving the size calculation
 * to that view. The three static arrays are parallel by button position. Close and confirm both
 * call activity.showPanel(1), so closing keeps whatever ratio was last chosen. create sets
 * activity before bindViews, since the listeners and applyRatio read it.
 */
package app.background;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.beldarex.puzzle.SquarePuzzleView;
import com.ralvivex.app.edit.ProcessActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;

public class PuzzleRatioPanel {

	public static final int[] scaleIds = new int[] { R.id.scale_1,
			R.id.scale_2, R.id.scale_3, R.id.scale_4, R.id.scale_5,
			R.id.scale_6, R.id.scale_7, R.id.scale_8, R.id.scale_9,
			R.id.scale_10 };
	public static final int[] ratioIcons = new int[] { R.drawable.ratio_1_1,
			R.drawable.ratio_4_5, R.drawable.ratio_5_4, R.drawable.ratio_3_4,
			R.drawable.ratio_4_3, R.drawable.ratio_2_3, R.drawable.ratio_3_2,
			R.drawable.ratio_9_16, R.drawable.ratio_16_9, R.drawable.ratio_1_2, };
	public static final int[] ratioIconsSelected = new int[] {
			R.drawable.ratio_1_1_click, R.drawable.ratio_4_5_click,
			R.drawable.ratio_5_4_click, R.drawable.ratio_3_4_click,
			R.drawable.ratio_4_3_click, R.drawable.ratio_2_3_click,
			R.drawable.ratio_3_2_click, R.drawable.ratio_9_16_click,
			R.drawable.ratio_16_9_click, R.drawable.ratio_1_2_click };
	public View rootView;

	public ImageView closeButton;
	public ImageView confirmButton;
	public ProcessActivity activity = null;
	public ArrayList<ImageView> scaleButtons = new ArrayList<ImageView>();
	public int selectedIndex = 0;

	public void closePanel() {
		// Does the same as confirmPanel; the puzzle view's ratioIndex is not restored.
		activity.showPanel(1);
	}

	public static PuzzleRatioPanel create(View mainView, ProcessActivity activity) {
		PuzzleRatioPanel ratioPanel = new PuzzleRatioPanel();
		ratioPanel.activity = activity;
		ratioPanel.bindViews(mainView);
		return ratioPanel;
	}

	public void bindViews(View mainView) {
		rootView = mainView;
		closeButton = (ImageView) rootView.findViewById(R.id.edit_x);
		confirmButton = (ImageView) rootView.findViewById(R.id.edit_g);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePanel();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmPanel();
			}
		});
		for (int i = 0; i < scaleIds.length; i++) {
			scaleButtons.add(i, (ImageView) rootView.findViewById(scaleIds[i]));
			final int position = i;
			scaleButtons.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					applyRatio(position);
				}
			});
		}
	}

	public void confirmPanel() {
		activity.showPanel(1);
	}

	public final void applyRatio(int position) {
		// On the first call selectedIndex is 0, so button 0's normal icon is set before the new
		// one is highlighted.
		scaleButtons.get(selectedIndex).setImageResource(
				ratioIcons[selectedIndex]);
		scaleButtons.get(position).setImageResource(
				ratioIconsSelected[position]);
		selectedIndex = position;
		SquarePuzzleView puzzleView = activity.puzzleView;
		puzzleView.ratioIndex = position;
		// Forces a new measure pass so the puzzle view can size itself from ratioIndex; without
		// it, the change would wait for some other layout.
		puzzleView.requestLayout();
	}
}
