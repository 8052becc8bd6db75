/*
 * Holds the state of one shape: its effect, original and mask bitmaps, the ImageView that shows
 * it, an int id, and a masking shape position. Each setter stores the given reference as is and
 * each getter returns it, so callers share the same Bitmap and ImageView objects rather than
 * copies.
 */
package com.garneren.creativephoto.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/***
 * Get Set Class For Shape View
 */
public class ShapeGetSet {
    Bitmap effectBitmap, originalBitmap;
    ImageView image;
    /**
     * Both ints default to 0 until set.
     */
    int imageID, maskingShapePosition;
    Bitmap maskBitmap;

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }

    public int getMaskingShapePosition() {
        return maskingShapePosition;
    }

    public void setMaskingShapePosition(int maskingShapePosition) {
        this.maskingShapePosition = maskingShapePosition;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }
}
