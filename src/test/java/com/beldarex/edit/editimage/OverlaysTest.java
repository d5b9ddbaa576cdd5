/*
 * Robolectric tests that open EditImageActivity and use its overlay tools: the sticker panel,
 * text, paint and add photo. Each test checks its result by drawing views into bitmaps and reading
 * pixels. open() writes a 200-pixel blue PNG as the input photo and waits until that photo is
 * decoded and laid out, so pixel coordinates are taken from real view sizes. waitFor runs the main
 * looper and also sleeps in real time, so both posted work and background loaders can finish.
 * tearDown resets the static pendingStickerPack and Glide, so the sticker panel and images from
 * one test do not reach the next.
 */
package com.beldarex.edit.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;
import com.ralvivex.app.edit.SaveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.background.StickerListFragment;
import app.background.StickerPanel;
import app.edit.background.StickerAdapter;
import pager.FragmentListPagerAdapter;
import utils.DensityUtils;

/** Stickers, text, paint and add photo: the overlays over the editor's frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest {

    /**
     * Cache folder of the test application; it holds the input photo, the picked image and the
     * saved "out.png".
     */
    static final File DIR = RuntimeEnvironment.getApplication().getCacheDir();

    @After
    public void tearDown() {
        // This field is static, so if it kept the value 1 from the sticker test, later tests would
        // open with the sticker panel showing; the text test checks that it does not.
        EditImageActivity.pendingStickerPack = 0;
        Glide.tearDown();
    }

    /**
     * Polls up to 500 rounds of about 10 ms of looper time plus 10 ms of real time, roughly five
     * seconds at most; the final assert makes a timeout fail the test instead of returning
     * quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10); // the looper's clock, for posted delays
            Thread.sleep(10); // real time, for Glide's and AsyncTask's threads
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a square PNG of one colour and returns its path; PNG is lossless, so the quality
     * argument has no effect and every pixel decodes back to the exact colour.
     */
    static String png(String name, int size, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(DIR, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * The photo is not available as soon as setup returns, so the test waits for both the decoded
     * bitmap and a laid-out main image before it reads any positions.
     */
    static EditImageActivity open() throws Exception {
        Intent intent = new Intent().putExtra("file_path", png("photo.png", 200, Color.BLUE))
                .putExtra("extra_output", new File(DIR, "out.png").getPath());
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        waitFor(() -> a.currentBitmap != null && a.mainImageBg.getWidth() > 0);
        return a;
    }

    /**
     * Pixels the view does not draw stay 0 (fully transparent), and the tests use this to check
     * that something is absent.
     */
    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts exact ARGB matches only, so anti-aliased edge pixels are not counted; the tests use
     * the count only to check presence or absence.
     */
    public static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /**
     * Sends DOWN, four evenly spaced MOVEs and UP, all with time 0, and returns whether the view
     * accepted the DOWN; for example, a drag from x 100 to x 200 moves through 125, 150, 175 and
     * 200.
     */
    static boolean touch(View v, float x0, float y0, float x1, float y1) {
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
        return taken;
    }

    /**
     * Returns null while the row at that position has no bound holder, for example before layout
     * or when it is off screen, so callers poll until the result is not null.
     */
    static View typeIcon(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView.findViewById(R.id.icon);
    }

    /**
     * Any background that is not a ColorDrawable, or no background at all, reads as 0; the tests
     * use this to tell highlighted rows from white ones.
     */
    static int background(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void stickerPackTapAddsStickerThatIsSaved() throws Exception {
        // A sticker pack chosen before (pendingStickerPack) opens the sticker panel at start.
        EditImageActivity.pendingStickerPack = 1;
        EditImageActivity a = open();
        waitFor(() -> a.stickerPanel.getVisibility() == View.VISIBLE);
        StickerPanel panel = a.stickerController;

        // A tap on a type shows its page and highlights it.
        waitFor(() -> typeIcon(panel.typeList, 3) != null && typeIcon(panel.typeList, 3).getTag() != null);
        typeIcon(panel.typeList, 3).performClick();
        waitFor(() -> background(typeIcon(panel.typeList, 3)) == 0xFFFCCEC1);
        assertEquals(3, panel.flipper.getCurrentItem());
        assertEquals(Color.WHITE, background(typeIcon(panel.typeList, 0)));

        // A tap on the second sticker of pack 4 adds that asset, selected with an outline.
        StickerListFragment page = (StickerListFragment)
                ((FragmentListPagerAdapter) panel.flipper.getAdapter()).fragments.get(3);
        waitFor(() -> page.stickerGrid != null && page.stickerGrid.findViewHolderForAdapterPosition(1) != null);
        page.stickerGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bgimg).performClick();
        // The same list call gives the asset that the second grid cell showed; decoding that asset
        // gives the colour expected at the centre of the sticker.
        String asset = panel.listStickerFiles("stickers/4").get(1);
        Bitmap sticker;
        try (InputStream in = a.getAssets().open(asset)) {
            sticker = BitmapFactory.decodeStream(in);
        }
        int stickerColor = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        int cx = a.stickerView.getWidth() / 2, cy = a.stickerView.getHeight() / 2;
        // One pixel to the left of the centred sticker's left side, where the white outline is
        // drawn; for example, a width of 400 and a sticker width of 100 give cx 200 and edge 149.
        int edge = cx - sticker.getWidth() / 2 - 1;
        Bitmap shown = draw(a.stickerView);
        assertEquals(stickerColor, shown.getPixel(cx, cy));
        assertEquals(Color.WHITE, shown.getPixel(edge, cy));

        // Dragging moves it; dragging back puts it where it was.
        touch(a.stickerView, cx, cy, cx + 100, cy);
        assertEquals(stickerColor, draw(a.stickerView).getPixel(cx + 100, cy));
        // A point 20 pixels left of the old centre is now empty, so the drag moved the sticker
        // instead of leaving a copy behind.
        assertEquals(0, draw(a.stickerView).getPixel(cx - 20, cy));
        // The sticker is dragged back because the checks on the saved image expect it at the
        // centre.
        touch(a.stickerView, cx + 100, cy, cx, cy);

        // Paging the pager highlights its type.
        panel.flipper.setCurrentItem(5);
        waitFor(() -> typeIcon(panel.typeList, 5) != null && background(typeIcon(panel.typeList, 5)) == 0xFFFCCEC1);
        assertEquals(Color.WHITE, background(typeIcon(panel.typeList, 3)));
        assertEquals(5, panel.currentType);

        // A type row rebound before its image arrives shows its new position only; once it shows
        // another position, selecting the old one leaves it alone.
        StickerAdapter types = panel.typeAdapter;
        // Position 24 has no laid-out row yet, so the holders below are created and bound by hand,
        // outside the list.
        assertEquals(null, typeIcon(panel.typeList, 24));
        StickerAdapter.StickerViewHolder row = (StickerAdapter.StickerViewHolder) types.onCreateViewHolder(panel.typeList, 1);
        StickerAdapter.StickerViewHolder last = (StickerAdapter.StickerViewHolder) types.onCreateViewHolder(panel.typeList, 1);
        types.onBindViewHolder(row, 24);
        // The row is rebound to 5 before the image for 24 arrives; binding last to 24 and waiting
        // for its tag shows that the load for 24 has finished, and row still shows 5.
        types.onBindViewHolder(row, 5);
        types.onBindViewHolder(last, 24);
        waitFor(() -> Integer.valueOf(24).equals(last.itemView.findViewById(R.id.icon).getTag()));
        ImageView rowIcon = row.itemView.findViewById(R.id.icon);
        assertEquals(5, rowIcon.getTag());
        types.onBindViewHolder(row, 23);
        waitFor(() -> Integer.valueOf(23).equals(rowIcon.getTag()));
        // Row now shows position 23, so selecting 5 must not give it the highlight colour even
        // though it once showed 5.
        types.select(5);
        assertEquals(Color.WHITE, background(rowIcon));

        // Closing the panel leaves it on the photo's centre. The saved capture holds the sticker
        // there over the photo, and no outline.
        panel.confirmButton.performClick();
        // Advances the looper clock by 100 ms so that delayed work posted by the confirm button
        // runs before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.saveBtn.performClick();
        // Starting SaveActivity is the sign that out.png has been written, so the file is read
        // only after this point.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved;
        try (InputStream in = new FileInputStream(new File(DIR, "out.png"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        int sy = saved.getHeight() / 2;
        assertEquals(stickerColor, saved.getPixel(saved.getWidth() / 2, sy));
        // Without this check, a blue sticker would let the centre check pass on the bare photo.
        assertNotEquals(Color.BLUE, stickerColor);
        // The edge offset measured on the view shows the photo's blue in the saved file, so the
        // outline is not saved.
        assertEquals(Color.BLUE, saved.getPixel(edge, sy));
    }

    @Test
    public void typedTextIsDrawnTrimmedInTheChosenColour() throws Exception {
        EditImageActivity a = open();
        // Also confirms that the reset in tearDown left the sticker panel closed.
        assertEquals(View.GONE, a.stickerPanel.getVisibility());
        a.editMenuController.textButton.performClick();
        assertEquals(View.VISIBLE, a.textPanel.getVisibility());

        a.textController.inputText.setText("Hi   ");
        Bitmap untrimmed = draw(a.textStickerView);
        assertTrue(count(untrimmed, Color.BLACK) > 0);
        a.textController.inputText.setText("Hi");
        // Drawing "Hi" with trailing spaces gives the same pixels as "Hi", so the text is trimmed
        // before it is drawn.
        assertTrue(untrimmed.sameAs(draw(a.textStickerView)));
        a.textController.inputText.setText("   ");
        // Text made only of spaces leaves every pixel transparent: nothing is drawn.
        assertEquals(a.textStickerView.getWidth() * a.textStickerView.getHeight(), count(draw(a.textStickerView), 0));

        // The dialog's bars set the colour; OK gives it to the button and the text.
        a.textController.inputText.setText("Hi");
        a.textController.colorButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.redSeekBar)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.greenSeekBar)).setProgress(128);
        ((SeekBar) dialog.findViewById(R.id.blueSeekBar)).setProgress(255);
        dialog.findViewById(R.id.okColorButton).performClick();
        assertFalse(dialog.isShowing());
        int chosen = Color.rgb(0, 128, 255);
        assertEquals(chosen, background(a.textController.colorButton));
        Bitmap coloured = draw(a.textStickerView);
        assertTrue(count(coloured, chosen) > 0);
        // Black was the text's colour before; no black pixels remain, so all the text is redrawn
        // in the chosen colour.
        assertEquals(0, count(coloured, Color.BLACK));
    }

    @Test
    public void paintsErasesAndStopsOutsidePaintMode() throws Exception {
        EditImageActivity a = open();
        a.editMenuController.paintButton.performClick();
        assertEquals(View.VISIBLE, a.paintPanel.getVisibility());
        a.paintController.sizeIcon5.performClick();
        a.paintPanel.findViewById(R.id.paint_color_3).performClick();
        // Runs posted work so that the size and colour choices take effect before the stroke.
        shadowOf(Looper.getMainLooper()).idle();
        int color = a.getColor(R.color.paintColor3);

        View v = a.customPaintView;
        // half is half of 40 dp in pixels; the checks below treat 40 dp as the width of the size-5
        // brush, so if dip2px gives 40, then y+17 is painted and y+23 is clear.
        int w = v.getWidth(), y = v.getHeight() / 3, half = DensityUtils.dip2px(a, 40) / 2;
        // A horizontal stroke across the middle half, at one third of the height; a true result
        // means the paint view accepted the DOWN.
        assertTrue(touch(v, w / 4f, y, w * 3 / 4f, y));
        Bitmap painted = draw(v);
        assertEquals(color, painted.getPixel(w / 2, y));
        assertEquals(color, painted.getPixel(w / 2, y + half - 3));
        assertEquals(0, painted.getPixel(w / 2, y + half + 3));

        // Eraser on: the same stroke clears it.
        a.paintController.paintModeButton.performClick();
        touch(v, w / 4f, y, w * 3 / 4f, y);
        // In eraser mode the same stroke makes the centre pixel transparent again.
        assertEquals(0, draw(v).getPixel(w / 2, y));

        // Eraser off, then leaving the panel: touches paint nothing.
        a.paintController.paintModeButton.performClick();
        a.onBackPressed();
        assertEquals(View.GONE, a.paintPanel.getVisibility());
        int y2 = v.getHeight() * 2 / 3;
        // Uses a new row, at two thirds of the height, so that old paint cannot affect the check;
        // the view now refuses the DOWN.
        assertFalse(touch(v, w / 4f, y2, w * 3 / 4f, y2));
        // No pixel of the paint colour is left anywhere, so the eraser cleared the first stroke
        // and the refused touch added nothing.
        assertEquals(0, count(draw(v), color));
    }

    @Test
    public void photoButtonPicksAnImageShownInFreeView() throws Exception {
        EditImageActivity a = open();
        a.editMenuController.photoButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The request code and select mode 0 are the values the editor uses to start the picker;
        // mode 0 is single pick in the picker tests.
        assertEquals(0x102, request.requestCode);
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(0, request.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));

        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("picked.png", 100, Color.GREEN));
        // The picked path is returned under "select_result", the key the picker uses for its
        // result list.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        int cx = a.freeView.getWidth() / 2, cy = a.freeView.getHeight() / 2;
        assertEquals(Color.GREEN, draw(a.freeView).getPixel(cx, cy));
        // The picked image is 100 pixels wide, and 70 pixels right of the centre is transparent,
        // so the image is drawn centred in the free view.
        assertEquals(0, draw(a.freeView).getPixel(cx + 70, cy));

        // It moves with a drag.
        touch(a.freeView, cx, cy, cx + 70, cy);
        assertEquals(Color.GREEN, draw(a.freeView).getPixel(cx + 70, cy));
        // After the 70-pixel drag, the old left part is empty and the image covers the new point.
        assertEquals(0, draw(a.freeView).getPixel(cx - 40, cy));
    }
}
