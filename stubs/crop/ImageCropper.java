// Stands in for uCrop: of(src, dst).withOptions().start(activity) opens CropActivity for request 69; getOutput gives dst.
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImageCropper {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "crop.input";
    static final String EXTRA_OUTPUT = "crop.output";

    private final Uri source;
    private final Uri destination;

    private ImageCropper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    /** The crop screen has no options: a free rectangle. */
    public ImageCropper withOptions() {
        // Returns this unchanged, unlike uCrop, whose withOptions takes a UCrop.Options argument
        // and adds its settings to the crop intent.
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_INPUT, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent data) {
        return data.getParcelableExtra(EXTRA_OUTPUT);
    }
}
