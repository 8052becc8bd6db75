// Stand-in for an image-cropping library (the crop screen), written for this app.
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try {
            Uri uri = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // A failure gives a result with a null Uri and no exception, unlike the library, whose
            // error result holds the exception that caused it.
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
            return;
        }
        cropView = new CropImageView(this);
        cropView.setImageBitmap(bitmap);
        String g = getIntent().getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (g != null) cropView.setGuidelines(CropImageView.Guidelines.valueOf(g));

        // Only Crop and Cancel are offered; the library's crop screen also has rotate and flip
        // actions.
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(crop);
        root.addView(cancel);
        setContentView(root);
    }

    private void saveCrop() {
        try {
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            finishWith(RESULT_OK, Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
        }
    }

    private void finishWith(int resultCode, Uri uri) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri));
        setResult(resultCode, data);
        finish();
    }
}
