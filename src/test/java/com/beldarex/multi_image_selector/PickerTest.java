/*
 * Robolectric tests for MultiImageSelectorActivity. A fake MediaStore provider returns three rows,
 * newest first: a2, b and a1. The paths point to real 4x4 PNGs in a temporary folder, and the file
 * names give two parent folders. start() builds the activity from mode, maximum count, optional
 * minimum and preselected list, then idles the main looper so the image query and first layout
 * finish. Grid position 0 is the camera tile, so tap(activity, 1) picks the newest image. Results
 * are read from the activity's result intent after it finishes.
 */
package com.beldarex.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivex.app.edit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import model.Folder;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * A new folder for each test, deleted after it, so the image paths differ from test to test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Newest first: a2 and a1 in folder "dirA", b in folder "dirB". */
    String a2, b, a1;
    /**
     * Holds the sort order that the activity passes to the query, for the check in the folder
     * test.
     */
    String sortOrder;
    /**
     * Kept so that the camera test can recreate the same activity while the camera app is open.
     */
    ActivityController<MultiImageSelectorActivity> controller;

    @Before
    public void feedMediaStore() throws Exception {
        a2 = image("dirA", "a2.png");
        b = image("dirB", "b.png");
        a1 = image("dirA", "a1.png");
        // Every query, whatever its uri or selection, gets the same three rows;
        // MatrixCursor.addRow needs exactly one value per column, so the activity's projection
        // must have three columns: path, name and date added.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                sortOrder = order;
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{a2, "a2.png", 300L});
                cursor.addRow(new Object[]{b, "b.png", 200L});
                cursor.addRow(new Object[]{a1, "a1.png", 100L});
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granting the permission up front lets the activity load images without asking for
        // permission first.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    String image(String dir, String name) throws Exception {
        File folder = new File(tmp.getRoot(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        // A real, decodable 4x4 PNG, so that files checked by path exist on disk.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    MultiImageSelectorActivity start(int mode, int min, int max, ArrayList<String> defaults) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, max);
        // The minimum is left out when it is 0, so that the test without it covers the activity's
        // default.
        if (min > 0) intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MINCOUNT, min);
        if (defaults != null) intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, defaults);
        controller = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    View tile(MultiImageSelectorActivity activity, int position) {
        GridView grid = activity.imageGridFragment.gridView;
        // With a null convertView, the adapter builds a new view each time, so the view reflects
        // the current selection but is not the one on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    void tap(MultiImageSelectorActivity activity, int position) {
        GridView grid = activity.imageGridFragment.gridView;
        // Position is passed as both the position and the id of the click.
        grid.performItemClick(tile(activity, position), position, position);
    }

    ArrayList<String> result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Checked first, so a cancelled or missing result fails here instead of at a null list.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringArrayListExtra(MultiImageSelectorActivity.SELECT_RESULT);
    }

    @Test
    public void singleModeReturnsTheTappedPath() {
        MultiImageSelectorActivity activity = start(0, 0, 1, null);
        tap(activity, 1); // position 0 is the camera tile
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(a2), result(activity));
    }

    @Test
    public void multiModeCommitsPicksWithRepeatsOnceTheMinCountIsReached() {
        // With no minimum given, the first pick stays below the default of 2, so commit is
        // disabled and a click on it does not finish the activity.
        MultiImageSelectorActivity activity = start(1, 0, 9, null); // min defaults to 2
        tap(activity, 1);
        assertFalse(activity.commitButton.isEnabled());
        activity.commitButton.performClick();
        assertFalse(activity.isFinishing());

        // Tapping a2 again adds it a second time instead of removing it, which gives three picks
        // and the label "Done(3/9)".
        tap(activity, 1);
        tap(activity, 2);
        assertTrue(activity.commitButton.isEnabled());
        assertEquals("Done(3/9)", activity.commitButton.getText().toString());
        activity.commitButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(a2, a2, b), result(activity));
    }

    @Test
    public void folderChoiceShowsOnlyItsImagesAndTheDefaultListShowsSelected() {
        ArrayList<String> defaults = new ArrayList<>(Arrays.asList(b));
        MultiImageSelectorActivity activity = start(1, 0, 9, defaults);
        ImageGridFragment fragment = activity.imageGridFragment;
        assertEquals(MediaStore.Images.Media.DATE_ADDED + " DESC", sortOrder);
        // Position 2 is b, which is in the preselected list, so its mask shows; a2 at position 1
        // is not.
        assertEquals(View.VISIBLE, tile(activity, 2).findViewById(R.id.mask).getVisibility());
        assertEquals(View.GONE, tile(activity, 1).findViewById(R.id.mask).getVisibility());

        activity.categoryButton.performClick();
        assertTrue(fragment.folderPopup.isShowing());
        // One row for all images, then one for each parent folder in the order first seen: dirA
        // (a2), then dirB (b).
        assertEquals(3, fragment.folderAdapter.getCount()); // all images, dirA, dirB
        fragment.folderPopup.performItemClick(1);
        assertEquals("dirA", activity.categoryButton.getText().toString());
        assertEquals(2, fragment.imageAdapter.images.size());
        assertEquals(a2, fragment.imageAdapter.images.get(0).path);
        assertEquals(a1, fragment.imageAdapter.images.get(1).path);

        activity.categoryButton.performClick();
        fragment.folderPopup.performItemClick(2);
        assertEquals(b, fragment.imageAdapter.getItem(1).path);
        // The count includes the camera tile at position 0, so dirB's single image gives 2 and
        // sits at position 1.
        assertEquals(2, fragment.imageAdapter.getCount());

        // A folder with no cover and no image list still draws the all-images row.
        Folder bare = new Folder();
        bare.images = null;
        fragment.folderAdapter.setFolders(new ArrayList<>(Arrays.asList(bare)));
        View all = fragment.folderAdapter.getView(0, null, fragment.gridView);
        // Row 0 sums the images of every folder; a folder whose image list is null counts as none.
        assertEquals("0 photos", ((TextView) all.findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void maxCountRefusesMorePicksAndThePreviewStripDeselects() {
        MultiImageSelectorActivity activity = start(1, 0, 2, null);
        ImageGridFragment fragment = activity.imageGridFragment;
        tap(activity, 1);
        tap(activity, 2);
        tap(activity, 3);
        // The third tap, on a1, is refused with a toast, and the first two picks stay in order.
        assertEquals("You can pick at most 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(a2, b), fragment.imageAdapter.getSelectedImages());

        RecyclerView strip = fragment.previewList;
        // The strip has no holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null until then.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        // Removing a2 from the strip also removes it from the grid selection, the strip list and
        // the activity's paths; one pick is below the minimum of 2, so commit is disabled.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).performClick();
        assertEquals(Arrays.asList(b), fragment.imageAdapter.getSelectedImages());
        assertEquals(Arrays.asList(b), fragment.previewAdapter.getPaths());
        assertEquals(Arrays.asList(b), activity.selectedPaths);
        assertFalse(activity.commitButton.isEnabled());
    }

    @Test
    public void cameraPhotoFinishesOnlyWhenOneImageIsEnough() {
        MultiImageSelectorActivity noCamera = start(1, 0, 9, null);
        // No app handles the capture intent yet, so the camera tile only shows a toast.
        tap(noCamera, 0);
        assertEquals("No camera app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCamera).getNextStartedActivityForResult());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        // A fake camera activity that resolves ACTION_IMAGE_CAPTURE, so the next taps on the
        // camera tile launch it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        for (int min : new int[]{2, 1}) {
            MultiImageSelectorActivity activity = start(1, min, 9, null);
            tap(activity, 0);
            Intent shoot = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertNotNull(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // The file is created before the camera starts, and the photo's path must still be
            // known after recreation so that the result can be matched to it.
            File photo = activity.imageGridFragment.cameraFile;
            assertTrue(photo.exists());
            // The screen is recreated while the camera app is open.
            activity = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).receiveResult(shoot, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The last broadcast sent carries the photo's file uri.
            assertEquals(Uri.fromFile(photo), sent.get(sent.size() - 1).getData());
            // The photo finishes the picker only when one image meets the minimum.
            assertEquals(min <= 1, activity.isFinishing());
            if (min <= 1) {
                assertEquals(Arrays.asList(photo.getAbsolutePath()), result(activity));
            } else {
                tap(activity, 1);
                tap(activity, 2);
                activity.commitButton.performClick();
                // With a minimum of 2, the camera photo does not count as a pick: the result holds
                // only the two images tapped afterwards.
                assertEquals(Arrays.asList(a2, b), result(activity));
            }
        }
    }
}
