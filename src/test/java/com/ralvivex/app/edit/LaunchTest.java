/*
 * Checks the launch screen. On a first run it waits for the ad check, then shows the welcome panel
 * and stores WL_TP = 1 in the "My_Data" preferences. Tapping go then opens home exactly once,
 * finishes, sets MainActivity.showAdOnResume and clears AdManager.launching. On a later run, with
 * WL_TP already 1, home opens after about four seconds and the welcome never shows. When no ad can
 * load, the launch still goes on once the last check passes, between 12 and 16 seconds.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Locale;

import ads.AdManager;

/** The launch screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Each test begins from AppState.reset so that the launch flags it asserts start from
        // known values.
        AppState.reset();
    }

    @Test
    public void firstRunShowsWelcomeAndGoOpensHome() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        View welcome = load.findViewById(R.id.wl_bg);
        // The welcome stays hidden right after setup; it appears only once the ad check has
        // passed.
        assertEquals(View.GONE, welcome.getVisibility());

        // Four seconds of looper time cover the ad load and the check that follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(AdManager.isReady());
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertFalse(load.isFinishing());
        // This is the value the later-run test presets to skip the welcome.
        assertEquals(1, MyApplication.getIntPref(MyApplication.getPrefs(load, "My_Data"), "WL_TP", 0));

        load.findViewById(R.id.wall_gobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(load);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A second read gives null, so go starts home only once.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(load.isFinishing());
        assertTrue(MainActivity.showAdOnResume);
        assertFalse(AdManager.launching);
    }

    @Test
    public void laterRunOpensHomeAfterTheAdCheck() {
        // Writing WL_TP = 1 into the application's preferences before the screen is built makes
        // this count as a later run.
        MyApplication.putIntPref(MyApplication.getPrefs(RuntimeEnvironment.getApplication(), "My_Data"), "WL_TP", 1);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At 3 seconds nothing has started; one more second, 4 in all, is enough for home.
        assertTrue(shadowOf(load).getNextStartedActivity() == null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(load.isFinishing());
        assertFalse(AdManager.launching);
        assertEquals(View.GONE, load.findViewById(R.id.wl_bg).getVisibility());
    }

    @Test
    public void withoutAdsTheLaunchGoesOnAtTheLastCheck() {
        // The CN mask keeps every ad from loading, so isReady stays false.
        Locale saved = Locale.getDefault();
        // The default locale is swapped for the whole test and restored in finally, so later tests
        // run with the locale they expect.
        Locale.setDefault(Locale.CHINA);
        try {
            LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
            // After 12 seconds with no ad ready the welcome is still hidden; 4 more seconds, 16 in
            // all, reach the last check, which shows it anyway.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            assertFalse(AdManager.isReady());
            assertEquals(View.GONE, load.findViewById(R.id.wl_bg).getVisibility());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(View.VISIBLE, load.findViewById(R.id.wl_bg).getVisibility());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
