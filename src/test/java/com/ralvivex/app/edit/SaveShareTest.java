/*
 * Checks the screen that shows a saved picture: its share button, the tap on its preview, and its
 * Home button. setUp writes a real 8 by 8 PNG into a file from BitmapSaver.createOutputFile, so
 * the screen, the full view and Glide have a file to read. open() starts SaveActivity on that path
 * through its "extra_output" extra. The Home test also builds the editor and collage screens
 * first, so their closing can be checked.
 */
package com.ralvivex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.beldarex.edit.editimage.EditImageActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import collage.BitmapSaver;

/** The saved picture's screen: share, the full view, and Home. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    Context context = RuntimeEnvironment.getApplication();
    File saved;

    @Before
    public void setUp() throws Exception {
        // Runs before the file is made, so flags and ad caches left by an earlier test don't
        // change what the screens do here.
        AppState.reset();
        saved = BitmapSaver.createOutputFile(context, "Edit");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        // Drops Glide's singleton after each test, so the next test starts with a fresh Glide
        // instance.
        Glide.tearDown();
    }

    SaveActivity open() {
        Intent intent = new Intent(context, SaveActivity.class).putExtra("extra_output", saved.getAbsolutePath());
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    @Test
    public void shareBuildsAChooserWithAContentUri() throws Exception {
        SaveActivity save = open();
        save.findViewById(R.id.save_btn_ot).performClick();

        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT. The file goes out as a content Uri
        // under the app's provider authority, not as a file path, and its last segment is the
        // file's own name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ralvivex.app.edit.provider", uri.getAuthority());
        assertEquals(saved.getName(), uri.getLastPathSegment());

        // A tap on the preview opens the full view of the same file.
        save.findViewById(R.id.savePicFind).performClick();
        // The started intent is read only after the main looper runs, so a start posted by the
        // click is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent look = shadowOf(save).getNextStartedActivity();
        assertEquals(LookActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), look.getStringExtra("lookPath"));

        // The preview and the full view load the picture.
        ImageView preview = save.findViewById(R.id.savePic);
        ImageView full = Robolectric.buildActivity(LookActivity.class, look).setup().get().findViewById(R.id.bgview);
        // Glide decodes off the main thread, so each round sleeps 20 ms and then idles the main
        // looper to deliver results. 100 rounds give both views up to about 2 seconds before the
        // asserts fail.
        for (int i = 0; i < 100 && (preview.getDrawable() == null || full.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(preview.getDrawable());
        assertNotNull(full.getDrawable());
    }

    @Test
    public void homeFinishesTheEditorScreensAndOpensHome() {
        // Only created, not resumed: the editor and collage screens just need to exist when Home
        // is tapped.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(context, EditImageActivity.class)
                        .putExtra("file_path", saved.getAbsolutePath())
                        .putExtra("extra_output", saved.getAbsolutePath())).create().get();
        ProcessActivity collage = Robolectric.buildActivity(ProcessActivity.class,
                new Intent(context, ProcessActivity.class).putStringArrayListExtra("paths",
                        new ArrayList<>(Arrays.asList(saved.getAbsolutePath(), saved.getAbsolutePath())))).create().get();
        SaveActivity save = open();

        save.findViewById(R.id.savehomebtn).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(collage.isFinishing());
        assertTrue(save.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        // Home leaves both flags set for MainActivity, while back from the store leaves
        // interstitialPending false.
        assertTrue(MainActivity.showAdOnResume);
        assertTrue(MainActivity.interstitialPending);
    }
}
