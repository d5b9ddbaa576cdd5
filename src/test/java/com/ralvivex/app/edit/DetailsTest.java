/*
 * Checks the sticker-pack details screen: opening it lists the pack's images in a grid and stores
 * the pack number in EditImageActivity.pendingStickerPack. Tapping "use" or a grid item makes home
 * start the image picker and finishes both the store and details screens. The main test then
 * follows the picked image into the editor, which opens its sticker panel on that pack. A system
 * back press passes through the interstitial flag and starts nothing. ActivityStack's list,
 * pendingStickerPack and Glide are static state, so they are cleared around each test to keep one
 * test's values out of the next.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beldarex.edit.editimage.EditImageActivity;
import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import util.ActivityStack;

/** A sticker pack's details, "use" and back. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() {
        // The activities list lives on a singleton, so it is emptied first and only activities
        // built in this test are on it.
        ActivityStack.getInstance().activities.clear();
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().activities.clear();
        // open() sets this static through the details screen; zeroing it keeps one test's pack
        // from being read by the next.
        EditImageActivity.pendingStickerPack = 0;
        // Releases the Glide singleton so the next test builds a new one against its own
        // application.
        Glide.tearDown();
    }

    /**
     * Builds the details screen through create, start and resume, passing the pack index as "ind"
     * and a banner asset path as "path".
     */
    static DetailsActivity open(int ind) {
        Intent intent = new Intent().putExtra("ind", ind).putExtra("path", "file:///android_asset/stickbanner/new_tt_1.png");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void gridListsThePackAndUseStartsThePickerFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        DetailsActivity details = open(5);

        BackgroundListAdapter adapter = (BackgroundListAdapter) details.stickerGrid.getAdapter();
        // Pack 5 lists exactly three paths, numbered 1 to 3 under stickers/5/, in that order.
        assertEquals(Arrays.asList("stickers/5/1.png", "stickers/5/2.png", "stickers/5/3.png"), adapter.paths);
        // A background on the first cell shows that getView binds the image and not just an empty
        // view.
        assertNotNull(adapter.getView(0, null, details.stickerGrid).getBackground());
        // Opening the screen is enough to record the pack; no tap has happened yet.
        assertEquals(5, EditImageActivity.pendingStickerPack);

        details.detailsButton.performClick();
        // The picker request comes from home, not from details, and carries 987, the same code
        // home's edit button uses.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(987, pick.requestCode);
        // Both store and details finish, so returning from the picker lands on home.
        assertTrue(store.isFinishing());
        assertTrue(details.isFinishing());

        // A grid tap does the same.
        DetailsActivity again = open(18);
        // Position 0 and id 0 stand for the first grid cell; the tap takes the same path as the
        // button.
        again.stickerGrid.performItemClick(again.stickerGrid, 0, 0);
        assertEquals(987, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertTrue(again.isFinishing());

        // The picked image opens the editor, which reads the pack number.
        shadowOf(main).receiveResult(pick.intent, -1, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList("/sdcard/a.png"))));
        // receiveResult matches the result to the request through pick.intent, and -1 equals
        // Activity.RESULT_OK. The pack read is 18, not 5, because open(18) overwrote the static.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(18, EditImageActivity.pendingStickerPack);

        // The editor opens its sticker panel by itself, on that pack's page and type.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        // Lets work the editor posted within 200 ms run before the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, editor.stickerPanel.getVisibility());
        // Pack 18 lands on page and type 17, one less than the index passed in "ind".
        assertEquals(17, editor.stickerController.flipper.getCurrentItem());
        assertEquals(17, editor.stickerController.currentType);
    }

    @Test
    public void systemBackPassesThroughTheInterstitial() {
        // Starting from false shows that the back press itself set the flag.
        StoreActivity.showAd = false;
        DetailsActivity details = open(3);
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertTrue(StoreActivity.showAd);
        // Back only finishes the screen; it does not start another activity from details.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
