// Stand-in for an image-task helper library (save to gallery / set wallpaper), written for this app.
package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSet {
    private final Activity activity;
    private final String folderName;

    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    // mode "1": save as PNG into the app folder; mode "3": set as wallpaper.
    public void imageSetTask(Bitmap bitmap, String mode) {
        if ("1".equals(mode)) {
            save(bitmap);
        } else if ("3".equals(mode)) {
            try {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toaster.make(activity, "Wallpaper set");
            } catch (IOException e) {
                Toaster.make(activity, "Wallpaper not set");
            }
        }
    }

    private void save(Bitmap bitmap) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), folderName);
            if (!dir.exists()) dir.mkdirs();
            String name = "Image_" + System.currentTimeMillis();
            File file = new File(dir, name + ".png");
            for (int i = 1; file.exists(); i++) {
                file = new File(dir, name + "_" + i + ".png");
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.TITLE, file.getName());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toaster.make(activity, "Image saved");
        } catch (IOException e) {
            Toaster.make(activity, "Image not saved");
        }
    }
}
