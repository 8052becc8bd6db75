package com.garneren.creativephoto.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Image sticker showing a drawable.
 */
public class ClipArt extends StickerView {
    ImageView image; // the sticker image

    public ClipArt(Context context, Drawable drawable, SeekBar seekOpacity, LinearLayout navigationMenu,
                   LinearLayout layoutOpacity, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekOpacity, layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageDrawable(drawable);
        setContent(image, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // an exact size, so the right-aligned control does not stretch the sticker to the layer
        setLayoutParams(new LayoutParams(drawable.getIntrinsicWidth() + controlSize, drawable.getIntrinsicHeight() + controlSize));
    }

    public void disableAll() {
        setControlItemsHidden();
    }
}
