/*
 * Exercises the photo editor under Robolectric with native graphics, on a 400 by 300 PNG split
 * into a LEFT half and a RIGHT half. Each test starts the screen on that file and waits for the
 * downscaled working bitmap. It then taps toolbar and panel buttons, idling the main looper after
 * each tap so posted work runs. Samples at a quarter and at three quarters of the middle row tell
 * the halves apart, and colours match when each channel is within 3.
 */
package com.beldarex.edit.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivex.app.edit.R;
import com.ralvivex.app.edit.SaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.background.AdjustPanel;
import crop.CropActivity;

/** The photo editor on a picture whose left half is orange and right half blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The adjustment checks below rely on LEFT being the warm half, with red high and blue low,
     * and RIGHT the cool half.
     */
    static final int LEFT = Color.rgb(200, 100, 60), RIGHT = Color.rgb(60, 110, 180);
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Output path given to every editor this class starts. The save test decodes the result from
     * this file.
     */
    final File out = new File(ctx.getCacheDir(), "out.jpg");

    /**
     * Polls up to 300 rounds. Each round advances the main looper clock by 20 ms and sleeps 5 ms
     * so background threads can progress. It fails if done is still false at the end.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(5); } catch (InterruptedException ignored) { }
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // Advancing looper time by 100 ms also runs delayed posts, not only work due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    EditImageActivity start() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(RIGHT);
        // Columns 0 to 199 get LEFT, so the split falls exactly at the middle of the 400 px width.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, LEFT);
        File src = new File(ctx.getCacheDir(), "src.png");
        try (FileOutputStream o = new FileOutputStream(src)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Intent intent = new Intent(ctx, EditImageActivity.class)
                .putExtra("file_path", src.getPath()).putExtra("extra_output", out.getPath());
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The bitmap is decoded off the main thread. After it appears, one more idle lets the
        // screen finish showing it.
        waitFor(() -> a.currentBitmap != null);
        idle();
        return a;
    }

    static Bitmap shown(EditImageActivity a) {
        return ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static void tapRow(RecyclerView list, int position) {
        idle();
        // A row is clicked through its icon child. Only rows already laid out have a holder to
        // find.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(androidx.core.R.id.icon).performClick();
        idle();
    }

    // pixel at a quarter (left) or three quarters (right) of the middle row
    static int px(Bitmap b, boolean left) {
        // On a 400 px wide bitmap this samples x = 100 or x = 300, each well inside its half.
        return b.getPixel(left ? b.getWidth() / 4 : b.getWidth() * 3 / 4, b.getHeight() / 2);
    }

    static int[] rgb(int c) {
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    /**
     * Largest channel minus smallest. A grey pixel gives 0 and LEFT gives 200 − 60 = 140, so it
     * measures how colourful a pixel is.
     */
    static int spread(int c) {
        int[] v = rgb(c);
        return Math.max(v[0], Math.max(v[1], v[2])) - Math.min(v[0], Math.min(v[1], v[2]));
    }

    static void assertNear(int expected, int actual) {
        // Each of the three colour channels must be within 3 of the expected value. Alpha is not
        // compared.
        for (int i = 0; i < 3; i++) assertEquals(rgb(expected)[i], rgb(actual)[i], 3);
    }

    @Test
    public void loadsWithinThumbBoundsAndSavesToGallery() throws Exception {
        EditImageActivity a = start();
        Bitmap b = a.currentBitmap;
        // The working bitmap fits the thumbnail bounds and still keeps the source's 4:3 ratio,
        // within 0.05.
        assertTrue(b.getWidth() <= a.thumbWidth && b.getHeight() <= a.thumbHeight);
        assertEquals(4f / 3f, (float) b.getWidth() / b.getHeight(), 0.05f);
        assertSame(b, shown(a));
        assertNear(LEFT, px(b, true));

        a.commitEdit();
        tap(a, R.id.save_btn);
        waitFor(a::isFinishing);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(out)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved file is as wide as the frame view, its path is handed to the media scanner,
        // and the result intent marks the image as edited.
        assertEquals(a.mainImageBg.getWidth(), saved.getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getPath(), next.getStringExtra("extra_output"));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("image_is_edit", false));
    }

    @Test
    public void backLeavesOnSecondPressOrAfterDiscardConfirm() throws Exception {
        EditImageActivity a = start();
        // With no edits, the first back press only shows a hint toast. A second press leaves.
        tap(a, R.id.back_btn);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.clickbacktxt), ShadowToast.getTextOfLatestToast());
        tap(a, R.id.back_btn);
        assertTrue(a.isFinishing());

        EditImageActivity b = start();
        // After a committed edit, back asks for confirmation instead. Confirming leaves with
        // image_is_edit false and scans no file.
        b.commitEdit();
        tap(b, R.id.back_btn);
        assertFalse(b.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
        assertFalse(shadowOf(b).getResultIntent().getBooleanExtra("image_is_edit", true));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void ratioSizesTheFrameBorderRestoresItAndFramePanelHides() throws Exception {
        EditImageActivity a = start();
        int bw = a.baseWidth, bh = a.baseHeight;
        assertTrue(bw > 0 && bh > 0);
        tap(a, R.id.biliBtn);
        assertEquals(View.VISIBLE, a.scalePanel.getVisibility());
        // Button i has ratio f[i]. Even i keeps the base width and sets height = width × f; odd i
        // keeps the base height and sets width = height × f. For example, with a 400 × 300 base,
        // scale_3 gives 400 × 320 and scale_2 gives 240 × 300.
        float[] f = {1f, 0.8f, 0.8f, 0.75f, 0.75f, 0.67f, 0.67f, 0.56f, 0.56f, 0.5f};
        int[] ids = {R.id.scale_1, R.id.scale_2, R.id.scale_3, R.id.scale_4, R.id.scale_5,
                R.id.scale_6, R.id.scale_7, R.id.scale_8, R.id.scale_9, R.id.scale_10};
        for (int i = 0; i < 10; i++) {
            tap(a.scalePanel, ids[i]);
            ViewGroup.LayoutParams lp = a.mainImageBg.getLayoutParams();
            assertEquals(i % 2 == 0 ? bw : (int) (bh * f[i]), lp.width);
            assertEquals(i % 2 == 0 ? (int) (bw * f[i]) : bh, lp.height);
        }
        // edit_g closes the ratio panel and brings back the bottom menu.
        tap(a.scalePanel, R.id.edit_g);
        assertEquals(View.GONE, a.scalePanel.getVisibility());
        assertEquals(View.VISIBLE, a.bottomGallery.getVisibility());

        // The frame toggle hides the image wrapper and puts the frame back to its base size. A
        // second tap shows the wrapper again.
        tap(a, R.id.btn_kuangbg);
        assertEquals(View.GONE, a.mainImageWrap.getVisibility());
        assertEquals(bw, a.mainImageBg.getLayoutParams().width);
        assertEquals(bh, a.mainImageBg.getLayoutParams().height);
        tap(a, R.id.btn_kuangbg);
        assertEquals(View.VISIBLE, a.mainImageWrap.getVisibility());

        // The frame panel (open under its panel id) hides back to the menu
        a.framePanel.setVisibility(View.VISIBLE);
        a.bottomGallery.setVisibility(View.GONE);
        a.panelMode = 7;
        tap(a, R.id.back_btn);
        assertEquals(View.GONE, a.framePanel.getVisibility());
        assertEquals(View.VISIBLE, a.bottomGallery.getVisibility());
        assertEquals(0, a.panelMode);
    }

    @Test
    public void cropResultIsReloaded() throws Exception {
        EditImageActivity a = start();
        tap(a, R.id.btn_crop);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());

        // The crop screen is built from the recorded intent, so the reply fed back below is a real
        // crop result.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        crop.cropView.rect.set(0, 0, 200, 300); // the left half
        crop.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        Bitmap before = a.currentBitmap;
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Reloading runs off the main thread. Only the left half remains, so the new bitmap is
        // taller than wide and even its right-side sample is LEFT.
        waitFor(() -> a.currentBitmap != before);
        assertTrue(a.currentBitmap.getHeight() > a.currentBitmap.getWidth());
        assertNear(LEFT, px(a.currentBitmap, false));
        assertSame(a.currentBitmap, shown(a));

        // Opened on a content Uri with no file path, crop starts on that Uri.
        Uri data = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", new File(ctx.getCacheDir(), "src.png"));
        EditImageActivity b = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(ctx, EditImageActivity.class).setData(data).putExtra("extra_output", out.getPath())).setup().get();
        tap(b, R.id.btn_crop);
        Intent fromUri = shadowOf(b).getNextStartedActivityForResult().intent;
        crop = Robolectric.buildActivity(CropActivity.class, fromUri).setup().get();
        assertEquals(320f, crop.cropView.rect.width(), 0f); // 10% in from each side of 400 px
    }

    @Test
    public void filterChangesPixelsConfirmCommitsNoneRestores() throws Exception {
        EditImageActivity a = start();
        Bitmap source = a.currentBitmap;
        tap(a, R.id.btn_fliter);
        tap(a.filterPanel, R.id.edit_g); // confirm with no filter chosen keeps the photo
        assertSame(source, a.currentBitmap);
        assertSame(source, shown(a));
        // editSteps counts committed edits, and confirming with no filter chosen adds none.
        assertEquals(0, a.editSteps);
        tap(a, R.id.btn_fliter);
        ViewGroup group = a.filterPanel.findViewById(R.id.fliter_group);
        // There are eleven filter tiles, and tile 0 is none. Tile 3 inverts each channel, so LEFT
        // (200, 100, 60) becomes (55, 155, 195).
        assertEquals(11, group.getChildCount());
        int inverted = Color.rgb(255 - 200, 255 - 100, 255 - 60);

        group.getChildAt(3).performClick(); // INVERT
        waitFor(() -> shown(a) != source);
        assertNear(inverted, px(shown(a), true));
        group.getChildAt(0).performClick(); // none
        // Choosing none puts back the very source object rather than a copy, and moves the
        // selection mark to tile 0.
        assertSame(source, shown(a));
        assertEquals(View.VISIBLE, group.getChildAt(0).findViewById(R.id.iconfg).getVisibility());
        assertEquals(View.INVISIBLE, group.getChildAt(3).findViewById(R.id.iconfg).getVisibility());
        assertEquals(0, a.editSteps);

        group.getChildAt(3).performClick();
        waitFor(() -> shown(a) != source);
        // Confirming the applied filter commits it. That adds one edit step, makes the inverted
        // bitmap the working one, and closes the panel and the loading view.
        tap(a.filterPanel, R.id.edit_g);
        assertEquals(1, a.editSteps);
        assertNear(inverted, px(a.currentBitmap, true));
        assertEquals(View.GONE, a.filterPanel.getVisibility());
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertEquals(View.VISIBLE, a.bottomGallery.getVisibility());
    }

    @Test
    public void eachAdjustmentChangesPixelsInItsDirection() throws Exception {
        EditImageActivity a = start();
        Bitmap src = a.currentBitmap;
        int l0 = px(src, true), r0 = px(src, false);
        tap(a, R.id.btn_adjust);
        SeekBar bar = a.adjustPanel.findViewById(R.id.timeline);
        // With an increment of 100, one key press takes the bar from any start value to its
        // maximum of 100.
        bar.setKeyProgressIncrement(100);
        // Start value each item resets the bar to: 50 for items 0 to 3 and 5 to 7, and 0 for item
        // 4 and items 8 to 11.
        int[] defaults = {50, 50, 50, 50, 0, 50, 50, 50, 0, 0, 0, 0};
        for (int i = 0; i < 12; i++) {
            Bitmap before = shown(a);
            tap(a.adjustPanel, AdjustPanel.itemIds[i]);
            assertEquals(defaults[i], bar.getProgress()); // reset, nothing applied
            // Selecting an item only resets the bar. The shown bitmap stays the same object until
            // the bar moves.
            assertSame(before, shown(a));
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            assertEquals(100, bar.getProgress());
            Bitmap b = shown(a);
            assertNotSame(before, b);
            int l = px(b, true), r = px(b, false);
            String m = "item " + i;
            switch (i) {
                case 0: case 3: // brightness, exposure
                    // The thresholds apply to channel sums or gaps, so each effect has to be
                    // strong at full strength, not just present.
                    assertTrue(m, sum(l) > sum(l0) + 50 && sum(r) > sum(r0) + 50); break;
                case 1: { // contrast: the halves move apart
                    int d0 = 0, d = 0;
                    // d0 and d add up the per-channel gaps between the halves. For the source that
                    // is 140 + 10 + 120 = 270.
                    for (int k = 0; k < 3; k++) { d0 += Math.abs(rgb(l0)[k] - rgb(r0)[k]); d += Math.abs(rgb(l)[k] - rgb(r)[k]); }
                    assertTrue(m, d > d0 + 50); break;
                }
                case 2: // saturation
                    assertTrue(m, spread(l) > spread(l0) + 30 && spread(r) > spread(r0) + 30); break;
                case 4: { // sharpen: the edge between the halves gets steeper
                    assertTrue(m, rowVariation(b) > rowVariation(src) + 30); break;
                }
                case 5: // white balance: warmer
                    assertTrue(m, Color.red(l) > Color.red(l0) && Color.blue(l) < Color.blue(l0) - 20); break;
                case 6: // hue: the orange turns blue
                    // A full hue shift must swap which half is bluer: LEFT starts with red 200
                    // over blue 60, and RIGHT with blue 180 over red 60.
                    assertTrue(m, Color.blue(l) > Color.red(l) && Color.red(r) > Color.blue(r)); break;
                case 7: case 9: // highlight: bright channels up, dark ones kept
                    // For LEFT, red 200 must rise by more than 30 while green 100 stays exactly
                    // the same.
                    assertTrue(m, Color.red(l) > Color.red(l0) + 30 && Color.green(l) == Color.green(l0)); break;
                case 8: // fade: less colour range, lifted blacks
                    assertTrue(m, spread(l) < spread(l0) - 30 && Color.blue(l) > Color.blue(l0) + 30); break;
                case 10: case 11: { // noise per channel, grain the same on all channels
                    // Samples 8 pixels from an eighth of the width, all inside LEFT's half. Both
                    // effects must change something, but equal changes on all three channels are
                    // expected only for item 11.
                    boolean varied = false, equalDeltas = true;
                    for (int x = 0; x < 8; x++) {
                        int p = b.getPixel(b.getWidth() / 8 + x, b.getHeight() / 2);
                        int dr = Color.red(p) - Color.red(l0), dg = Color.green(p) - Color.green(l0), db = Color.blue(p) - Color.blue(l0);
                        varied |= dr != 0 || dg != 0 || db != 0;
                        equalDeltas &= dr == dg && dg == db;
                    }
                    assertTrue(m, varied);
                    assertEquals(m, i == 11, equalDeltas);
                }
            }
        }
        // No adjustment was committed, so the working bitmap is still the original object.
        assertSame(src, a.currentBitmap);
    }

    /**
     * Adds the absolute channel differences between neighbouring pixels along the middle row. A
     * flat run adds 0, so only edges count, and a steeper edge adds more.
     */
    static int rowVariation(Bitmap b) {
        int total = 0, y = b.getHeight() / 2;
        for (int x = 0; x + 1 < b.getWidth(); x++) {
            int[] p = rgb(b.getPixel(x, y)), q = rgb(b.getPixel(x + 1, y));
            for (int k = 0; k < 3; k++) total += Math.abs(p[k] - q[k]);
        }
        return total;
    }

    @Test
    public void backgroundColourWhiteAndPatternSetTheFrame() throws Exception {
        EditImageActivity a = start();
        tap(a, R.id.beijBtn);
        assertEquals(View.VISIBLE, a.backgroundPanel.getVisibility());
        RecyclerView tabs = a.findViewById(R.id.bgviewtp_list);
        RecyclerView patterns = a.findViewById(R.id.bgview_list);

        tapRow(tabs, 2); // palette
        // A palette button sets a plain colour background on the image wrapper. Back from the
        // palette returns to the category tabs.
        tap(a.backgroundPanel, R.id.paint_color_5);
        assertEquals(a.getColor(R.color.paintColor5), ((ColorDrawable) a.mainImageWrap.getBackground()).getColor());
        tap(a, R.id.back_btn);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        tapRow(tabs, 1); // white
        assertEquals(Color.WHITE, ((ColorDrawable) a.mainImageWrap.getBackground()).getColor());

        tapRow(tabs, 3); // first pattern group
        assertEquals(View.GONE, tabs.getVisibility());
        // A pattern group replaces the tabs with its pattern list. Pattern row 2 sets the wrapper
        // background to the matching tiled drawable, compared pixel for pixel.
        tapRow(patterns, 2);
        Bitmap expected = ((BitmapDrawable) a.getDrawable(R.drawable.pattern_e1_3_repeat)).getBitmap();
        assertTrue(((BitmapDrawable) a.mainImageWrap.getBackground()).getBitmap().sameAs(expected));

        tap(a, R.id.back_btn); // pattern list -> categories
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, patterns.getVisibility());
        assertEquals(View.VISIBLE, a.backgroundPanel.getVisibility());
        tap(a, R.id.back_btn); // leaves the panel
        // Leaving the panel also resets panelMode to 0 and shows the bottom menu again.
        assertEquals(View.GONE, a.backgroundPanel.getVisibility());
        assertEquals(View.VISIBLE, a.bottomGallery.getVisibility());
        assertEquals(0, a.panelMode);
    }
}
