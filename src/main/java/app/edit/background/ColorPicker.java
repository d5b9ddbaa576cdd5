/*
 * Turns a set of swatch views found under a root view into a single-choice color picker that marks
 * the chosen swatch by lifting it 10 above its resting position. The constructor finds the
 * swatches and attaches click handlers. A tap posts work to the main thread that lowers the
 * previous swatch, lifts the tapped one, records its index and reports it to the optional
 * listener. The index is a position in paintColorViewIds, and paintColorResIds has the same 51
 * entries in the same order.
 */
package app.edit.background;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralvivex.app.edit.R;

import java.util.ArrayList;

import anim.ViewAnimator;

public class ColorPicker {

	/**
	 * Receives the swatch index, from 0 to 50, after the animations for it have been started.
	 */
	public  interface OnColorSelectListener {
		void onColorSelected(int index);
	}

	private View rootView = null;
	public View paletteContainer = null;
	private OnColorSelectListener listener = null;

	private ArrayList<View> colorViews = new ArrayList<View>();
	/**
	 * Index of the lifted swatch; starts at 0 because setup lifts the first swatch.
	 */
	private int selectedIndex = 0;
	/**
	 * Resting Y of the first swatch, read once in setup and used as the rest height for every
	 * swatch.
	 */
	private int baseY = 0;

	private final static int[] paintColorViewIds = {
			R.id.paint_color_1, R.id.paint_color_2, R.id.paint_color_3,
			R.id.paint_color_4, R.id.paint_color_5, R.id.paint_color_6,
			R.id.paint_color_7, R.id.paint_color_8, R.id.paint_color_9,
			R.id.paint_color_10, R.id.paint_color_11, R.id.paint_color_12,
			R.id.paint_color_13, R.id.paint_color_14, R.id.paint_color_15,
			R.id.paint_color_16, R.id.paint_color_17, R.id.paint_color_18,
			R.id.paint_color_19, R.id.paint_color_20, R.id.paint_color_21,
			R.id.paint_color_22, R.id.paint_color_23, R.id.paint_color_24,
			R.id.paint_color_25, R.id.paint_color_26, R.id.paint_color_27,
			R.id.paint_color_28, R.id.paint_color_29, R.id.paint_color_30,
			R.id.paint_color_31, R.id.paint_color_32, R.id.paint_color_33,
			R.id.paint_color_34, R.id.paint_color_35, R.id.paint_color_36,
			R.id.paint_color_37, R.id.paint_color_38, R.id.paint_color_39,
			R.id.paint_color_40, R.id.paint_color_41, R.id.paint_color_42,
			R.id.paint_color_43, R.id.paint_color_44, R.id.paint_color_45,
			R.id.paint_color_46, R.id.paint_color_47, R.id.paint_color_48,
			R.id.paint_color_49, R.id.paint_color_50, R.id.paint_color_51,
			};

	/**
	 * Public so callers can turn a reported index into a color resource; it holds as many entries
	 * as paintColorViewIds.
	 */
	public final static int[] paintColorResIds = {
			R.color.paintColor1, R.color.paintColor2, R.color.paintColor3,
			R.color.paintColor4, R.color.paintColor5, R.color.paintColor6,
			R.color.paintColor7, R.color.paintColor8, R.color.paintColor9,
			R.color.paintColor10, R.color.paintColor11, R.color.paintColor12,
			R.color.paintColor13, R.color.paintColor14, R.color.paintColor15,
			R.color.paintColor16, R.color.paintColor17, R.color.paintColor18,
			R.color.paintColor19, R.color.paintColor20, R.color.paintColor21,
			R.color.paintColor22, R.color.paintColor23, R.color.paintColor24,
			R.color.paintColor25, R.color.paintColor26, R.color.paintColor27,
			R.color.paintColor28, R.color.paintColor29, R.color.paintColor30,
			R.color.paintColor31, R.color.paintColor32, R.color.paintColor33,
			R.color.paintColor34, R.color.paintColor35, R.color.paintColor36,
			R.color.paintColor37, R.color.paintColor38, R.color.paintColor39,
			R.color.paintColor40, R.color.paintColor41, R.color.paintColor42,
			R.color.paintColor43, R.color.paintColor44, R.color.paintColor45,
			R.color.paintColor46, R.color.paintColor47, R.color.paintColor48,
			R.color.paintColor49, R.color.paintColor50, R.color.paintColor51,
	};



	/**
	 * setup runs immediately, so rootView must already contain the palette container and every
	 * swatch id, or the first setTag on a missing view fails.
	 */
	public ColorPicker(View rootView, OnColorSelectListener listener) {
		super();
		this.rootView = rootView;
		this.listener = listener;
		setup();
	}

	private void setup() {

		paletteContainer = rootView.findViewById(R.id.edit_paincolorbg);
		for (int i = 0; i < paintColorViewIds.length; i++) {
			// Each view is added at its array position, so colorViews.get(i) matches
			// paintColorViewIds[i], and the tag i lets the click handler recover the index.
			colorViews.add(i, rootView.findViewById(paintColorViewIds[i]));
			colorViews.get(i).setTag(i);
			colorViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int newSelectIndex = (Integer) (v.getTag());
					selectColor(newSelectIndex);
				}
			});
		}
		// Every later lift and drop is measured from this single value, whichever swatch moves.
		baseY = (int) colorViews.get(0).getY();

		// lift the initially selected color
		ViewAnimator.animate(colorViews.get(0)).dp()
				.translate(baseY, baseY - 10).setDuration(500).start();
	}

	/**
	 * Posting to the main looper defers the change to a later message, so it runs on the UI thread
	 * even when called elsewhere, and selectedIndex is only written there. Example: with swatch 0
	 * lifted, a tap on swatch 3 moves 0 from baseY - 10 to baseY, lifts 3 to baseY - 10, sets
	 * selectedIndex to 3 and reports 3. A tap on the swatch that is already selected drops and
	 * lifts that same view.
	 */
	private void selectColor(final int index) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ViewAnimator.animate(colorViews.get(selectedIndex)).dp()
						.translate(baseY - 10, baseY).setDuration(500).start();
				ViewAnimator.animate(colorViews.get(index)).dp()
						.translate(baseY, baseY - 10).setDuration(500).start();
				selectedIndex = index;
				// The listener is optional; without one the selection still animates and is
				// recorded.
				if (listener != null) {
					listener.onColorSelected(selectedIndex);
				}
			}
		});
	}
}
