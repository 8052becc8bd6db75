/*
 * The three public methods each pass a target package and a display name to shareLink. shareLink
 * sends this app's store link as plain text to that one package.
 */
package com.garneren.creativephoto.utils;

import android.app.Activity;
import android.content.Intent;

import com.standlib.imagetasklib.bitmaputils.Toaster;

/**
 * Shares the app's store link through one social app.
 */
public class SharingUtils {
    public static void shareLinkWithFaceBook(Activity activity) {
        shareLink(activity, "com.facebook.katana", "Facebook");
    }

    public static void shareLinkWithTwitter(Activity activity) {
        shareLink(activity, "com.twitter.android", "Twitter");
    }

    public static void shareLinkWithWhatsapp(Activity activity) {
        shareLink(activity, "com.whatsapp", "WhatsApp");
    }

    private static void shareLink(Activity activity, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it always points at the installed
        // app's own page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // With the package set, resolveActivity finds nothing when that app is absent. The toast
        // then replaces a startActivity call that would otherwise throw.
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toaster.make(activity, appName + " is not installed");
        }
    }
}
