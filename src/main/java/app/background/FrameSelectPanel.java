/*
 * Binds the fifteen frame views listed in frameIds, tags each with its position and routes its
 * taps to onFrameTapped with that index. hidePanel sets activity.panelMode to PANEL_NONE, hides
 * framePanel and shows bottomGallery again.
 */
package app.background;

import android.view.View;

import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

import java.util.ArrayList;

public class FrameSelectPanel {
    /**
     * The order here fixes each frame's index: frm0 gets tag 0 and frm14 gets tag 14.
     */
    public static final int[] frameIds = {
            R.id.frm0, R.id.frm1, R.id.frm2, R.id.frm3, R.id.frm4,
            R.id.frm5, R.id.frm6, R.id.frm7, R.id.frm8, R.id.frm9,
            R.id.frm10, R.id.frm11, R.id.frm12, R.id.frm13, R.id.frm14
    };
    public ArrayList<View> frames = new ArrayList<View>();
    public View rootView;
    public EditImageActivity activity = null;

    public static FrameSelectPanel create(View root, EditImageActivity act) {
        FrameSelectPanel panel = new FrameSelectPanel();
        panel.activity = act;
        panel.bindViews(root);
        return panel;
    }

    public void hidePanel() {
        activity.panelMode = EditImageActivity.PANEL_NONE;
        activity.framePanel.setVisibility(View.GONE);
        activity.bottomGallery.setVisibility(View.VISIBLE);

    }

    /**
     * final, so it cannot be overridden. The listeners pass it the view's tag, 0 to 14.
     */
    public final void onFrameTapped(int index) {

    }


    /**
     * 绑定视图
     */
    public void bindViews(View root) {
        rootView = root;

        int i = 0;
        while (i < frameIds.length) {
            // The list is filled in order, so adding at i appends. Each view's tag is its own
            // index, which its listener reads back.
            frames.add(i, rootView.findViewById(frameIds[i]));
            frames.get(i).setTag(i);
            frames.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unboxes the Integer stored by setTag(i) in bindViews.
                    int index = (int) view.getTag();
                    onFrameTapped(index);
                }
            });


            i++;
        }
    }


}
