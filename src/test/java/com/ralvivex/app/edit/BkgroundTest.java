/*
 * Tests BkgroundActivity, which is opened with an "ind" extra that chooses the background it
 * shows. setUp and tearDown clear the shared ActivityStack, so activities from other tests are
 * never found there. The first test builds MainActivity and StoreActivity before the background
 * screen, so that a home activity exists. Pressing "use" then makes that home activity start the
 * image picker for a result and finishes the store and background screens. Feeding a picked path
 * back to home opens BlendActivity with it. The second test has no home activity, and "use" starts
 * nothing and finishes nothing.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.beldarex.blend.BlendActivity;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import util.ActivityStack;

/** One background's screen and its "use". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BkgroundTest {

    @Before
    public void setUp() {
        // ActivityStack is a single shared instance, so activities built in earlier tests would
        // otherwise still be listed.
        ActivityStack.getInstance().activities.clear();
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().activities.clear();
        Glide.tearDown();
    }

    static BkgroundActivity open(int ind) {
        return Robolectric.buildActivity(BkgroundActivity.class, new Intent().putExtra("ind", ind)).setup().get();
    }

    @Test
    public void showsTheChosenBackgroundAndUseStartsThePickerFromHome() throws Exception {
        // Built before the background screen, in this order, so that it is the home that "use"
        // hands the pick to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        BkgroundActivity bk = open(2);

        ImageView image = bk.findViewById(R.id.postersimg);
        // The background image loads asynchronously; the test polls up to 200 rounds of about 10
        // ms before it reads the drawable.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(0xFF658E23, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)); // mixerbg/03.png

        bk.useButton.performClick();
        // The picker is started by the home activity, not by the background screen.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(358, pick.requestCode);
        assertTrue(store.isFinishing());
        assertTrue(bk.isFinishing());

        // The picked image opens the blend screen.
        shadowOf(main).receiveResult(pick.intent, -1, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList("/sdcard/a.png"))));
        Intent blend = shadowOf(main).getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), blend.getComponent().getClassName());
        assertEquals("/sdcard/a.png", blend.getStringExtra("file_path"));
    }

    @Test
    public void useDoesNothingWithoutHome() {
        BkgroundActivity bk = open(0);
        bk.useButton.performClick();
        // With no home activity, "use" starts nothing and leaves the screen open.
        assertNull(shadowOf(bk).getNextStartedActivity());
        assertFalse(bk.isFinishing());
    }
}
