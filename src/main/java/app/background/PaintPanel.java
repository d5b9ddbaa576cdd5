/*
 * Controls the freehand drawing tool: brush size, eraser toggle and color, all sent to the
 * activity's shared CustomPaintView. bindViews takes paintView from activity.customPaintView, so
 * the activity must have created that view before create is called. Two tab views switch between
 * the size and mode strip and the ColorPicker palette. Close and confirm both go through
 * onBackPressed, and the mode button and five size icons come to onClick. The panel keeps
 * eraserMode and paintSize itself and starts at size 1. enterPaintMode and exitPaintMode turn
 * drawing on the paint view on and off, and exit also hands the screen back to the bottom gallery.
 */
package app.background;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.edit.background.ColorPicker;
import app.edit.background.ColorPicker.OnColorSelectListener;
import com.beldarex.edit.editimage.EditImageActivity;
import com.beldarex.edit.editimage.view.CustomPaintView;
import com.ralvivex.app.edit.R;
import utils.DensityUtils;

public class PaintPanel implements OnClickListener, OnColorSelectListener {

	public CustomPaintView paintView;

	public View paintModeBg;
	public ImageView paintModeButton;
	public ImageView sizeIcon1;
	public ImageView sizeIcon2;
	public ImageView sizeIcon3;
	public ImageView sizeIcon4;
	public ImageView sizeIcon5;
	public ImageView closeButton;
	public ColorPicker colorPanel;
	public ImageView confirmButton;

	public View rootView;
	public EditImageActivity activity = null;
	/**
	 * Mirrors the last value sent to paintView.setEraser; toggleEraser flips both together.
	 */
	public boolean eraserMode = false;
	/**
	 * Values 1..5 map to brush widths of 8, 16, 24, 32 and 40 dp in selectPaintSize.
	 */
	public int paintSize = 1;

	public final void resetColorScroll() {
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
	}

	public static PaintPanel create(View mainView, EditImageActivity activity) {
		PaintPanel paintPanel = new PaintPanel();
		paintPanel.activity = activity;
		paintPanel.bindViews(mainView);
		return paintPanel;
	}

	public void bindViews(View mainView) {
		rootView = mainView;
		paintView = activity.customPaintView;
		// Looked up through the activity rather than rootView, so this view can lie outside the
		// panel's own layout.
		paintModeBg = activity.findViewById(R.id.edit_painmodebg);
		paintModeButton = (ImageView) rootView
				.findViewById(R.id.paint_mode);
		sizeIcon1 = (ImageView) rootView
				.findViewById(R.id.paint_mode_q_1);
		sizeIcon2 = (ImageView) rootView
				.findViewById(R.id.paint_mode_q_2);
		sizeIcon3 = (ImageView) rootView
				.findViewById(R.id.paint_mode_q_3);
		sizeIcon4 = (ImageView) rootView
				.findViewById(R.id.paint_mode_q_4);
		sizeIcon5 = (ImageView) rootView
				.findViewById(R.id.paint_mode_q_5);
		// Passing this as listener routes palette choices to onColorSelected.
		colorPanel = new ColorPicker(rootView, this);
		rootView.findViewById(R.id.edit_quanb).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two tabs keep the palette and the size strip mutually exclusive: this one
				// hides the palette and shows the strip, and the other does the reverse.
				colorPanel.paletteContainer.setVisibility(View.GONE);
				paintModeBg.setVisibility(View.VISIBLE);

			}
		});

		rootView.findViewById(R.id.edit_color).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorPanel.paletteContainer.setVisibility(View.VISIBLE);
				paintModeBg.setVisibility(View.GONE);

			}
		});

		closeButton = (ImageView) rootView.findViewById(R.id.edit_x);
		confirmButton = (ImageView) rootView.findViewById(R.id.edit_g);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		paintModeButton.setOnClickListener(this);
		sizeIcon1.setOnClickListener(this);
		sizeIcon2.setOnClickListener(this);
		sizeIcon3.setOnClickListener(this);
		sizeIcon4.setOnClickListener(this);
		sizeIcon5.setOnClickListener(this);
		// Sets the 8 dp width and highlights icon 1, so the view and the icons agree before any
		// tap.
		selectPaintSize(1);
		resetColorScroll();
	}

	@Override
	public void onClick(View v) {
		if (v == paintModeButton) {
			toggleEraser();
			// After toggling, paint mode is forced on, so the brush or eraser takes effect at once
			// even if drawing was off.
			paintView.setPaintMode(true);
		} else if (v == sizeIcon1) {
			selectPaintSize(1);
		} else if (v == sizeIcon2) {
			selectPaintSize(2);
		} else if (v == sizeIcon3) {
			selectPaintSize(3);
		} else if (v == sizeIcon4) {
			selectPaintSize(4);
		} else if (v == sizeIcon5) {
			selectPaintSize(5);
		}
	}

	public final void toggleEraser() {
		if (eraserMode) {
			eraserMode = false;
			paintView.setEraser(false);
			paintModeButton.setImageResource(R.drawable.edit_pant_2);
		} else {
			eraserMode = true;
			paintView.setEraser(true);
			paintModeButton.setImageResource(R.drawable.edit_er);
		}
	}

	public final void selectPaintSize(int size) {
		// All five icons are reset first and only the chosen one gets its highlighted variant. A
		// size outside 1..5 leaves every icon plain and the paint width unchanged, while paintSize
		// still stores that value.
		sizeIcon1.setImageResource(R.drawable.ic_icon_1);
		sizeIcon2.setImageResource(R.drawable.ic_icon_2);
		sizeIcon3.setImageResource(R.drawable.ic_icon_3);
		sizeIcon4.setImageResource(R.drawable.ic_icon_4);
		sizeIcon5.setImageResource(R.drawable.ic_icon_5);
		paintSize = size;
		if (paintSize == 1) {
			sizeIcon1.setImageResource(R.drawable.ic_icon_1_);
			// The width is 8 dp times the size, converted by DensityUtils.dip2px; for example,
			// size 3 asks for 24 dp.
			paintView.setWidth(DensityUtils.dip2px(activity, 8));
		} else if (paintSize == 2) {
			sizeIcon2.setImageResource(R.drawable.ic_icon_2_);
			paintView.setWidth(DensityUtils.dip2px(activity, 16));
		} else if (paintSize == 3) {
			sizeIcon3.setImageResource(R.drawable.ic_icon_3_);
			paintView.setWidth(DensityUtils.dip2px(activity, 24));
		} else if (paintSize == 4) {
			sizeIcon4.setImageResource(R.drawable.ic_icon_4_);
			paintView.setWidth(DensityUtils.dip2px(activity, 32));
		} else if (paintSize == 5) {
			sizeIcon5.setImageResource(R.drawable.ic_icon_5_);
			paintView.setWidth(DensityUtils.dip2px(activity, 40));
		}

	}
	public void enterPaintMode(){
		paintView.setPaintMode(true);
	}
	/**
	 * Hands control back to the activity: mode returns to PANEL_NONE and bottomGallery is shown
	 * again.
	 */
	public void exitPaintMode(){
		paintView.setPaintMode(false);
		activity.panelMode = EditImageActivity.PANEL_NONE;
		activity.paintPanel.setVisibility(View.GONE);
		activity.bottomGallery.setVisibility(View.VISIBLE);
	}
	@Override
	public void onColorSelected(int color) {
		// color is an index into ColorPicker.paintColorResIds, whose entries are resolved as color
		// resources here.
		paintView.setColor(activity.getResources().getColor(ColorPicker.paintColorResIds[color]));
	}
}
