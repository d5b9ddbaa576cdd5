package collage;

/**
 * Answer of BitmapSaver.save.
 */
public interface SaveCallback {

    void onSuccess();

    void onFailure();
}
