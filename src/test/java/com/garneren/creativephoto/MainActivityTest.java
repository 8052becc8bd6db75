/*
 * Tests of the home screen's two image sources, camera capture and gallery pick, each going
 * through the crop screen into EditActivity. home() grants camera and storage permissions and sets
 * the camera feature before building the activity, so both take effect from creation; the gallery
 * test builds without them so the permission request can be seen. crop() plays the crop screen's
 * part and returns the next intent MainActivity starts, or null when it starts none. The pictures
 * are a 40×30 all-red PNG from redPng.
 */
package com.garneren.creativephoto;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.creativephoto.activity.EditActivity;
import com.garneren.creativephoto.activity.MainActivity;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The camera flag decides whether the device claims a camera; the permissions are granted
     * whatever the flag.
     */
    private MainActivity home(boolean camera) {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * PNG is lossless, so the decoded image stays pure red at 40×30 and the editor's pixels can be
     * checked against it.
     */
    private static byte[] redPng() {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the crop screen MainActivity started for source, lets the user confirm it if it shows, and hands its answer back. */
    private static Intent crop(MainActivity main, Uri source) {
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(source, cropIntent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text contains "Crop"; get(0) below would fail if there were
        // none.
        crop.getWindow().getDecorView().findViewsWithText(found, "Crop", View.FIND_VIEWS_WITH_TEXT);
        // The crop screen may already have finished on its own, for example with an unreadable
        // source, so Crop is pressed only while it is still open.
        if (!crop.isFinishing()) found.get(0).performClick();
        assertTrue(crop.isFinishing());
        // The crop result is handed back to MainActivity by hand, as the two activities are not
        // linked in the test.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void cameraPhotoIsCroppedAndShownInEditor() throws Exception {
        MainActivity main = home(true);
        main.findViewById(R.id.btn_cameraCS).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output URI MainActivity put into the capture intent; registering a stream for it
        // stands for the camera writing its photo there.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(redPng()));
        // The data intent is null because the photo was written to the output URI, not returned in
        // the result.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        Intent edit = crop(main, output);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ViewGroup photos = editor.findViewById(R.id.relative_edit);
        // The editor fills relative_edit asynchronously, so the test polls up to 500 × 20 ms = 10
        // s until a second child appears.
        for (int i = 0; i < 500 && photos.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Child 1's clipart background holds the shown photo; a width of 40 means it kept the
        // captured size, and the centre of 40×30 is (20,15).
        Bitmap shown = ((BitmapDrawable) photos.getChildAt(1).findViewById(R.id.clipart).getBackground()).getBitmap();
        assertEquals(40, shown.getWidth());
        int centre = shown.getPixel(20, 15);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
    }

    @Test
    public void cancelledCaptureDeletesItsMediaRow() {
        MainActivity main = home(true);
        main.findViewById(R.id.btn_cameraCS).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture must delete the media row created for the output URI, and nothing
        // further is started.
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deviceWithoutCameraShowsToast() {
        MainActivity main = home(false);
        main.findViewById(R.id.btn_cameraCS).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Sorry! Your device doesn't support Camera.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryAsksPermissionThenPickedImageGoesThroughCropToEditor() throws Exception {
        // Built without home(), so storage is not granted and the gallery button must first
        // request it with code 200.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_galleryCS).performClick();
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(200, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked image is a real file in the cache, so both the crop screen and the editor can
        // read it through a file URI.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(redPng());
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent edit = crop(main, Uri.fromFile(picked));
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // FINAL_URI carries the cropped image as a URI string, and the file it names must be
        // non-empty.
        assertTrue(new File(Uri.parse(edit.getStringExtra("FINAL_URI")).getPath()).length() > 0);
    }

    @Test
    public void unreadableImageShowsSomethingWentWrong() {
        MainActivity main = home(true);
        main.findViewById(R.id.btn_galleryCS).performClick();
        // This file is never written, so the crop screen cannot read it.
        Uri broken = Uri.fromFile(new File(app.getCacheDir(), "missing.png"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(broken));
        // A null result means MainActivity started no editor after the failed crop.
        assertNull(crop(main, broken));
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }
}
