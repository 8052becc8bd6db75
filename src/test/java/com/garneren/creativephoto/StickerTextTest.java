/*
 * Tests of the photo editor's sticker and text layers: stickers picked in SmileyActivity, moved,
 * pinched and rotated with synthetic touches, their opacity and delete controls, and text from
 * AddtextActivity in a solid colour, a gradient or a pattern. setUp writes a 40×40 PNG, starts
 * EditActivity with its URI in FINAL_URI and waits until the photo is in place. open and done form
 * one round trip to a child screen: open records the started intent in started, and done presses
 * the child's menu item and hands its result back to the editor, so done must follow an open.
 * Added items land in relative_stickerview, newest last.
 */
package com.garneren.creativephoto;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.garneren.creativephoto.StickUtils.*;
import com.garneren.creativephoto.activity.*;
import com.garneren.creativephoto.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    /**
     * Kept so that tearDown can take the editor through destruction after each test.
     */
    ActivityController<EditActivity> ctl;
    EditActivity e;
    ViewGroup layer;
    /**
     * Intent of the child screen opened last; done needs it to return that screen's result to the
     * editor.
     */
    Intent started;

    @Before
    public void setUp() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        // A new ARGB_8888 bitmap is fully transparent, which is enough for the editor to load a
        // photo.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ctl = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("FINAL_URI", Uri.fromFile(f).toString())).setup();
        e = ctl.get();
        layer = e.findViewById(R.id.relative_stickerview);
        ViewGroup edit = e.findViewById(R.id.relative_edit);
        // The photo loads asynchronously, so the test polls up to 10 s for relative_edit's second
        // child.
        for (int i = 0; i < 500 && edit.getChildCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, edit.getChildCount());
    }

    @After
    public void tearDown() {
        ctl.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(int button, Class<T> screen) {
        e.findViewById(button).performClick();
        started = shadowOf(e).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    void done(Activity a, int menu) {
        shadowOf(a).clickMenuItem(menu);
        shadowOf(e).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle();
    }

    void pick(SmileyActivity s, int category, int position) {
        s.findViewById(category).performClick();
        idle();
        GridView grid = s.findViewById(R.id.gridview_smiley);
        // Pressing a category reloads the grid, and the idle lets it lay out; getChildAt only
        // reaches laid-out children, so position must be visible.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    StickerView addSticker(int category, int position) {
        SmileyActivity s = open(R.id.btn_stickerNAVMENU, SmileyActivity.class);
        pick(s, category, position);
        done(s, R.id.smiley_done);
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void stickersFromTwoCategoriesShowTheirImages() {
        int[][] picks = {{R.id.btn_cartoonSMILEY, 1}, {R.id.btn_loveSMILEY, 0}};
        // Each pick is paired with the Constant array whose drawable at that position the sticker
        // must show.
        Integer[][] arrays = {Constant.SMILEY_CATAGORY_2, Constant.SMILEY_CATAGORY_8};
        for (int i = 0; i < 2; i++) {
            StickerView sticker = addSticker(picks[i][0], picks[i][1]);
            assertEquals(i + 1, layer.getChildCount());
            assertTrue(sticker instanceof ClipArt);
            Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
            // The sticker's image must match the decoded resource pixel for pixel.
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(e.getResources(), arrays[i][picks[i][1]])));
        }
    }

    @Test
    public void doneWithoutAMarkInTheShownCategoryToastsAndStays() {
        SmileyActivity s = open(R.id.btn_stickerNAVMENU, SmileyActivity.class);
        // An item is marked in one category, then a different category is shown, so done has no
        // mark in the shown category.
        pick(s, R.id.btn_cakeSMILEY, 0);
        s.findViewById(R.id.btn_comicSMILEY).performClick();
        shadowOf(s).clickMenuItem(R.id.smiley_done);
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }

    /**
     * Builds one event with a pointer for each x,y pair, with ids 0, 1, …; a trailing odd value is
     * ignored.
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Event and down time are 0, and precision is 1, with no meta state, button state, device,
        // edge, source or flags.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // a finger on the window, as Android hands touches down
    void finger(int action, float... xy) {
        e.getWindow().getDecorView().dispatchTouchEvent(ev(action, xy));
    }

    // the window position of a point of v, given in v's own coordinates
    static float[] at(View v, float x, float y) {
        int[] o = new int[2];
        v.getLocationInWindow(o);
        return new float[]{o[0] + x, o[1] + y};
    }

    void drag(float[] from, float dx, float dy) {
        finger(ACTION_DOWN, from[0], from[1]);
        finger(ACTION_MOVE, from[0] + dx, from[1] + dy);
        // A drag is one move between down and up, so the sticker receives a single offset.
        finger(ACTION_UP, from[0] + dx, from[1] + dy);
    }

    @Test
    public void stickerIsDraggedPinchedAndRotated() {
        StickerView sticker = addSticker(R.id.btn_emojiSMILEY, 0);
        View content = sticker.getChildAt(0);
        // at() is computed again before the second drag, so it starts where the first left the
        // sticker; the offsets add up to 100 and 60.
        drag(at(content, 10, 10), 50, 30);
        drag(at(content, 10, 10), 50, 30);
        assertEquals(100, sticker.getTranslationX(), 0.01);
        assertEquals(60, sticker.getTranslationY(), 0.01);
        float[] p = at(content, 0, 0);
        finger(ACTION_DOWN, p[0], p[1]);
        // The second pointer goes down 20 px to the right of the first, giving a span of 20 along
        // x.
        finger(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, p[0], p[1], p[0] + 20, p[1]);
        // Moving it to 40 px straight below the first doubles the span (20→40, scale 2) and turns
        // the line from horizontal to vertical (90°).
        finger(ACTION_MOVE, p[0], p[1], p[0], p[1] + 40);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);
    }

    View control(ViewGroup sticker, String text) {
        // Index 0 is the sticker's content, so only the later children are searched, each of which
        // must be a TextView. Returns null if no text matches.
        for (int i = 1; i < sticker.getChildCount(); i++)
            if (text.equals(((TextView) sticker.getChildAt(i)).getText().toString())) return sticker.getChildAt(i);
        return null;
    }

    void tap(float[] p) {
        finger(ACTION_DOWN, p[0], p[1]);
        finger(ACTION_UP, p[0], p[1]);
        idle();
    }

    @Test
    public void tappedStickerShowsControlsThatSetOpacityAndDelete() {
        StickerView sticker = addSticker(R.id.btn_glassSMILEY, 1);
        View content = sticker.getChildAt(0);
        // The sticker is moved first, so the tap that follows must leave this new position
        // unchanged.
        drag(at(content, 5, 5), 75, 150);
        float[] shown = at(content, 0, 0);
        tap(at(content, 5, 5));
        assertArrayEquals(shown, at(content, 0, 0), 0.01f);
        View opacity = control(sticker, "O"), delete = control(sticker, "X");
        assertTrue(opacity.isShown() && delete.isShown());
        // The same half size serves as the centre for both controls, so delete and opacity must be
        // square and of equal size.
        float half = opacity.getWidth() / 2f;
        // The delete control is centred on the content's top-left corner and the opacity control
        // on its top-right corner.
        assertArrayEquals(at(content, 0, 0), at(delete, half, half), 0.01f);
        assertArrayEquals(at(content, content.getWidth(), 0), at(opacity, half, half), 0.01f);
        tap(at(opacity, half, half));
        assertTrue(e.findViewById(R.id.layout_opacity_shape).isShown());
        ((SeekBar) e.findViewById(R.id.seekbar_opacity_shape)).setProgress(51);
        // A progress of 51 out of 255 gives an alpha of 0.2.
        assertEquals(0.2f, content.getAlpha(), 0.01);
        tap(at(delete, half, half));
        // Delete removes the sticker view from the layer entirely.
        assertEquals(0, layer.getChildCount());
    }

    /**
     * Returns AddtextActivity with the text typed and confirmed in its dialog, but not yet handed
     * back to the editor.
     */
    AddtextActivity typed(String text) {
        AddtextActivity a = open(R.id.btn_textNAVMENU, AddtextActivity.class);
        a.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_addtext)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return a;
    }

    // opaque pixels of the added text sticker and of the preview, each of which must pass the check
    void addedLooks(AddtextActivity a, Consumer<Integer> check) {
        // The preview is looked up before done finishes the screen, so both it and the added text
        // can be drawn afterwards.
        View preview = a.findViewById(R.id.txt_previewtext);
        done(a, R.id.addtext_done);
        TextView text = (TextView) ((ViewGroup) layer.getChildAt(layer.getChildCount() - 1)).getChildAt(0);
        assertEquals("Hi", text.getText().toString());
        for (View v : new View[]{preview, text}) {
            // Each view is drawn into a bitmap of its own size, and only fully opaque pixels are
            // checked, which skips antialiased edges.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            int n = 0;
            for (int x = 0; x < b.getWidth(); x++)
                for (int y = 0; y < b.getHeight(); y++)
                    if (Color.alpha(b.getPixel(x, y)) == 255) {
                        check.accept(b.getPixel(x, y));
                        n++;
                    }
            // More than 20 opaque pixels are required, so an empty rendering cannot pass
            // unchecked.
            assertTrue(n > 20);
        }
    }

    @Test
    public void textWithChosenColourAndStyle() {
        AddtextActivity a = typed("Hi");
        a.findViewById(R.id.btn_setstyletext).performClick();
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.hscrollview_style)).getChildAt(0)).getChildAt(1).performClick();
        a.findViewById(R.id.btn_setcolortext).performClick();
        ((ViewGroup) a.findViewById(R.id.hscrollview_color)).findViewWithTag(Color.RED).performClick();
        // Every opaque pixel must be exactly red, in both the preview and the sticker.
        addedLooks(a, p -> assertEquals(Color.RED, (int) p));
        assertTrue(((TextView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0)).getTypeface().isBold());
    }

    @Test
    public void textWithGradient() {
        AddtextActivity a = typed("Hi");
        a.findViewById(R.id.btn_setcolortext).performClick();
        a.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        a.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        int[] g = ColorRandom.getRedBlueCombination();
        Set<Integer> seen = new HashSet<>();
        addedLooks(a, p -> {
            seen.add(p);
            // s takes the values 0, 8 and 16, which are the blue, green and red bytes; alpha is
            // not checked. Each byte must lie between the two gradient end colours, give or take
            // 2.
            for (int s = 0; s < 24; s += 8) {
                int c0 = g[0] >> s & 255, c1 = g[1] >> s & 255, c = p >> s & 255;
                assertTrue(c >= Math.min(c0, c1) - 2 && c <= Math.max(c0, c1) + 2);
            }
        });
        // More than three distinct colours show that a real gradient was drawn rather than one
        // solid colour.
        assertTrue(seen.size() > 3);
    }

    @Test
    public void textWithPattern() {
        AddtextActivity a = typed("Hi");
        a.findViewById(R.id.btn_setpatterntext).performClick();
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.hscrollview_pattern)).getChildAt(0)).getChildAt(5).performClick();
        // Every opaque text pixel must equal the top-left pixel of pattern 5's image.
        int colour = BitmapFactory.decodeResource(a.getResources(), StaticData.arr_pattern.get(5).getImage()).getPixel(0, 0);
        addedLooks(a, p -> assertEquals(colour, (int) p));
    }

    @Test
    public void emptyTextIsRefusedAndAskedAgain() {
        AddtextActivity a = open(R.id.btn_textNAVMENU, AddtextActivity.class);
        a.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK with nothing typed must not add text.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A new dialog replaces the old one and shows the required-text error on its field.
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertEquals("* Text Required", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_addtext)).getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The preview keeps its default text because nothing was accepted.
        assertEquals("hello", ((TextView) a.findViewById(R.id.txt_previewtext)).getText().toString());
    }
}
