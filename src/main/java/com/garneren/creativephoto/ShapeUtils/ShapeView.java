/*
 * Shows one bitmap as a movable shape inside a RelativeLayout that has delete, rotate, scale and
 * opacity buttons around a ring. The constructor inflates the shape layout into this view, sets
 * the bitmap as the clipart image's background and gives that image a multi-touch listener.
 * onMeasure scales the image down to fit the parent's space while keeping its proportions. Opacity
 * and colour act on the background drawable and are ignored while freeze is true. setLocation
 * reads the parent's size, so it must run after this view has been added to a laid-out
 * RelativeLayout.
 */
package com.garneren.creativephoto.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.onthu.MultiTouchListener;

/***
 * Shape View Layout for add shape
 */
public class ShapeView extends RelativeLayout {
    Context cntx;
    RelativeLayout layGroup;
    Bitmap bmp;
    float startDegree;
    int basex, basey, pivx, pivy;
    RelativeLayout.LayoutParams layoutParams;
    LinearLayout navigationMenu, layoutOpacity, layoutShape, layoutFrame, layoutEffect;
    ImageView image, imgring;
    SeekBar seekOpacity;
    int shapeProgressShape;
    int seekValue = 0;
    public LayoutInflater mInflater;
    ImageButton btndel, btnrot, btnscl, btnopa;
    Bitmap originalBitmap;
    /**
     * While true, setOpacity and setColor leave the image unchanged.
     */
    boolean freeze = false;
    /**
     * i counts setImageId calls and starts at 0.
     */
    int i, margl, margt;
    int basew, baseh;
    RelativeLayout clip, layBg;

    public ShapeView(Context context,
                     Bitmap bmp, SeekBar seekOpacity, LinearLayout layoutOpacity,
                     LinearLayout navigationMenu, LinearLayout li_layoutShape, LinearLayout li_layoutFrame, LinearLayout li_layoutEffect) {
        super(context);
        this.cntx = context;
        this.layGroup = this;
        this.bmp = bmp;
        this.layoutOpacity = layoutOpacity;
        this.seekOpacity = seekOpacity;
        this.navigationMenu = navigationMenu;
        this.layoutShape = li_layoutShape;
        this.layoutFrame = li_layoutFrame;
        this.layoutEffect = li_layoutEffect;
        basex = basey = pivx = pivy = 0;
        mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.shape, this, true);
        btndel = findViewById(R.id.del);
        btnrot = findViewById(R.id.rotate);
        btnscl = findViewById(R.id.sacle);
        btnopa = findViewById(R.id.opacity);
        imgring = findViewById(R.id.image);
        image = findViewById(R.id.clipart);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), ShapeView.this.bmp);
        // The bitmap is set as the background rather than the image source, which is why
        // setOpacity and setColor work through getBackground().
        image.setBackground(drawable);
        image.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * The photo keeps its proportions: scaled down to fit the space the parent gives, less the
     * clipart's margins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MarginLayoutParams params = (MarginLayoutParams) image.getLayoutParams();
        int margins = params.leftMargin + params.rightMargin;
        // Example: parent 1080x1920, margins 20+20=40, bitmap 2000x1000 gives min(1040/2000,
        // 1880/1000) = 0.52, so the image is 1040x520. The left and right margin sum is also taken
        // off the height, and the factor is capped at 1, so images are never enlarged.
        float fit = Math.min(1f, Math.min((MeasureSpec.getSize(widthMeasureSpec) - margins) / (float) bmp.getWidth(),
                (MeasureSpec.getSize(heightMeasureSpec) - margins) / (float) bmp.getHeight()));
        params.width = Math.round(bmp.getWidth() * fit);
        params.height = Math.round(bmp.getHeight() * fit);
        // The image params are changed before super.onMeasure so that the children are measured at
        // the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getShapeProgressValue() {
        return shapeProgressShape;
    }

    public void setShapeProgressValue(int shapeProgressValue) {
        this.shapeProgressShape = shapeProgressValue;
    }

    /**
     * INVISIBLE hides the controls and ring but keeps their layout space, so the image does not
     * shift.
     */
    public void disableAll() {
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
        btnopa.setVisibility(INVISIBLE);
    }

    public ImageView getImageView() {
        return image;
    }


    /**
     * This is the view alpha in 0..1, separate from the 0..255 background alpha that setOpacity
     * sets.
     */
    public float getOpacity() {
        return image.getAlpha();
    }

    public void setOpacity(int opacity) {
        if (!freeze) {
            Log.e("freeze", "" + freeze);
            // Sets the background drawable's alpha on its 0..255 scale; 0 makes it fully
            // transparent and 255 fully opaque.
            image.getBackground().setAlpha(opacity);
        }
    }

    public void setColor(int colour) {
        if (!freeze) {
            // Each colour row averages R, G and B with 0.33 weights and then adds the chosen
            // colour's channel as an offset; alpha passes through unchanged. For example, pixel
            // (90,120,150) tinted with (200,0,0) becomes about (319→255, 119, 119), since results
            // are clamped to 255.
            float[] colorTransform = {0.33f, 0.33f, 0.33f, 0, 0, 0.33f, 0.33f, 0.33f, 0, 0, 0.33f, 0.33f, 0.33f, 0, 0, 0, 0, 0, 1, 0};
            colorTransform[4] = Color.red(colour);
            colorTransform[9] = Color.green(colour);
            colorTransform[14] = Color.blue(colour);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
            image.getBackground().setColorFilter(colorFilter);
            // The colour is stored in the tag so that it can be read back from the view.
            image.setTag(colour);
            // Fires this view's long-click handling after each tint.
            layGroup.performLongClick();
        }
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void setImageId() {
        // The id is this view's id plus the counter, so the first call gives the view's own id and
        // each later call gives one more.
        image.setId(layGroup.getId() + i);
        i = i + 1;
    }

    public void setLocation() {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        // Each margin is random in [0, parent size − 400); for a parent 1000 px tall the top
        // margin falls between 0 and 599. A parent smaller than 400 px gives a zero or negative
        // margin.
        layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(layoutParams);
    }

    /**
     * Visible All Control
     */
    public void visiball() {
        btndel.setVisibility(VISIBLE);
        btnrot.setVisibility(VISIBLE);
        btnscl.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
        btnopa.setVisibility(VISIBLE);
    }

    /**
     * Double Tap Listener
     */
    public interface DoubleTapListener {
        void onDoubleTap();
    }

}
