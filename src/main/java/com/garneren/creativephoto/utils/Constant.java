package com.garneren.creativephoto.utils;

import com.garneren.creativephoto.R;

public class Constant {
    /**
     * Folder on external storage that saved pictures go into and My Creation lists.
     */
    public static final String appFolderName = "CreativePhoto";
    public static final String strShareText = "Made with Creative Photo";
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Garneren";

    /**
     * Frames from this index on stay locked until the user rates the app.
     */
    public static final int intRateUsLIMIT = 3;
    public static final String strRateUsTitle = "Rate us to unlock all frames.";

    /**
     * Photo masks: index 0 keeps the whole photo, the others keep the part inside their shape.
     */
    public static final Integer[] arrShape = {R.drawable.mask_full, R.drawable.mask_circle, R.drawable.mask_diamond, R.drawable.mask_triangle};
    public static final Integer[] arrShape_thumb = {R.drawable.mask_full, R.drawable.mask_circle, R.drawable.mask_diamond, R.drawable.mask_triangle};

    public static final Integer[] SMILEY_CATAGORY_1 = {R.drawable.sticker_cake_1, R.drawable.sticker_cake_2};
    public static final Integer[] SMILEY_CATAGORY_2 = {R.drawable.sticker_cartoon_1, R.drawable.sticker_cartoon_2};
    public static final Integer[] SMILEY_CATAGORY_3 = {R.drawable.sticker_comic_1, R.drawable.sticker_comic_2};
    public static final Integer[] SMILEY_CATAGORY_4 = {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2};
    public static final Integer[] SMILEY_CATAGORY_6 = {R.drawable.sticker_flower_1, R.drawable.sticker_flower_2};
    public static final Integer[] SMILEY_CATAGORY_7 = {R.drawable.sticker_glass_1, R.drawable.sticker_glass_2};
    public static final Integer[] SMILEY_CATAGORY_8 = {R.drawable.sticker_love_1, R.drawable.sticker_love_2};
}
