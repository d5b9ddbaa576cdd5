/*
 * Runs the filter strip of an image editor around state held by the activity. buildFilterList
 * fills filterGroup with a "none" item plus one styled thumbnail for each later filterTypes entry,
 * tagging each item with its index. A tap reaches FilterClickListener, which moves the iconfg
 * marker and either shows activity.currentBitmap again or starts a FilterApplyTask. That task's
 * onPostExecute styles currentBitmap with filterTypes[filterIndex], shows it in mainImage and
 * stores it as pendingBitmap. The confirm button then goes through onConfirmClicked. create must
 * run first, because bindViews, which it calls, finds filterGroup and both buttons.
 */
package app.background;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import effects.ColorEffect;
import effects.FilterEffect;
import effects.HueEffect;
import effects.SaturationEffect;
import effects.ToneEffect;

import com.beldarex.edit.BaseActivity;
import com.beldarex.edit.editimage.EditImageActivity;
import com.ralvivex.app.edit.R;

import it.chengdazhi.styleimageview.Styler;

/**
 * Filter strip for EditImageActivity. pendingBitmap is the image shown in the preview. Confirm
 * commits it only when it differs from activity.currentBitmap.
 */
public class FilterPanel {

    /**
     * Slot 0 holds null. The static block below casts slot 2 to ToneEffect and sets its amount,
     * angle and intensity once, when the class loads. Slot 2 must therefore stay a ToneEffect, or
     * class initialization fails with a ClassCastException.
     */
    public static final FilterEffect[] filters = {
            null,
            new SaturationEffect(),
            new ToneEffect(),
            new HueEffect(6),
            new ColorEffect()
    };

    static {

        ((ToneEffect) filters[2]).setAmount(.02f);

        ((ToneEffect) filters[2]).setAngle(90f);
        ((ToneEffect) filters[2]).setIntensity(0.9f);


    }

    // Style filters from the styleimageview library
    public static final int[] filterTypes = {
            0,
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9
    };

    /**
     * Filter names, must match the order in filterTypes.
     */
    public static final String[] filterNames = {
            "",
            "SATURATION",
            "GREY",
            "INVERT",
            "RGB",
            "SEPIA",
            "BLACKWHITE",
            "BRIGHT",
            "VINTAGE",
            "KODACHROME",
            "TECHNICOLOR"
    };

    /**
     * The item whose iconfg child was last made visible; null until the first tap. Each tap hides
     * this item's marker before showing the tapped one's.
     */
    public View selectedView = null;
    public LinearLayout filterGroup;
    public EditImageActivity activity = null;


    public int selectedFilter = 0;

    public Bitmap pendingBitmap;
    /**
     * The bitmap returned by the last completed FilterApplyTask. A newer result recycles it first,
     * and resetImage drops the reference without recycling it.
     */
    public Bitmap filteredBitmap;
    public View rootView;
    public ImageView closeButton;
    public ImageView confirmButton;

    /**
     * activity is assigned before bindViews; the click handlers bound there read it when tapped.
     */
    public static FilterPanel create(View root, EditImageActivity act) {
        FilterPanel panel = new FilterPanel();
        panel.activity = act;
        panel.bindViews(root);
        return panel;
    }

    /**
     * Compares references, not pixels. After buildFilterList, a tap on "none" or resetImage,
     * pendingBitmap is the same object as currentBitmap, so confirming only closes the panel.
     * Otherwise commitEdit runs while currentBitmap still holds the old image; then currentBitmap
     * takes pendingBitmap and the panel gives way to bottomGallery.
     */
    public void onConfirmClicked() {

        if (pendingBitmap == activity.currentBitmap) {

            resetImage();
        } else {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.commitEdit();
            activity.currentBitmap = pendingBitmap;
            activity.panelMode = EditImageActivity.PANEL_NONE;
            activity.filterPanel.setVisibility(View.GONE);
            activity.bottomGallery.setVisibility(View.VISIBLE);
        }
    }

    public void resetImage() {
        // pendingBitmap points back to currentBitmap, so a later confirm sees them equal and
        // commits nothing.
        pendingBitmap = activity.currentBitmap;
        filteredBitmap = null;
        activity.mainImage.setImageBitmap(pendingBitmap);
        activity.panelMode = EditImageActivity.PANEL_NONE;
        activity.filterPanel.setVisibility(View.GONE);
        activity.bottomGallery.setVisibility(View.VISIBLE);
    }


    /**
     * Close delegates to activity.onBackPressed, so the activity's back handling decides what
     * closing does. Confirm goes through onConfirmClicked.
     */
    public void bindViews(View root) {
        rootView = root;

        filterGroup = rootView.findViewById(R.id.fliter_group);
        closeButton = rootView.findViewById(R.id.edit_x);
        confirmButton = rootView.findViewById(R.id.edit_g);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked();
            }
        });
    }


    public void buildFilterList() {
        // The strip is rebuilt from scratch on every call, so the thumbnails follow the current
        // image with no duplicate items. It opens on "none": no filter is in effect yet.
        filterGroup.removeAllViews();
        pendingBitmap = activity.currentBitmap;

        final View originalItem = LayoutInflater.from(activity).inflate(R.layout.view_fliter_item, null);
        ((ImageView) originalItem.findViewById(androidx.core.R.id.icon)).setImageBitmap(activity.currentBitmap);
        ((TextView) originalItem.findViewById(androidx.core.R.id.text)).setText("none");
        filterGroup.addView(originalItem);
        // Tag 0 is the value FilterClickListener checks to restore currentBitmap without starting
        // a task.
        originalItem.setTag(0);
        originalItem.setOnClickListener(new FilterClickListener());


        // Starts at 1 because the "none" item above stands for slot 0. The tag i later indexes
        // filterTypes: the "GREY" item has i = 2 and is styled with filterTypes[2] = 1, both here
        // and in FilterApplyTask.
        for (int i = 1; i < filterTypes.length; i++) {
            // Any Throwable while inflating or styling skips only this item, and the loop moves
            // on. The strip can then hold fewer items, and tags stay equal to i, not to the child
            // position.
            try {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.view_fliter_item, null);

                Styler styler = new Styler.Builder(new BitmapDrawable(activity.getResources(),
                        activity.currentBitmap),
                        filterTypes[i]).build();


                styler.updateStyle();

                ((ImageView) itemView.findViewById(androidx.core.R.id.icon)).setImageBitmap(styler.getBitmap());
                ((TextView) itemView.findViewById(androidx.core.R.id.text)).setText(filterNames[i]);
                ((TextView) itemView.findViewById(androidx.core.R.id.text)).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                filterGroup.addView(itemView);
                itemView.setTag(i);
                itemView.setOnClickListener(new FilterClickListener());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Async task for applying filters to the image.
     */
    public final class FilterApplyTask extends AsyncTask<Integer, Void, Bitmap> {
        public int filterIndex = 1;
        public Bitmap previewBitmap;
        public Dialog progressDialog;

        @Override
        public Bitmap doInBackground(final Integer... args) {
            Bitmap result;
            try {
                int index = args[0];
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    previewBitmap.recycle();
                }
                previewBitmap = Bitmap.createBitmap(activity.currentBitmap.copy(Bitmap.Config.RGB_565, true));
                result = previewBitmap;
                filterIndex = index;
            } catch (Throwable e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onCancelled(final Bitmap result) {
            // super.onCancelled(result) also calls the no-argument overload below, so a cancel
            // reaches both dismiss calls.
            super.onCancelled(result);
            progressDialog.dismiss();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        public void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                return;
            }

            if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                filteredBitmap.recycle();
            }
            filteredBitmap = result;

            Styler styler = new Styler.Builder(new BitmapDrawable(activity.getResources(),
                    activity.currentBitmap),
                    filterTypes[filterIndex]).build();


            styler.updateStyle();

            activity.mainImage.setImageBitmap(styler.getBitmap());
            pendingBitmap = styler.getBitmap();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = BaseActivity.createProgressDialogFromResource(activity, R.string.saving_image, false);
            progressDialog.show();
        }

    }

    /**
     * On click listener for filter items.
     */
    public final class FilterClickListener implements View.OnClickListener {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onClick(View v) {
            try {
                int index = (int) v.getTag();
                selectedFilter = index;
                if (selectedView != null)
                {
                    selectedView.findViewById(R.id.iconfg).setVisibility(View.INVISIBLE);
                }
                v.findViewById(R.id.iconfg).setVisibility(View.VISIBLE);
                selectedView = v;


                if (index == 0) {

                    // "none" restores the image at once with no dialog. pendingBitmap then shares
                    // currentBitmap's reference, so a later confirm commits nothing.
                    activity.mainImage.setImageBitmap(activity.currentBitmap);
                    pendingBitmap = activity.currentBitmap;
                } else {
                    new FilterApplyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, index);

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
