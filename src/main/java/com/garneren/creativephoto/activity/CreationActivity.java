/*
 * Lists the files in the app folder on external storage and shows them in a grid with Glide. A tap
 * starts CreationViewActivity with the tapped index and every path. onResume rebuilds filepath and
 * sets a new adapter each time the screen returns. The click listener and the adapter both read
 * that field, so they always work on the latest listing. Two static helpers wrap PrefUtils for
 * boolean preferences.
 */
package com.garneren.creativephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.PrefUtils;

import java.io.File;

/**
 * My Creation: a grid of the pictures saved in the app's folder. A tap opens CreationViewActivity
 * at that picture.
 */
public class CreationActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * Absolute paths in the order file.listFiles() gives, the order CreationViewActivity lists.
     */
    String[] filepath = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        gridView = findViewById(R.id.gridview_creation);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                // The index matches both the grid position and the array slot, since the adapter
                // shows filepath in order.
                intent.putExtra("position", position);
                intent.putExtra("filepath", filepath);
                intent.putExtra("size", filepath.length);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, since the viewer may have deleted pictures.
        File[] listFile = new File(Environment.getExternalStorageDirectory() + File.separator + Constant.appFolderName).listFiles();
        filepath = new String[listFile == null ? 0 : listFile.length];
        for (int i = 0; i < filepath.length; i++) {
            filepath[i] = listFile[i].getAbsolutePath();
        }
        gridView.setAdapter(new CreationAdapter());
    }

    /**
     * Static pass-throughs to PrefUtils, usable with any Context and no instance.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PrefUtils.getPref(context, key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        PrefUtils.setPref(context, key, value);
    }

    private class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filepath.length;
        }

        @Override
        public Object getItem(int position) {
            return filepath[position];
        }

        @Override
        public long getItemId(int position) {
            // Position as id, so ids shift when a file is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only a missing row is inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.creation_row, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.img_creation);
            // Glide loads asynchronously and replaces any load still pending on this reused
            // ImageView.
            Glide.with(CreationActivity.this).load(filepath[position]).into(imageView);
            return convertView;
        }
    }
}
