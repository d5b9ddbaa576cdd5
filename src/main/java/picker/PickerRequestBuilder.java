/*
 * Collects picker options in public fields through chainable setters. start then packs them as
 * intent extras and launches the selector activity for a result under the caller's request code.
 * By default it asks for multi mode with the camera shown, at most 9 images and at least 2.
 */
package picker;

import android.app.Activity;
import android.content.Intent;

import com.beldarex.multi_image_selector.MultiImageSelectorActivity;

/**
 * Builds a request to the image picker and starts it for result.
 */
public class PickerRequestBuilder {

    public boolean showCamera = true;
    public int mode = 1;
    public int count = 9;
    public int minCount = 2;

    public static PickerRequestBuilder create() {
        return new PickerRequestBuilder();
    }

    public PickerRequestBuilder showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public PickerRequestBuilder single() {
        mode = 0;
        // Single mode also lowers the minimum to 1. multi() does not raise it again, so single()
        // followed by multi() keeps a minimum of 1.
        minCount = 1;
        return this;
    }

    public PickerRequestBuilder multi() {
        mode = 1;
        return this;
    }

    public PickerRequestBuilder count(int max) {
        count = max;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MINCOUNT, minCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
