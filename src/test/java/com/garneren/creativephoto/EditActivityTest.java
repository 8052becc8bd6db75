/*
 * Robolectric tests of the photo editor. open starts it with a FINAL_URI extra pointing at a
 * solid-colour PNG, then waits until its ShapeView appears in relative_edit. The tests cover the
 * frame and photo proportions, adding photos through gallery and crop up to three, and touch
 * selection, drag, pinch and rotate. They also cover shape masks, frames locked until rating, the
 * confirm render and effects. The helpers inject raw MotionEvents either through the window or
 * straight at a photo. pixels reads a photo's shown bitmap and assertColor compares colours per
 * channel.
 */
package com.garneren.creativephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.creativephoto.DcDataUtils.IMGUtils;
import com.garneren.creativephoto.ShapeUtils.ShapeView;
import com.garneren.creativephoto.activity.EditActivity;
import com.garneren.creativephoto.activity.FinalActivity;
import com.standlib.crop.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * An opaque colour whose channels are 0xC8, 0x3C and 0x28; the effect test computes the
     * expected filter output from these bytes.
     */
    static final int RED = 0xFFC83C28;
    final Context ctx = RuntimeEnvironment.getApplication();
    ActivityController<EditActivity> controller;
    EditActivity edit;

    @After
    public void destroy() {
        // Every test calls open first, which sets controller, so destroying here ends that test's
        // editor.
        controller.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a PNG of one colour and the given size to the app cache and returns its file Uri.
     * Both the start Intent and the gallery result use such Uris.
     */
    Uri png(int color, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("photo", ".png", ctx.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    ViewGroup photos() {
        return edit.findViewById(R.id.relative_edit);
    }

    ShapeView open(int color) throws Exception {
        return open(color, 100, 100);
    }

    ShapeView open(int color, int width, int height) throws Exception {
        Intent intent = new Intent(ctx, EditActivity.class).putExtra("FINAL_URI", png(color, width, height).toString());
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        edit = controller.get();
        // Polls up to 500 times, 20 ms apart, until the container holds two children. The photo's
        // ShapeView is taken as child 1.
        for (int i = 0; i < 500 && photos().getChildCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        return (ShapeView) photos().getChildAt(1);
    }

    static Bitmap pixels(ShapeView shape) {
        // A photo's shown pixels live in the background drawable of the ShapeView's image view,
        // not in its source drawable.
        return ((BitmapDrawable) shape.getImageView().getBackground()).getBitmap();
    }

    static void assertColor(int expected, int actual) {
        // Checks blue, green, red and alpha in turn as s goes 0, 8, 16, 24, each within 3, which
        // allows for rounding in filters and scaling. The failure message is the actual colour in
        // hex.
        for (int s = 0; s < 32; s += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> s & 255, actual >>> s & 255, 3);
        }
    }

    static void touch(View v, int action, float... xy) {
        // Builds one event with a pointer per x,y pair, ids 0..n-1. The caller passes the action,
        // so a pointer index can be packed into ACTION_POINTER_DOWN.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // a finger on the window at (x, y) relative to relative_edit, as Android hands touches down
    void finger(int action, float... xy) {
        int[] at = new int[2];
        photos().getLocationInWindow(at);
        // i % 2 picks the window x for x values and the window y for y values. For example, with
        // the container at (0, 120), the pair (10, 20) becomes (10, 140) on the decor view.
        for (int i = 0; i < xy.length; i++) xy[i] += at[i % 2];
        touch(edit.getWindow().getDecorView(), action, xy);
    }

    void press(float x, float y) {
        finger(MotionEvent.ACTION_DOWN, x, y);
        finger(MotionEvent.ACTION_UP, x, y);
    }

    static void tap(ShapeView shape) {
        // Goes straight to the photo's image view at (5, 5), bypassing window dispatch.
        touch(shape.getImageView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(shape.getImageView(), MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * Confirms whichever AlertDialog was shown last, then runs the work it posts.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    View row(int list, int position) {
        // findViewHolderForAdapterPosition is null for rows not laid out, so this throws for an
        // off-screen row. item opens the panel first so that its list is laid out.
        return ((RecyclerView) edit.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    View item(int panel, int list, int position) {
        edit.findViewById(panel).performClick();
        idle();
        return row(list, position);
    }

    @Test
    public void firstPhotoShowsOnFirstFrameInItsProportions() throws Exception {
        // A 1800x1200 source gives a 1.5 ratio, which the shown image must keep. Its width equals
        // the container minus equal left and right margins.
        ShapeView shape = open(RED, 1800, 1200);
        ImageView frame = edit.findViewById(R.id.imageFrame);
        assertTrue(IMGUtils.IMGDataFrame(ctx).get(0).sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
        assertColor(RED, pixels(shape).getPixel(50, 50));
        View image = shape.getImageView();
        assertEquals(photos().getWidth() - 2 * image.getLeft(), image.getWidth());
        assertEquals(1.5, image.getWidth() / (double) image.getHeight(), 0.01);
        // An opacity of 100 is passed through as the background drawable's alpha.
        shape.setOpacity(100);
        assertEquals(100, image.getBackground().getAlpha());
    }

    // a photo added through the gallery and the crop screen
    ShapeView add(int color, int width, int height) throws Exception {
        // With storage granted, the add button goes straight to the gallery pick rather than
        // asking for permission.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.btn_addNAVMENU).performClick();
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(png(color, width, height)));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // After a picked image comes back, the editor starts the crop screen with request code
        // 203.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the root's second child ends the crop screen with a result, which is then
        // handed back to the editor as its activity result.
        root.getChildAt(1).performClick();
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();
        return (ShapeView) photos().getChildAt(photos().getChildCount() - 1);
    }

    @Test
    public void addTakesPhotosThroughGalleryAndCropUpToThree() throws Exception {
        open(RED);
        // open leaves two children, so the two adds raise the count to 3 and then 4, which is
        // three photos. A third add then only toasts and starts nothing.
        for (int n = 3; n <= 4; n++) {
            assertColor(Color.BLUE, pixels(add(Color.BLUE, 100, 100)).getPixel(50, 50));
            assertEquals(n, photos().getChildCount());
        }
        edit.findViewById(R.id.btn_addNAVMENU).performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    @Test
    public void fingerSelectsMovesScalesAndRotatesThePhotoItTouches() throws Exception {
        ShapeView red = open(RED, 120, 90), blue = add(Color.BLUE, 90, 130);
        View image = red.getImageView();
        float x = image.getLeft() + 110, y = image.getTop() + 40; // red, beside blue
        // With nothing selected, the shape panel refuses and toasts; the press that follows
        // selects red.
        edit.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        press(x, y);
        item(R.id.btn_shapeNAVMENU, R.id.recyclerViewShape, 1).performClick();
        // Only the selected photo is masked: red's corner turns transparent while blue's corner
        // stays blue.
        assertEquals(0, Color.alpha(pixels(red).getPixel(2, 2)));
        assertColor(Color.BLUE, pixels(blue).getPixel(2, 2));
        edit.findViewById(R.id.btn_back_shape).performClick();

        finger(MotionEvent.ACTION_DOWN, x, y);
        finger(MotionEvent.ACTION_MOVE, x + 100, y + 150);
        finger(MotionEvent.ACTION_UP, x + 100, y + 150);
        // The drag moves red by exactly the finger delta (100, 150) and leaves blue untouched.
        assertEquals(100, image.getTranslationX(), 0.01);
        assertEquals(150, image.getTranslationY(), 0.01);
        assertEquals(0, blue.getImageView().getTranslationX(), 0.01);
        // A press away from the photos clears the selection. Pressing red at its moved spot
        // selects it again, so hit testing follows the translation.
        press(300, 400);
        edit.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        press(x + 100, y + 150);
        edit.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_shape).getVisibility());

        // fingers 60 -> 120 px apart, turning 45 degrees about a fixed midpoint, in 8 moves
        float mx = image.getLeft() + 160, my = image.getTop() + 195;
        finger(MotionEvent.ACTION_DOWN, mx - 30, my);
        // The second finger's down packs pointer index 1 into the action bits. The two fingers
        // start 30 px either side of the midpoint.
        finger(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, mx - 30, my, mx + 30, my);
        for (int i = 1; i <= 8; i++) {
            // At step i the radius is 30 + 30i/8 and the angle 45i/8 degrees. At i = 8 the fingers
            // are 120 px apart at 45 degrees, so the expected scale is 2 and the rotation 45, with
            // the translation unchanged because the midpoint never moves.
            double r = 30 + 30 * i / 8.0, a = Math.toRadians(45 * i / 8.0);
            float dx = (float) (r * Math.cos(a)), dy = (float) (r * Math.sin(a));
            finger(MotionEvent.ACTION_MOVE, mx - dx, my - dy, mx + dx, my + dy);
        }
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(45, image.getRotation(), 0.01);
        assertEquals(100, image.getTranslationX(), 0.01);
        assertEquals(150, image.getTranslationY(), 0.01);
    }

    @Test
    public void shapeFromPanelMasksTheSelectedPhoto() throws Exception {
        ShapeView shape = open(RED);
        tap(shape);
        item(R.id.btn_shapeNAVMENU, R.id.recyclerViewShape, 1).performClick();
        Bitmap masked = pixels(shape);
        // Mask 1 clears the corner but keeps the centre red.
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        assertColor(RED, masked.getPixel(50, 50));
    }

    @Test
    public void lockedFrameOpensAfterRatingTheApp() throws Exception {
        open(RED);
        ImageView frame = edit.findViewById(R.id.imageFrame);
        item(R.id.btn_frameNAVMENU, R.id.recyclerViewFrame, 1).performClick();
        assertTrue(IMGUtils.IMGDataFrame(ctx).get(1).sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));

        View locked = item(R.id.btn_frameNAVMENU, R.id.recyclerViewFrame, 3);
        // Row 3 shows the rate overlay, matching Constant.intRateUsLIMIT of 3. Tapping it leaves
        // frame 1 in place and asks first.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.layout_rateframe).getVisibility());
        locked.performClick();
        assertTrue(IMGUtils.IMGDataFrame(ctx).get(1).sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
        ok();
        assertEquals("market://details?id=com.garneren.creativephoto", shadowOf(edit).getNextStartedActivity().getDataString());
        // Pausing and resuming stands in for returning from the store. After that, frame 3
        // applies.
        controller.pause().resume();
        item(R.id.btn_frameNAVMENU, R.id.recyclerViewFrame, 3).performClick();
        assertTrue(IMGUtils.IMGDataFrame(ctx).get(3).sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
    }

    @Test
    public void confirmRendersEditorAndOpensFinalScreen() throws Exception {
        open(RED);
        edit.findViewById(R.id.btn_confirmNAVMENU).performClick();
        ok();
        assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The confirm render is left in StaticData for FinalActivity. It must be as wide as
        // relative_editFrame and show both the photo and the frame's pixels.
        Bitmap saved = com.garneren.creativephoto.utils.StaticData.SAVE_BITMAP_IMAGE;
        View editor = edit.findViewById(R.id.relative_editFrame);
        assertEquals(editor.getWidth(), saved.getWidth());
        assertColor(RED, saved.getPixel(60, 60));
        assertColor(IMGUtils.IMGDataFrame(ctx).get(0).getPixel(100, 100), saved.getPixel(200, 300));
    }

    @Test
    public void effectFiltersSelectedPhotoFromItsOriginalInsideItsShape() throws Exception {
        ShapeView shape = open(RED);
        // Without a selection the effect panel stays GONE and a toast explains why.
        edit.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, edit.findViewById(R.id.layout_effect).getVisibility());
        tap(shape);
        item(R.id.btn_shapeNAVMENU, R.id.recyclerViewShape, 1).performClick();

        item(R.id.btn_effectNAVMENU, R.id.recyclerViewEffect, 0).performClick();
        // Effect 0 uses grey = 0.213*200 + 0.715*60 + 0.072*40 = 88.38, giving about rgb(88, 83,
        // 72) after the 0.95 and 0.82 tints.
        double grey = 0.213 * 0xC8 + 0.715 * 0x3C + 0.072 * 0x28;
        assertColor(Color.rgb((int) grey, (int) (0.95 * grey), (int) (0.82 * grey)), pixels(shape).getPixel(50, 50));
        assertEquals(0, Color.alpha(pixels(shape).getPixel(2, 2)));
        row(R.id.recyclerViewEffect, 2).performClick();
        // Effect 2 inverts each channel, giving rgb(55, 195, 215). The transparent corner shows
        // the filter runs on the original inside the shape, not over the mask.
        assertColor(Color.rgb(255 - 0xC8, 255 - 0x3C, 255 - 0x28), pixels(shape).getPixel(50, 50));
        assertEquals(0, Color.alpha(pixels(shape).getPixel(2, 2)));
        RecyclerView effects = edit.findViewById(R.id.recyclerViewEffect);
        effects.scrollToPosition(5);
        idle();
        // Scrolling to row 5 recycles row 0; reopening the panel must bring row 0 back.
        assertNull(effects.findViewHolderForAdapterPosition(0));
        edit.findViewById(R.id.btn_back_effect).performClick();
        edit.findViewById(R.id.btn_effectNAVMENU).performClick();
        idle();
        assertTrue(effects.findViewHolderForAdapterPosition(0) != null);

        // Clicking the container clears the selection. The effect is then refused and the very
        // same bitmap object stays shown, still inverted.
        photos().performClick();
        ShadowToast.reset();
        Bitmap shown = pixels(shape);
        row(R.id.recyclerViewEffect, 1).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertTrue(shown == pixels(shape));
        assertColor(Color.rgb(255 - 0xC8, 255 - 0x3C, 255 - 0x28), shown.getPixel(50, 50));
    }
}
