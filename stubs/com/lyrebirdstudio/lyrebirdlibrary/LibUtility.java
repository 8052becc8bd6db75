// Stand-in for a photo-effects library (effect thumbnails), written for this app.
package com.lyrebirdstudio.lyrebirdlibrary;

public class LibUtility {
    // Same order as the effects in EffectFragment.setFilter.
    public static int[] filterResThumb = {
            R.drawable.effect_thumb_0, R.drawable.effect_thumb_1, R.drawable.effect_thumb_2,
            R.drawable.effect_thumb_3, R.drawable.effect_thumb_4, R.drawable.effect_thumb_5};
}
