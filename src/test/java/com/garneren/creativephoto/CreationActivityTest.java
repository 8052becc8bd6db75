/*
 * Robolectric tests of the My Creation flow. The main screen opens a grid of the pictures in the
 * app folder on external storage. Tapping a cell starts the viewer with filepath, position and
 * size extras, and the viewer offers paging, share, delete and close. savePictures writes three
 * one-pixel pictures of distinct colours, so any view's picture is identified by sampling one
 * pixel after its image load finishes. openViewer sets the viewer field that count, shownColor and
 * delete then read, so it must run before them.
 */
package com.garneren.creativephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.creativephoto.activity.CreationActivity;
import com.garneren.creativephoto.activity.CreationViewActivity;
import com.garneren.creativephoto.activity.MainActivity;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    /**
     * The folder named by Constant.appFolderName; savePictures fills it and the grid lists it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
    private CreationViewActivity viewer;

    @Before
    public void mountStorage() {
        // Runs before each test so that Environment reports external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void savePictures() throws IOException {
        folder.mkdirs();
        // Uses a different colour per file (p0 red, p1 green, p2 blue), so a single pixel tells
        // which file a view shows.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "p" + i + ".png"))) {
                Bitmap.createBitmap(new int[]{colors[i]}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Waits for Glide, then the colour in the middle of the view. */
    private static int centre(View view) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 s), running main-looper tasks each time
        // until the image view has a drawable. The sleep gives background loading real time while
        // the looper is held.
        for (int i = 0; i < 250 && ((ImageView) view).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then advances the main looper a further second so that any delayed posts land before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return StaticData.finalLoadBitmapFromView(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int colorOf(String path) {
        // The 1x1 pictures have exactly one pixel, so pixel (0, 0) is the file's colour.
        return BitmapFactory.decodeFile(path).getPixel(0, 0);
    }

    private int shownColor() throws InterruptedException {
        // The pager can keep neighbouring pages' fragments attached, so the fragment is matched on
        // its ARG_PAGE argument against the current item rather than taken first.
        int page = ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreationViewActivity.Fragment_comman && f.getArguments().getInt(CreationViewActivity.Fragment_comman.ARG_PAGE) == page) {
                return centre(f.getView().findViewById(R.id.imgRow));
            }
        }
        throw new AssertionError("no page " + page);
    }

    private String count() {
        // Shows the 1-based position over the total, e.g. "2/3" for index 1 of three.
        return ((TextView) viewer.findViewById(R.id.lbl_count)).getText().toString();
    }

    /** Taps grid cell i as the user does and opens the viewer with the Intent the grid sends. */
    private Intent openViewer(int i) {
        CreationActivity grid = Robolectric.buildActivity(CreationActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridview_creation);
        // Fires the grid's item listener for cell i; the shadow records the started Intent instead
        // of launching anything.
        gridView.performItemClick(gridView.getChildAt(i), i, i);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Builds the viewer from that very Intent, so it reads exactly the extras the grid sent.
        // Each call replaces the viewer field.
        viewer = Robolectric.buildActivity(CreationViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    private void delete() {
        // Idling lets the click's dialog or deletion complete before the test inspects state.
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCreationButtonOpensGridThatRereadsFolderOnReturn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mycreationCS).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CreationActivity> controller = Robolectric.buildActivity(CreationActivity.class, intent).setup();
        GridView gridView = controller.get().findViewById(R.id.gridview_creation);
        assertEquals(0, gridView.getAdapter().getCount());
        // The pictures appear only after the grid was built with zero cells, so the count of 3
        // proves the grid re-reads the folder on pause and resume.
        savePictures();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, gridView.getAdapter().getCount());
    }

    @Test
    public void gridShowsThreeCellsAndTapOnSecondOpensViewerThere() throws Exception {
        savePictures();
        CreationActivity grid = Robolectric.buildActivity(CreationActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridview_creation);
        // The child count counts laid-out cells, so this also checks that all three cells are
        // attached after setup.
        assertEquals(3, gridView.getChildCount());
        Intent intent = openViewer(1);
        String[] paths = intent.getStringArrayExtra("filepath");
        // position is the tapped index and size the picture count; the counter then shows position
        // + 1 over size.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(3, intent.getIntExtra("size", 0));
        // Both the grid cell and the viewer page must show the same file, paths[1].
        assertEquals(colorOf(paths[1]), centre(gridView.getChildAt(1).findViewById(R.id.img_creation)));
        assertEquals("2/3", count());
        assertEquals(colorOf(paths[1]), shownColor());
    }

    @Test
    public void shareStartsChooserWithImageAndMissingPictureSaysNotFound() throws Exception {
        savePictures();
        Intent intent = openViewer(2);
        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        // Share goes through a chooser; the real ACTION_SEND with an image type and a stream Uri
        // is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Removing the file under the viewer makes the next share toast the not-found string
        // instead of starting a chooser.
        assertTrue(new File(intent.getStringArrayExtra("filepath")[2]).delete());
        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        assertEquals(viewer.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksUntilBoxTickedAndLastDeleteClosesViewer() throws Exception {
        savePictures();
        String[] paths = openViewer(1).getStringArrayExtra("filepath");
        delete();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.chk_deletecreation);
        // The first delete shows a dialog whose checkbox is visible; ticking it and confirming
        // deletes the file.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the middle picture is deleted the count reads 2/2: the viewer moved to paths[2],
        // which is now the second and last item.
        assertEquals("2/2", count());
        assertFalse(new File(paths[1]).exists());
        assertEquals(colorOf(paths[2]), shownColor());

        delete();
        // Once the box has been ticked, no new dialog appears and the delete happens at once.
        // Deleting the last position moves back to paths[0].
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("1/1", count());
        assertEquals(colorOf(paths[0]), shownColor());
        delete();
        // Deleting the only remaining picture finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backButtonClosesViewer() throws Exception {
        savePictures();
        openViewer(0);
        viewer.findViewById(R.id.img_backfullgallery).performClick();
        assertTrue(viewer.isFinishing());
        // A fresh grid and viewer are built, so the system back path is tested on an unfinished
        // activity.
        openViewer(0);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
