// Stand-in for an image-task helper library (content Uri helpers), written for this app.
package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.net.Uri;

public final class UriToUrl {
    private UriToUrl() {
    }

    public static void deleteUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }
}
