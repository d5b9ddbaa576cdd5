/*
 * Drives the blend screen under Robolectric with native graphics. A red 40 by 40 PNG in the cache
 * directory serves as the photo over the bundled backgrounds. One test picks backgrounds from the
 * list, moves the alpha and intensity bars with key presses and checks the pixels of the saved
 * file. The other replaces the photo from the gallery and the camera, recreates the screen while a
 * save runs, and leaves with back. App state is reset before each test and Glide is torn down
 * after it.
 */
package com.beldarex.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.AppState;
import com.ralvivex.app.edit.MainActivity;
import com.ralvivex.app.edit.R;
import com.ralvivex.app.edit.SaveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Blending a picked image over a bundled background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendTest {

    static final int BG1 = 0xFF8E5523, BG3 = 0xFF658E23, BG4 = 0xFF348E23; // mixerbg/01, 03, 04

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Polls up to 500 rounds, about 5 s at most. Each round drains the main looper and sleeps 10
     * ms so background work can progress. It fails if the condition still does not hold at the
     * end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static int center(ImageView view) {
        // Returns 0 while no drawable is set, which callers read as not loaded yet. A fully
        // transparent pixel also reads 0.
        if (view.getDrawable() == null) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static String png(File dir, String name, int color) throws Exception {
        // Writes a solid PNG in one colour at full quality and returns its path. Pixel 20,20 is
        // its centre.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    ActivityController<BlendActivity> controller;

    /**
     * Starts the screen with the red photo and an output path in the same directory. It then waits
     * until the photo is decoded and the background view shows a non-zero centre pixel.
     */
    BlendActivity open(File dir) throws Exception {
        Intent intent = new Intent().putExtra("file_path", png(dir, "fg.png", Color.RED))
                .putExtra("extra_output", new File(dir, "out.png").getPath());
        controller = Robolectric.buildActivity(BlendActivity.class, intent).setup();
        BlendActivity blend = controller.get();
        waitFor(() -> blend.sourceBitmap != null && center(blend.backgroundView) != 0);
        return blend;
    }

    /**
     * Each key-down moves the bar by one key increment. The tests count one press as one step of
     * progress.
     */
    static void press(SeekBar bar, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    static View row(RecyclerView rv, int position) {
        // Only rows that are laid out have a view holder, so any other position throws
        // NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void blendsBackgroundAndForegroundAndSaves() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        BlendActivity blend = open(dir);
        assertEquals(BG1, center(blend.backgroundView));
        assertEquals(Color.RED, blend.sourceBitmap.getPixel(20, 20));
        assertEquals(blend.sourceBitmap, ((BitmapDrawable) blend.foregroundView.getDrawable()).getBitmap());

        // Each row shows its background; a tap shows it behind the photo and moves the highlight.
        RecyclerView rv = blend.findViewById(R.id.blenddata_list);
        // Row images load asynchronously, so the test waits for the first row to show the first
        // background.
        waitFor(() -> center(row(rv, 0).findViewById(R.id.bgimg)) == BG1);
        row(rv, 2).performClick();
        waitFor(() -> center(blend.backgroundView) == BG3);
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.bgslt).getVisibility());
        row(rv, 3).performClick();
        waitFor(() -> center(blend.backgroundView) == BG4);
        assertEquals(View.INVISIBLE, row(rv, 2).findViewById(R.id.bgslt).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.bgslt).getVisibility());

        // Alpha bar 50 -> 51 (one key step): alpha 130 of 255.
        assertEquals(128, blend.foregroundView.getImageAlpha());
        // These alphas match progress × 255 / 100, rounded. The starting 50 gives 127.5, read as
        // 128 above, and 51 gives 130.05, read as 130.
        press(blend.alphaSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertEquals(130, blend.foregroundView.getImageAlpha());

        // Intensity bar 100 -> 50 -> 0 fades a new bitmap; the source stays as it was.
        press(blend.intensitySeekBar, KeyEvent.KEYCODE_DPAD_LEFT, 50);
        // At intensity 50 the shown bitmap is a new copy whose pixel alpha is about half of 255
        // (128, within 1).
        Bitmap half = ((BitmapDrawable) blend.foregroundView.getDrawable()).getBitmap();
        assertNotSame(blend.sourceBitmap, half);
        assertTrue(Math.abs(Color.alpha(half.getPixel(20, 20)) - 128) <= 1);
        press(blend.intensitySeekBar, KeyEvent.KEYCODE_DPAD_LEFT, 50);
        // At 0 the centre is fully transparent while the source still holds red, so fading writes
        // into a copy and not the source.
        assertEquals(0, Color.alpha(center(blend.foregroundView)));
        assertEquals(Color.RED, blend.sourceBitmap.getPixel(20, 20));
        press(blend.intensitySeekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 100);
        assertEquals(Color.RED, center(blend.foregroundView));

        // Save writes both layers, then opens SaveActivity.
        blend.saveButton.performClick();
        // Saving runs in the background, so the test waits until the next activity start is
        // recorded.
        waitFor(() -> shadowOf(blend).peekNextStartedActivity() != null);
        Intent saved = shadowOf(blend).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        String out = saved.getStringExtra("extra_output");
        assertEquals(new File(dir, "out.png").getPath(), out);
        Bitmap file = BitmapFactory.decodeFile(out);
        assertEquals(BG4, file.getPixel(2, file.getHeight() / 2));
        int mid = file.getPixel(file.getWidth() / 2, file.getHeight() / 2);
        // Expected red = 255·a + red(BG4)·(1 − a), with a = 130/255 ≈ 0.51. Green keeps only the
        // background term because pure red has no green. A difference of 2 is allowed for
        // rounding.
        float alpha = 130 / 255f; // red photo at alpha 130 over mixerbg/04
        assertEquals(255 * alpha + Color.red(BG4) * (1 - alpha), Color.red(mid), 2);
        assertEquals(Color.green(BG4) * (1 - alpha), Color.green(mid), 2);
        assertTrue(blend.isFinishing());
    }

    @Test
    public void galleryAndCameraReplaceTheForegroundAndBackLeaves() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        BlendActivity blend = open(dir);

        blend.pickGalleryButton.performClick();
        // The gallery picker starts with request code 200. Its result comes back as RESULT_OK
        // (-1), with the chosen paths under select_result.
        ShadowActivity.IntentForResult pick = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(200, pick.requestCode);
        shadowOf(blend).receiveResult(pick.intent, -1, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(png(dir, "blue.png", Color.BLUE)))));
        waitFor(() -> blend.sourceBitmap.getPixel(20, 20) == Color.BLUE);

        // No camera app: a message, no file.
        blend.pickCameraButton.performClick();
        // No app resolves the capture intent, so the screen shows a toast and creates no camera
        // file.
        assertEquals(blend.getString(R.string.mis_msg_no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(blend.cameraFile);

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Once a capture activity resolves, the next tap starts it with request code 100 and an
        // output extra.
        shadowOf(blend.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        blend.pickCameraButton.performClick();
        ShadowActivity.IntentForResult shot = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(100, shot.requestCode);
        assertNotEquals(null, shot.intent.getParcelableExtra("output"));
        // A green PNG is written beside the camera file and renamed onto that path, where the
        // capture result is expected.
        File photo = new File(png(blend.cameraFile.getParentFile(), "shot.png", Color.GREEN));
        assertTrue(photo.renameTo(blend.cameraFile));

        // A save is running and the camera app is open when the screen is recreated: the old
        // screen's save ends quietly, and the new screen takes the photo.
        shadowOf(blend).clearNextStartedActivities();
        blend.saveButton.performClick();
        BlendActivity again = controller.recreate().get();
        // These checks read the old instance's task, because recreate returns a new activity
        // object with fields of its own.
        waitFor(() -> blend.saveTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(blend).peekNextStartedActivity());
        assertFalse(blend.saveTask.progressDialog.isShowing());
        // The result reaches the new instance with code 100, RESULT_OK and no data, so it must
        // find the photo without any intent data.
        again.onActivityResult(100, -1, null);
        waitFor(() -> again.sourceBitmap != null && again.sourceBitmap.getPixel(20, 20) == Color.GREEN);

        // The flag is cleared first so that the assertion shows back itself sets it.
        MainActivity.showAdOnResume = false;
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(MainActivity.showAdOnResume);
    }
}
