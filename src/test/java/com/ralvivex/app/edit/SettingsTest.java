/*
 * Opens the settings screen with a known package version and checks its label and its back button.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's version label. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsTheVersionNameOfThePackage() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the version name that Robolectric reports for this package, so the label can be
        // compared exactly: 2.5.1 must show as "Version 2.5.1".
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.5.1";

        SysSetActivity settings = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        assertEquals("Version 2.5.1", ((TextView) settings.findViewById(R.id.set_version)).getText().toString());

        // Back closes the settings screen itself.
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
