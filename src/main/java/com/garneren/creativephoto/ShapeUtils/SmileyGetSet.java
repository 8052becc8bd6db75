package com.garneren.creativephoto.ShapeUtils;

/***
 * Get Set Class For a sticker or pattern drawable
 */
public class SmileyGetSet {
    int image;

    public SmileyGetSet(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
