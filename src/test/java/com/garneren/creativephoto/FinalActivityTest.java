/*
 * Robolectric tests for the final screen, which shows the picture placed in
 * StaticData.SAVE_BITMAP_IMAGE and lets the user save it, set it as wallpaper or leave. The static
 * bitmap is set before the activity is built, so each test sees the same 2×2 picture. Every action
 * goes through an AlertDialog, and answerDialog checks the positive button's label, presses it and
 * idles the main looper so posted work runs. Saved and wallpaper bitmaps are compared with
 * StaticData.finalLoadBitmapFromView applied to the shown view rel_img, not with the small source
 * bitmap.
 */
package com.garneren.creativephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garneren.creativephoto.activity.FinalActivity;
import com.garneren.creativephoto.activity.MainActivity;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    /**
     * Both storage permissions, granted in the shadow application and reported back by hand in the
     * permission answer.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private FinalActivity activity;
    /**
     * Folder the saves are expected in; listFiles gives null while it does not exist, which the
     * first test relies on before anything is granted.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);

    @Before
    public void setUp() {
        // Pixels go in row order, so row 0 is red and row 1 is blue: the top half is red and the
        // bottom half blue. This lets the saved file's orientation be checked.
        StaticData.SAVE_BITMAP_IMAGE = Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 2, 2, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        // The layout pass must give rel_img a nonzero width, otherwise capturing it would give
        // nothing to compare.
        assertTrue(shown().getWidth() > 0);
    }

    private View shown() {
        return activity.findViewById(R.id.rel_img);
    }

    private void answerDialog(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The label is checked first so that a different dialog is never confirmed by mistake.
        assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the test inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        activity.findViewById(R.id.btn_save).performClick();
        answerDialog("SAVE");
    }

    @Test
    public void saveAsksPermissionThenWritesShownPictureAndSecondSaveAddsFile() {
        save();
        // Without permission the first save only requests it, with request code 200, and nothing
        // is written yet.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(folder.listFiles());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Robolectric does not call back on its own, so the grant is made in the shadow and then
        // delivered to the activity directly.
        activity.onRequestPermissionsResult(200, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The expected bitmap is captured again from the shown view, because the file holds the
        // view's rendering rather than the 2×2 source.
        Bitmap expected = StaticData.finalLoadBitmapFromView(shown());
        assertTrue(saved.sameAs(expected));
        // For example, a 400×300 file gives x=200, y=150, d=75, so (200,75) must be red and
        // (200,225) blue, which shows the picture was not flipped.
        int x = saved.getWidth() / 2, y = saved.getHeight() / 2, d = Math.min(x, y) / 2;
        assertTrue(Color.red(saved.getPixel(x, y - d)) > 250 && Color.blue(saved.getPixel(x, y + d)) > 250);

        save();
        // Permission is already granted, so the second save writes at once, and two files show it
        // did not overwrite the first.
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void deniedPermissionSavesNothing() {
        save();
        activity.onRequestPermissionsResult(200, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial may leave the folder missing (null) or empty; both count as nothing saved.
        assertTrue(folder.listFiles() == null || folder.listFiles().length == 0);
    }

    @Test
    public void setWallpaperHandsShownPictureToWallpaperManager() {
        activity.findViewById(R.id.btn_setWall).performClick();
        answerDialog("SET");
        // The wallpaper shadow keeps the bitmap that was set for the system flag, so it can be
        // compared directly.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wall.sameAs(StaticData.finalLoadBitmapFromView(shown())));
    }

    @Test
    public void backAsksThenExitOpensHome() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is matched exactly, including its surrounding spaces.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(" Are You Want Exit ? ", message.getText().toString());
        answerDialog("Exit");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the editor below is closed, so its onDestroy empties the shape list for the next editor
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Besides starting MainActivity, the final screen finishes itself.
        assertTrue(activity.isFinishing());
    }
}
