package com.garneren.creativephoto.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.garneren.creativephoto.ShapeUtils.ShapeGetSet;
import com.garneren.creativephoto.ShapeUtils.SmileyGetSet;

import java.util.ArrayList;

/**
 * State shared between the editor screens.
 */
public class StaticData {
    public static ArrayList<ShapeGetSet> arrShapeCount = new ArrayList<>();
    public static ArrayList<SmileyGetSet> arr_pattern = new ArrayList<>();
    public static Bitmap SAVE_BITMAP_IMAGE;
    /**
     * Font files under assets/style/.
     */
    public static String[] arrTextTypeface = {"DejaVuSans.ttf", "DejaVuSerif-Bold.ttf", "DejaVuSansMono.ttf", "DejaVuSans-Oblique.ttf"};

    /**
     * One bitmap of the editor: the frame view with its photos, then the sticker layer drawn over
     * it at its place relative to the frame view.
     */
    public static Bitmap loadBitmapFromView(View frame, View stickers) {
        Bitmap bitmap = finalLoadBitmapFromView(frame);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(stickers.getLeft() - frame.getLeft(), stickers.getTop() - frame.getTop());
        stickers.draw(canvas);
        return bitmap;
    }

    /**
     * The view as drawn, as a bitmap of its size.
     */
    public static Bitmap finalLoadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the resource subsampled by the largest power of two that keeps it at least
     * width x height.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
