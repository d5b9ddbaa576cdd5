/*
 * Checks the collage screen with native graphics on a 360x720 dp screen. Each photo is a
 * one-colour PNG written to a temporary folder, and the screen's puzzle view is drawn into a
 * bitmap whose pixels at fractional points show which photo fills which area. start() opens the
 * screen with red, green and blue photos and polls through waitFor until all three show. waitFor
 * mixes looper time with real sleeps, so work finishing on other threads can land. The tests cover
 * switching and saving layouts, LayoutFactory's counts and types, how the thumbnail adapter reuses
 * images and moves its highlight, padding, radius and ratio, backgrounds, replacing one piece's
 * image, and back.
 */
package com.ralvivex.app.edit;

import static com.beldarex.edit.editimage.OverlaysTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.multi_image_selector.MultiImageSelectorActivity;
import com.beldarex.puzzle.PuzzleLayout;
import com.beldarex.puzzle.SquarePuzzleView;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import collage.LayoutFactory;
import layouts.TypedPuzzleLayout;

/** The collage screen, and the puzzle rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ProcessActivityTest {

    /**
     * Comparing sampled colours with this set passes only when the three points show three
     * different colours, one each of red, green and blue, in any order.
     */
    static final Set<Integer> RGB = new HashSet<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
    /** Centres of the areas of the first and second layouts for 3 photos. */
    static final float[] FIRST = {.5f, .25f, .25f, .75f, .75f, .75f};
    /**
     * FIRST samples one top piece and two bottom halves: (.5,.25), (.25,.75) and (.75,.75). SECOND
     * samples two top halves and one bottom piece, so a match proves the layout changed.
     */
    static final float[] SECOND = {.25f, .25f, .75f, .25f, .5f, .75f};

    /**
     * A new folder for each test, removed after it, holds the photos written by image().
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are set only by start(); tests that skip it must not use them.
     */
    ProcessActivity activity;
    SquarePuzzleView view;

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    String image(int color) throws Exception {
        // A 40x30 bitmap filled with one colour is written as a PNG at quality 100, and its
        // absolute path is returned in the form the picker gives.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the collage screen with a red, a green and a blue photo and waits until they show. */
    void start() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image(Color.RED), image(Color.GREEN), image(Color.BLUE)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessActivity.class)
                .putStringArrayListExtra("paths", paths);
        activity = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        view = activity.puzzleView;
        // Ends only when all three photos have loaded into the default first layout.
        waitFor(() -> colors(draw(view), FIRST).equals(RGB));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms of looper time and 20 ms of real sleep give about 15 s of
        // looper time and 6 s of wall time before failing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Runs what is due on the main looper within the next frames (layout passes, posts). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Bitmap draw(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colours at the given points, as fractions x, y of the bitmap's size. */
    static Set<Integer> colors(Bitmap bitmap, float... xy) {
        Set<Integer> colors = new HashSet<>();
        // Reads the values as x, y pairs; an odd count would index past the end.
        for (int i = 0; i < xy.length; i += 2) {
            colors.add(at(bitmap, xy[i], xy[i + 1]));
        }
        return colors;
    }

    static int at(Bitmap bitmap, float x, float y) {
        // Fractions are cut down to whole pixels; for example .75 of a width of 40 gives column
        // 30.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    void tap(float x, float y) {
        // Down and up at the same point, 50 ms apart, with no move between them.
        float px = x * view.getWidth(), py = y * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    static void clickItem(RecyclerView list, int position) {
        // Settling first lets the list lay out its holders, since findViewHolderForAdapterPosition
        // gives null for a position that is not laid out. Settling after lets the click's posted
        // work run.
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon).performClick();
        settle();
    }

    @Test
    public void collageOfThreeShowsChangesLayoutAndSaves() throws Exception {
        start();
        RecyclerView list = activity.findViewById(R.id.propuzzledata_list);
        PuzzleLayoutAdapter adapter = (PuzzleLayoutAdapter) list.getAdapter();
        // Every layout offered has exactly 3 areas, one for each photo.
        assertTrue(adapter.getItemCount() > 1);
        for (PuzzleLayout layout : adapter.layouts) {
            assertEquals(3, layout.getAreaCount());
        }

        // the second layout splits the top row, where the first had one piece
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until the SECOND arrangement shows all three colours.
        waitFor(() -> colors(draw(view), SECOND).equals(RGB));

        activity.findViewById(R.id.btn_save).performClick();
        // Saving starts SaveActivity with the output path. The decoded PNG is as wide as the view
        // and keeps the SECOND arrangement.
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved.getStringExtra("extra_output"))) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(view.getWidth(), png.getWidth());
        assertEquals(RGB, colors(png, SECOND));
    }

    @Test
    public void layoutsForEachCountAndImagesRepeatedInTurn() {
        // For 1 to 9 photos, each layout has that many areas, and create(n, type) returns a layout
        // whose type equals its index in the list.
        for (int n = 1; n <= 9; n++) {
            List<PuzzleLayout> layouts = LayoutFactory.createLayouts(n);
            for (int type = 0; type < layouts.size(); type++) {
                assertEquals(n, layouts.get(type).getAreaCount());
                assertEquals(type, ((TypedPuzzleLayout) LayoutFactory.create(n, type)).getType());
            }
        }

        // 3 areas, 2 images: the third area shows the first image again
        PuzzleLayoutAdapter adapter = new PuzzleLayoutAdapter();
        // Three areas and only two images: areas take images in turn, so area 2 gets image 2 mod 2
        // = 0, red again.
        adapter.setData(LayoutFactory.createLayouts(3),
                Arrays.asList(new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN)));
        PuzzleLayoutAdapter.PuzzleViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        SquarePuzzleView thumb = holder.puzzleView;
        // The holder is not in a window, so it is measured at exactly 90x90 and laid out by hand
        // before drawing.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        thumb.layout(0, 0, 90, 90);
        Bitmap bitmap = draw(thumb);
        assertEquals(Color.RED, at(bitmap, .5f, .25f));
        assertEquals(Color.GREEN, at(bitmap, .25f, .75f));
        assertEquals(Color.RED, at(bitmap, .75f, .75f));

        // Recycled holders: the highlight follows the selected layout through rebinds and taps.
        int red = Color.parseColor("#F1553f"), grey = Color.parseColor("#999999");
        // Binding a second holder to position 1 and clicking it selects layout 1. Rebinding the
        // first holder to 2 and back to 0 must leave it grey, because 0 is not selected.
        PuzzleLayoutAdapter.PuzzleViewHolder other =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(other, 1);
        other.itemView.performClick();
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 0);
        // lineColor is read by reflection as a field of the view.
        assertEquals(grey, (int) ReflectionHelpers.getField(thumb, "lineColor"));
        holder.itemView.performClick();
        // Clicking selects layout 0: its line turns to the highlight colour and the other holder's
        // line goes back to grey.
        assertEquals(red, (int) ReflectionHelpers.getField(thumb, "lineColor"));
        assertEquals(grey, (int) ReflectionHelpers.getField(other.puzzleView, "lineColor"));
    }

    @Test
    public void paddingRadiusAndRatioChangeTheDrawing() throws Exception {
        start();
        // The point x = 8 at a quarter of the height lies inside the top piece while there is no
        // padding; a padding of 30 moves the piece inward, so the pixel shows white.
        int y = view.getHeight() / 4;
        assertNotEquals(Color.WHITE, draw(view).getPixel(8, y));
        // Calls the seek-bar callback directly with fromUser true; the label shows the same value.
        activity.onProgressChanged(activity.paddingBar, 30, true);
        assertEquals(Color.WHITE, draw(view).getPixel(8, y));
        assertEquals("30", activity.paddingText.getText().toString());

        // the corner of the top piece, rounded off by the radius 20
        assertEquals(Color.WHITE, draw(view).getPixel(32, 32));
        // Radius 0 squares the corners, so pixel (32, 32) falls inside the piece again.
        activity.onProgressChanged(activity.radiusBar, 0, true);
        assertNotEquals(Color.WHITE, draw(view).getPixel(32, 32));

        // The view starts square; bili1 and then scale_9 switch it to 16:9, a width-to-height
        // ratio of about 1.78, checked within 0.02.
        assertEquals(view.getWidth(), view.getHeight());
        activity.findViewById(R.id.pro_btn_bili1).performClick();
        activity.findViewById(R.id.scale_9).performClick();
        settle();
        assertEquals(16f / 9, (float) view.getWidth() / view.getHeight(), 0.02f);
    }

    @Test
    public void patternPaletteAndWhiteSetTheBackground() throws Exception {
        start();
        RecyclerView groups = activity.findViewById(R.id.bgviewtp_list);
        RecyclerView tiles = activity.findViewById(R.id.bgview_list);
        View palette = activity.findViewById(R.id.edit_paincolorbg);
        View close = activity.findViewById(R.id.bgview_list_x);

        // Group 3 swaps the group list for its tile list; tile 0 paints the pattern, whose
        // top-left pixel matches the view's pixel (1, 1).
        clickItem(groups, 3);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertEquals(View.GONE, groups.getVisibility());
        clickItem(tiles, 0);
        int pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern_e1_1_repeat).getPixel(0, 0);
        assertEquals(pattern, draw(view).getPixel(1, 1));
        // close shuts the tile list and shows the groups again; a second close changes nothing
        close.performClick();
        close.performClick();
        assertEquals(View.GONE, tiles.getVisibility());
        assertEquals(View.VISIBLE, groups.getVisibility());

        // Group 2 opens the colour palette; colour 5 sets a ColorDrawable background, and close
        // hides the palette.
        clickItem(groups, 2);
        assertEquals(View.VISIBLE, palette.getVisibility());
        activity.findViewById(R.id.paint_color_5).performClick();
        settle();
        assertEquals(activity.getColor(R.color.paintColor5), ((ColorDrawable) view.getBackground()).getColor());
        close.performClick();
        assertEquals(View.GONE, palette.getVisibility());

        // Group 1 sets a plain white background.
        clickItem(groups, 1);
        assertEquals(Color.WHITE, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void tapOnTheSelectedPieceReplacesItsImage() throws Exception {
        start();
        Bitmap before = draw(view);
        // The first tap selects the bottom-right piece and the second tap, on the now-selected
        // piece, starts the picker with code 758 in single mode 0.
        tap(.75f, .75f);
        tap(.75f, .75f);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(758, pick.requestCode);
        assertEquals(0, pick.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));

        Intent picked = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT,
                new ArrayList<>(Arrays.asList(image(Color.YELLOW))));
        // Only the bottom-right area turns yellow; the other two keep the colours they had before.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> at(draw(view), .75f, .75f) == Color.YELLOW);
        Bitmap after = draw(view);
        assertEquals(at(before, .5f, .25f), at(after, .5f, .25f));
        assertEquals(at(before, .25f, .75f), at(after, .25f, .75f));

        // The screen shows the selection frame; the saved picture holds none of it.
        int frame = 0xFFF1553F;
        // count tallies pixels of the frame colour. The frame shows on screen, is absent from the
        // saved PNG, and still shows after saving, so saving keeps the selection.
        assertTrue(count(after, frame) > 0);
        activity.findViewById(R.id.btn_save).performClick();
        Bitmap png;
        try (FileInputStream in = new FileInputStream(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_output"))) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(0, count(png, frame));
        assertEquals(Color.YELLOW, at(png, .75f, .75f));
        assertTrue(count(draw(view), frame) > 0);
    }

    @Test
    public void backPassesTheInterstitialAndReopensThePickerFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty loop drains every start home queued during its own setup, so the next read is
        // the one caused by back.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        start();
        // Back finishes the collage and makes home start the collage picker again with code 474
        // and a count of 9, setting showAdOnResume as well.
        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(474, pick.requestCode);
        assertEquals(9, pick.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        assertTrue(MainActivity.showAdOnResume);
    }
}
