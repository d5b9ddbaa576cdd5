/*
 * Drives the store screen. Its four tabs switch the ViewPager and swap the tab icons, each page's
 * rows open a detail or background screen with the extras they need, and back leads to Home. Rows
 * are tapped through tapRow, which reads the one started intent. Tab icons are compared by the
 * resource id each background was made from.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gallery.BackgroundFragment;
import gallery.HotFragment;
import gallery.MoreStickerFragment;
import gallery.StickerFragment;

/** The store's four pages, their rows and leaving the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the row into view, taps it and returns the screen it started. */
    static Intent tapRow(StoreActivity store, RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out. The row is
        // therefore scrolled to, and the looper idled, before the tap.
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's start is read once.
        return shadowOf(store).getNextStartedActivity();
    }

    static int resOf(ImageView view) {
        // Works only for a background loaded from a resource; the id is the icon the tab shows
        // now.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPagesAndRowsOpenTheirScreens() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        idle();
        ImageView[] tabs = {store.hotTab, store.festivalTab, store.stickerTab, store.backgroundTab};
        // Row n gives each tab's icon while page n is shown. The first three tabs use their _2
        // drawable when selected. The background tab does the reverse: backgrounds when selected,
        // backgrounds_2 otherwise.
        int[][] icons = {
                {R.drawable.newt_2, R.drawable.festival, R.drawable.stickers, R.drawable.backgrounds_2},
                {R.drawable.newt, R.drawable.festival_2, R.drawable.stickers, R.drawable.backgrounds_2},
                {R.drawable.newt, R.drawable.festival, R.drawable.stickers_2, R.drawable.backgrounds_2},
                {R.drawable.newt, R.drawable.festival, R.drawable.stickers, R.drawable.backgrounds}};
        // Visits every page, jumping between pages that aren't neighbours. It ends on page 0
        // again, so its icons are checked after another tab was selected.
        for (int page : new int[]{0, 3, 1, 2, 0}) {
            tabs[page].performClick();
            idle();
            assertEquals(page, store.viewPager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals("page " + page + " tab " + i, icons[page][i], resOf(tabs[i]));
            }
        }

        // Hot banners: each position opens its screen with its "ind" (and "path" for sticker packs).
        RecyclerView hot = ((HotFragment) store.fragments.get(0)).recyclerView;
        int[] inds = {5, 18, 20, 2, 21, 6, 6, 19};
        for (int p = 0; p < 8; p++) {
            Intent intent = tapRow(store, hot, p);
            // Positions 3 and 6 open BkgroundActivity with no "path". The others open
            // DetailsActivity with banner p + 1. For example, p = 0 gives ind 5 and new_tt_1.png,
            // while p = 3 gives ind 2 and no path.
            boolean background = p == 3 || p == 6;
            assertEquals((background ? BkgroundActivity.class : DetailsActivity.class).getName(),
                    intent.getComponent().getClassName());
            assertEquals(inds[p], intent.getIntExtra("ind", -1));
            assertEquals(background ? null : "file:///android_asset/stickbanner/new_tt_" + (p + 1) + ".png",
                    intent.getStringExtra("path"));
        }

        // Festival, sticker and background pages, second row each.
        store.viewPager.setCurrentItem(1);
        // Idling lets the newly current page build its list before a row is tapped.
        idle();
        Intent festival = tapRow(store, ((StickerFragment) store.fragments.get(1)).recyclerView, 1);
        assertEquals(DetailsActivity.class.getName(), festival.getComponent().getClassName());
        assertEquals(10, festival.getIntExtra("ind", -1));
        assertEquals("file:///android_asset/stickbanner/de_tt_2.png", festival.getStringExtra("path"));

        store.viewPager.setCurrentItem(2);
        idle();
        Intent sticker = tapRow(store, ((MoreStickerFragment) store.fragments.get(2)).recyclerView, 1);
        assertEquals(DetailsActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals(2, sticker.getIntExtra("ind", -1));
        assertEquals("file:///android_asset/stickbanner/de_tt_10.png", sticker.getStringExtra("path"));

        store.viewPager.setCurrentItem(3);
        idle();
        Intent background = tapRow(store, ((BackgroundFragment) store.fragments.get(3)).recyclerView, 1);
        assertEquals(BkgroundActivity.class.getName(), background.getComponent().getClassName());
        assertEquals(1, background.getIntExtra("ind", -1));
        // The background tap's intent was already read, so null here shows it started only one
        // screen.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void backPassesThroughTheInterstitialToHome() {
        // Set false first, so the true asserted below comes from leaving the store.
        MainActivity.showAdOnResume = false;
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        store.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.isFinishing());
        assertTrue(MainActivity.showAdOnResume);
        assertFalse(MainActivity.interstitialPending);
    }
}
