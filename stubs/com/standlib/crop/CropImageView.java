// Stand-in for an image-cropping library (the crop view), written for this app.
package com.standlib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Paint linePaint = new Paint();
    private Bitmap bitmap;
    /**
     * The view on its own starts at ON, unlike the library's view, which starts at ON_TOUCH; the
     * builder here starts at ON_TOUCH, as the library does.
     */
    private Guidelines guidelines = Guidelines.ON;
    private RectF crop; // in bitmap pixels
    private int corner = -1;

    public CropImageView(Context context) {
        super(context);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Rect getCropRect() {
        Rect r = new Rect();
        crop.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) return;
        float s = scale();
        canvas.save();
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        boolean show = guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && corner >= 0);
        if (!show) return;
        RectF r = new RectF(crop.left * s, crop.top * s, crop.right * s, crop.bottom * s);
        canvas.drawRect(r, linePaint);
        for (int i = 1; i < 3; i++) {
            float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
            canvas.drawLine(x, r.top, x, r.bottom, linePaint);
            canvas.drawLine(r.left, y, r.right, y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        float s = scale();
        float x = Math.max(0, Math.min(bitmap.getWidth(), e.getX() / s));
        float y = Math.max(0, Math.min(bitmap.getHeight(), e.getY() / s));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch only picks the nearest corner to drag; the library's view also lets the
                // user drag edges, move the whole window and keep an aspect ratio.
                corner = (Math.abs(x - crop.left) < Math.abs(x - crop.right) ? 0 : 1)
                        + (Math.abs(y - crop.top) < Math.abs(y - crop.bottom) ? 0 : 2);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) break;
                if (corner == 0 || corner == 2) crop.left = Math.min(x, crop.right - 1);
                else crop.right = Math.max(x, crop.left + 1);
                if (corner < 2) crop.top = Math.min(y, crop.bottom - 1);
                else crop.bottom = Math.max(y, crop.top + 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                corner = -1;
        }
        invalidate();
        return true;
    }
}
