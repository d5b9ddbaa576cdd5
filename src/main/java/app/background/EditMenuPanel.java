/*
 * Builds the image editor's horizontal tool menu and turns each button tap into a panel switch on
 * the owning activity. create sets activity before bindViews, because the click handlers and the
 * delayed sticker opening both read it. bindViews looks up the buttons under the given root and
 * hides the frame button. It then schedules a short scroll-and-fling of the menu and registers
 * this object as click listener on nine buttons. When the activity's pendingStickerPack is
 * nonzero, it also opens the sticker panel after a delay. onClick matches the tapped view and
 * calls a switchTo method, each of which passes one panel constant to activity.switchPanel.
 */
package app.background;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

public class EditMenuPanel implements OnClickListener {
	public EditImageActivity activity = null;

	public HorizontalScrollView menuScroll;

	public ImageView borderButton;
	public View borderBgButton;
	public View cropButton;
	public View filterButton;
	public View adjustButton;
	public View stickersButton;
	public View textButton;
	public View frameButton;
	public View paintButton;
	public View photoButton;
	public View rootView;

	public static EditMenuPanel create(View mainView, EditImageActivity activity) {
		EditMenuPanel menuPanel = new EditMenuPanel();
		// Must be set before bindViews, since the posted runnables and onClick dereference
		// activity.
		menuPanel.activity = activity;
		menuPanel.bindViews(mainView);
		return menuPanel;
	}

	public void bindViews(View mainView) {
		rootView = mainView;
		menuScroll = (HorizontalScrollView) rootView.findViewById(R.id.menusrcll);
		borderButton = (ImageView) rootView.findViewById(R.id.btn_kuang);
		borderBgButton = rootView.findViewById(R.id.btn_kuangbg);
		cropButton = rootView.findViewById(R.id.btn_crop);
		filterButton = rootView.findViewById(R.id.btn_fliter);
		adjustButton = rootView.findViewById(R.id.btn_adjust);
		stickersButton = rootView.findViewById(R.id.btn_stickers);
		textButton = rootView.findViewById(R.id.btn_text);
		frameButton = rootView.findViewById(R.id.btn_frame);
		paintButton = rootView.findViewById(R.id.btn_paint);
		photoButton = rootView.findViewById(R.id.btn_photo);

		frameButton.setVisibility(View.GONE);

		// scroll the menu to the right, then fling it back
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs 100 ms after binding, so the scroll view has had a chance to lay out.
					// It scrolls 500 px right, then 300 ms later flings left at 2000 px/s back
					// toward the start. Throwables are swallowed, so a failed animation leaves the
					// menu as it is.
					menuScroll.smoothScrollTo(500, 0);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								menuScroll.fling(-2000);
							} catch (Throwable e) {
							}

						}
					}, 300);
				} catch (Throwable e) {
				}

			}
		}, 100);

		// borderButton gets no listener; only borderBgButton leads to switchToBorder.
		borderBgButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		adjustButton.setOnClickListener(this);
		stickersButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		paintButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);

		// open the sticker panel right away
		if (EditImageActivity.pendingStickerPack != 0)
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {

					try {
						// Runs only when pendingStickerPack is nonzero. It goes through onClick so it
						// takes the same path as a tap on the stickers button, then shows the
						// chosen pack's page (pendingStickerPack is 1-based).
						onClick(stickersButton);
						// For example, pendingStickerPack 3 shows page index 2. Any failure here
						// is swallowed and the menu stays usable.
						activity.stickerController.showFlipperPage(EditImageActivity.pendingStickerPack - 1);
					} catch (Throwable e) {
					}
				}
			}, 100);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, so a view not bound in bindViews falls through every
		// branch with no effect.
		if (v == stickersButton) {
			switchToStickers();
		} else if (v == filterButton) {
			switchToFilter();
		} else if (v == adjustButton) {
			switchToAdjust();
		} else if (v == cropButton) {
			switchToCrop();
		} else if (v == textButton) {
			switchToText();
		} else if (v == paintButton) {
			switchToPaint();
		} else if (v == frameButton) {
			switchToFrame();
		} else if (v == photoButton) {
			switchToPhoto();
		} else if (v == borderBgButton) {
			switchToBorder();
		}
	}

	/**
	 * Each switchTo method only forwards a panel constant; what is shown or hidden is decided by
	 * activity.switchPanel.
	 */
	public final void switchToPaint() {
		activity.switchPanel(EditImageActivity.PANEL_PAINT);
	}

	public final void switchToPhoto() {
		activity.switchPanel(EditImageActivity.PANEL_PHOTO);
	}

	public final void switchToFrame() {
		activity.switchPanel(EditImageActivity.PANEL_CUSTOM_FRAME);
	}

	public final void switchToText() {
		activity.switchPanel(EditImageActivity.PANEL_TEXT_STICKER);
	}

	public final void switchToCrop() {
		activity.switchPanel(EditImageActivity.PANEL_CROP);
	}

	public final void switchToAdjust() {
		activity.switchPanel(EditImageActivity.PANEL_ADJUST);
	}

	public final void switchToFilter() {
		activity.switchPanel(EditImageActivity.PANEL_FILTER);
	}

	public final void switchToBorder() {
		activity.switchPanel(EditImageActivity.PANEL_BORDER);
	}

	public final void switchToStickers() {
		activity.switchPanel(EditImageActivity.PANEL_STICKER);
	}
}
