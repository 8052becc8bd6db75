/*
 * Lists every file under the frames asset folder, sorts the names and decodes each one into a
 * Bitmap, closing each stream after it is decoded.
 */
package com.garneren.creativephoto.DcDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;

/**
 * Loads the editor's frames: the plain images under assets/frames, in name order.
 */
public class IMGUtils {
    private static final String FRAME_FOLDER = "frames";

    public static ArrayList<Bitmap> IMGDataFrame(Context context) throws IOException, NoSuchPaddingException {
        ArrayList<Bitmap> frames = new ArrayList<>();
        String[] names = context.getAssets().list(FRAME_FOLDER);
        // Plain string order, so frame10.png comes before frame2.png; names need equal-width
        // numbers to keep numeric order.
        Arrays.sort(names);
        for (String name : names) {
            try (InputStream in = context.getAssets().open(FRAME_FOLDER + "/" + name)) {
                // A file BitmapFactory cannot decode adds null to the list.
                frames.add(BitmapFactory.decodeStream(in));
            }
        }
        return frames;
    }
}
