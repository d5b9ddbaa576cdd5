package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.AdManager;
import ads.OpenAdCache;

/** The resume-ad screens, and the return from the background that opens them. */
@RunWith(RobolectricTestRunner.class)
public class ResumeAdTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    static Message what(int what) {
        Message msg = new Message();
        msg.what = what;
        return msg;
    }

    @Test
    public void resumeScreenClosesOnWhatOneOnly() {
        AdManager.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OpenAdCache.getInstance().hasCachedAd(true));

        // The app-open ad is shown; the screen waits for it, holding other ads back.
        ResumeActivity screen = Robolectric.buildActivity(ResumeActivity.class).create().get();
        assertTrue(AdManager.suppressAd);
        screen.messageCallback.handleMessage(what(2));
        assertFalse(screen.isFinishing());

        // The stand-in ad answers impression, then closed: the cache calls back with what 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(AdManager.suppressAd);
        assertTrue(MainActivity.showAdOnResume);

        // With no app-open ad the cache answers what 1 at once: the screen closes and lifts
        // the suppression it set.
        AppState.reset();
        ResumeActivity empty = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertFalse(AdManager.suppressAd);
    }

    @Test
    public void intResumeScreenClosesThroughItsCallback() {
        IntResumeActivity screen = Robolectric.buildActivity(IntResumeActivity.class).setup().get();
        assertTrue(AdManager.resumeAdShowing);
        assertFalse(screen.isFinishing());

        // 500 ms later it asks for the interstitial; none is cached, so the callback comes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        assertFalse(AdManager.resumeAdShowing);
        assertTrue(MainActivity.showAdOnResume);
    }

    @Test
    public void comingBackFromTheBackgroundOpensTheResumeScreen() {
        MyApplication.launchAllowed = true;
        MainActivity.showAdOnResume = true;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // No app-open ad cached: the interstitial screen.
        home.pause().stop().restart().resume();
        assertEquals(IntResumeActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.showAdOnResume);

        // An app-open ad cached: the app-open screen.
        AdManager.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.showAdOnResume = true;
        home.pause().stop().restart().resume();
        assertEquals(ResumeActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // Nothing opens while an ad is held back, or without showAdOnResume.
        MainActivity.showAdOnResume = true;
        AdManager.suppressAd = true;
        home.pause().stop().restart().resume();
        MainActivity.showAdOnResume = false;
        AdManager.suppressAd = false;
        home.pause().stop().restart().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
