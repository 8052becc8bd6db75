// Stand-in for a photo-effects library (colour filters), written for this app.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class EffectFragment {
    // Effect order: 0 sepia, 1 greyscale, 2 invert, 3 brighten, 4 cool, 5 warm.
    public static Paint sepiaPaint;
    private static Paint[] paints;

    public static void initPaints() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        sepia.postConcat(tint);
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        ColorMatrix bright = new ColorMatrix(new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0});
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.85f, 0.95f, 1.2f, 1f);
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1.05f, 0.8f, 1f);
        ColorMatrix[] matrices = {sepia, grey, invert, bright, cool, warm};
        paints = new Paint[matrices.length];
        for (int i = 0; i < matrices.length; i++) {
            paints[i] = new Paint();
            paints[i].setColorFilter(new ColorMatrixColorFilter(matrices[i]));
        }
        sepiaPaint = paints[0];
    }

    // Changes the mutable bitmap in place; an index without an effect leaves it unchanged.
    public static void setFilter(int index, Bitmap bitmap) {
        if (sepiaPaint == null) initPaints();
        if (index < 0 || index >= paints.length) return;
        Bitmap src = bitmap.copy(bitmap.getConfig(), false);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src, 0, 0, paints[index]);
        src.recycle();
    }
}
