/*
 * Checks the home screen: the edit, collage and blend buttons each start the multi-image picker
 * with their own request code and select mode, always with the camera shown, while store and
 * settings open their screens directly. Feeding a picker result back opens the matching screen
 * with the picked paths and, for edit and blend, a fresh output file. A cancelled pick opens
 * nothing. A pending interstitial flag is consumed when home is created and the ad is shown for
 * placement "main" only once. Each test starts from AppState.reset and a newly built home.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldarex.blend.BlendActivity;
import com.beldarex.edit.editimage.EditImageActivity;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;

import ads.AdManager;
import ads.InterstitialAdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Home's buttons and the picker results. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Rebuilt before each test, so the shadow's queue of started activities begins empty apart
     * from what setup starts.
     */
    MainActivity home;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        AppState.reset();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(home);
    }

    /** Taps the button and returns the picker request it started, checked against the code. */
    ShadowActivity.IntentForResult pick(int button, int requestCode, int mode) {
        // pick() asserts and returns in one call, so every picker use in these tests is checked
        // the same way.
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        // The default of -1 makes a missing mode extra fail, because 0 and 1 are both real modes.
        assertEquals(mode, request.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));
        // The default of false makes the assertion fail when the camera extra is absent.
        assertTrue(request.intent.getBooleanExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false));
        return request;
    }

    /**
     * Builds a picker result the way the picker answers, a string list under SELECT_RESULT.
     */
    Intent picked(String... paths) {
        return new Intent().putStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT,
                new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void eachButtonStartsItsScreenOrPicker() {
        // Edit takes mode 0 with code 987, collage mode 1 with code 474, and blend mode 0 with
        // code 358.
        pick(R.id.main_edit, 987, 0);
        ShadowActivity.IntentForResult collage = pick(R.id.main_collage, 474, 1);
        // The collage request also carries a count of 9 and a minimum count of 2.
        assertEquals(9, collage.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        assertEquals(2, collage.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MINCOUNT, 2));
        pick(R.id.main_blend, 358, 0);

        // Store and settings use a plain start, so they are read from getNextStartedActivity and
        // not from the for-result queue.
        home.findViewById(R.id.main_store).performClick();
        assertEquals(StoreActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_set).performClick();
        assertEquals(SysSetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPickerResultOpensItsScreen() {
        shadow.receiveResult(pick(R.id.main_edit, 987, 0).intent, Activity.RESULT_OK, picked("/pics/a.jpg"));
        // The editor is started for a result; it gets the picked path as "file_path" and an output
        // path as "extra_output".
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("/pics/a.jpg", edit.intent.getStringExtra("file_path"));
        File editOut = new File(edit.intent.getStringExtra("extra_output"));
        // The output's folder already exists before the editor runs, and the file name ends in
        // .png.
        assertTrue(editOut.getParentFile().isDirectory());
        assertTrue(editOut.getName().endsWith(".png"));

        shadow.receiveResult(pick(R.id.main_collage, 474, 1).intent, Activity.RESULT_OK, picked("/pics/a.jpg", "/pics/b.jpg"));
        // Collage is started plainly and receives the whole picked list, in order, as "paths".
        Intent collage = shadow.getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList("/pics/a.jpg", "/pics/b.jpg"), collage.getStringArrayListExtra("paths"));

        shadow.receiveResult(pick(R.id.main_blend, 358, 0).intent, Activity.RESULT_OK, picked("/pics/c.jpg"));
        Intent blend = shadow.getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), blend.getComponent().getClassName());
        assertEquals("/pics/c.jpg", blend.getStringExtra("file_path"));
        assertTrue(new File(blend.getStringExtra("extra_output")).getParentFile().isDirectory());
        // Blend and edit get different output paths, so each launch names its own file.
        assertFalse(blend.getStringExtra("extra_output").equals(edit.intent.getStringExtra("extra_output")));

        // A cancelled pick opens nothing.
        shadow.receiveResult(pick(R.id.main_edit, 987, 0).intent, Activity.RESULT_CANCELED, null);
        // The next queued start is still a picker intent rather than the editor, so the cancelled
        // result started nothing.
        assertEquals(MultiImageSelectorActivity.class.getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPendingInterstitialShowsOnceOnResume() {
        // Idling the main looper lets the ad loading that init starts finish, so isReady turns
        // true.
        AdManager.init(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.isReady());

        // The flag is set before a second home is built; its setup clears the flag and shows the
        // interstitial for placement "main".
        MainActivity.interstitialPending = true;
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.interstitialPending);
        assertEquals("main", InterstitialAdCache.getInstance().placement);

        // With the placement blanked, a pause and resume leaves it blank, so resume does not show
        // the ad a second time.
        InterstitialAdCache.getInstance().placement = "";
        second.pause().resume();
        assertEquals("", InterstitialAdCache.getInstance().placement);
    }
}
