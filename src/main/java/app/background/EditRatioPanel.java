/*
 * Resizes the editor's image background to one of ten aspect ratios chosen from a row of buttons.
 * scaleIds, ratioIcons and ratioIconsSelected are parallel arrays indexed by button position, so
 * they must keep the same length and order. bindViews sends close and confirm to the activity's
 * back handling. It also gives each ratio button a listener that calls applyRatio with that
 * button's index. applyRatio swaps the normal and highlighted icons, then rewrites the width and
 * height of mainImageBg's layout params from the activity's baseWidth or baseHeight.
 */
package app.background;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;

public class EditRatioPanel{

	public static final int[] scaleIds=new int[]{R.id.scale_1,R.id.scale_2
		,R.id.scale_3,R.id.scale_4
		,R.id.scale_5,R.id.scale_6
		,R.id.scale_7,R.id.scale_8
			,R.id.scale_9,R.id.scale_10};
	public static final int[] ratioIcons=new int[]{
			R.drawable.ratio_1_1,R.drawable.ratio_4_5
			,R.drawable.ratio_5_4,R.drawable.ratio_3_4
			,R.drawable.ratio_4_3,R.drawable.ratio_2_3
			,R.drawable.ratio_3_2,R.drawable.ratio_9_16
			,R.drawable.ratio_16_9,R.drawable.ratio_1_2,
	};
	public static final int[] ratioIconsSelected=new int[]{
			R.drawable.ratio_1_1_click,R.drawable.ratio_4_5_click
		,R.drawable.ratio_5_4_click,R.drawable.ratio_3_4_click
		,R.drawable.ratio_4_3_click,R.drawable.ratio_2_3_click
		,R.drawable.ratio_3_2_click,R.drawable.ratio_9_16_click
			,R.drawable.ratio_16_9_click,R.drawable.ratio_1_2_click
	};
	public View rootView;
	public ImageView closeButton;
	public ImageView confirmButton;
	public EditImageActivity activity = null;
	public ArrayList<ImageView> scaleButtons = new ArrayList<ImageView>();
	/**
	 * Index of the highlighted button. applyRatio restores this button's normal icon before
	 * highlighting the new one, so the value must stay within 0..9.
	 */
	public int selectedIndex = 0;

	/**
	 * Resets panelMode and swaps scalePanel for bottomGallery. The panel's own close and confirm
	 * buttons go through onBackPressed instead.
	 */
	public void hidePanel(){
    	activity.panelMode = EditImageActivity.PANEL_NONE;
    	activity.scalePanel.setVisibility(View.GONE);
    	activity.bottomGallery.setVisibility(View.VISIBLE);
	}
	public static EditRatioPanel create(View mainView,EditImageActivity activity){
	    EditRatioPanel ratioPanel = new EditRatioPanel();
	    ratioPanel.activity = activity;
	    ratioPanel.bindViews(mainView);
	    return ratioPanel;
	}

	public void bindViews(View mainView){
		rootView = mainView;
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
	    for(int i = 0 ; i < scaleIds.length;i++){
	    	// Buttons are added in scaleIds order, so list index equals position. Each listener
	    	// captures its own final copy of i.
	    	scaleButtons.add(i,(ImageView) rootView.findViewById(scaleIds[i]));
	        final int position = i;
	        scaleButtons.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					applyRatio(position);
				}
			});
	    }
	}
	/**
	 * Even positions fix the width at baseWidth and scale the height. For example,
	 * baseWidth 1000 at position 6 gives 1000x670. Odd positions only set ratio, which is
	 * applied below.
	 */
	public final void applyRatio(int position){
		// The old icon is restored first, so when position equals selectedIndex the next line
		// re-highlights the same button.
		scaleButtons.get(selectedIndex).setImageResource(ratioIcons[selectedIndex]);
		scaleButtons.get(position).setImageResource(ratioIconsSelected[position]);
		selectedIndex = position;
		ViewGroup.LayoutParams params = activity.mainImageBg.getLayoutParams();
		// A ratio of 0 marks the width-fixed cases, which set params directly in the switch; only
		// the portrait cases set ratio above 0.
		float ratio = 0f;
		switch(position){
			case 0:
				params.width = activity.baseWidth;
				params.height = activity.baseWidth;
				break;
			case 1:
				ratio = 0.8f;
				break;
			case 2:
				params.width = activity.baseWidth;
				// Casting truncates toward zero; for example, baseWidth 1001 gives height (int)
				// 800.8 = 800.
				params.height = (int) (params.width*0.8f);
				break;
			case 3:
				ratio = 0.75f;				
				break;
			case 4:
				params.width = activity.baseWidth;
				params.height = (int) (params.width*0.75f);
				break;
			case 5:
				ratio = 0.67f;
				break;
			case 6:
				params.width = activity.baseWidth;
				params.height = (int) (params.width*0.67f);
				break;
			case 7:
				ratio = 0.56f;
				break;
			case 8:
				params.width = activity.baseWidth;
				params.height = (int) (params.width*0.56f);
				break;
			case 9:
				ratio = 1f/2f;
				break;
			default:
				return;
		}
		// portrait ratios keep the full height and scale the width
		if(ratio > 0f){
			// For example, baseHeight 1200 at position 7 (0.56) gives 672x1200.
			params.width = (int) (activity.baseHeight*ratio);
			params.height = activity.baseHeight;
		}
		// The same params object was mutated above; setting it again requests a relayout at the
		// new size.
		activity.mainImageBg.setLayoutParams(params);
	}
}
