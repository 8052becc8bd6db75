/*
 * Shows the images in the app folder on external storage as swipeable full-screen pages, with an
 * "n/total" counter and share, delete and back buttons. onCreate reads the start position and a
 * path array from the launching intent, lists the folder into the static listFile, and then builds
 * a ViewPagerAdapter. The adapter takes its page count from listFile and each page's image from
 * the static filepath array, so index i in both arrays is treated as the same file. Deleting
 * removes that index from both arrays, and the counter is re-read from listFile. The delete button
 * either deletes at once or opens a confirmation dialog whose OK callback leads to the same
 * deletion.
 */
package com.garneren.creativephoto.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.creativephoto.NativeExpressUtils.DeleteNativeDialogUtils;
import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of the files in the app folder on external storage. The file list and path
 * array are static, so they outlive this instance and are shared with the pager adapter and any
 * later instance.
 */
public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener, DeleteNativeDialogUtils.OnDeleteNativeDialogClick {
    ViewPager viewPager;
    String[] FilePathStrings;
    String[] FileNameStrings;
    /**
     * Static, so the adapter reads and replaces it, and it is shared with later instances of this
     * activity.
     */
    static File[] listFile;
    File file;
    TextView txtCount;
    ImageView btnBackFG, btnShareFG, btnDeleteFG;
    private static int pagerPosition;
    /**
     * Static path array that every page fragment indexes by its position; removeView shrinks it in
     * step with listFile.
     */
    static String[] filepath;
    int pagerSize;
    private Toast toast;
    /**
     * Bundle key that onSaveInstanceState and onRestoreInstanceState use for the current page
     * index.
     */
    String STATE_PAGE_NO = "pageno";
    int mCurrentPage;
    ViewPagerAdapter pagerAdapter;
    ConnectionDetector cd;
    private InterstitialAd mInterstitialAd;
    DeleteNativeDialogUtils deleteNativeDialogUtils;

    String storePageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store page address built from the package name, sent as the text of every share.
        storePageUrl = "https://play.google.com/store/apps/developer?id=" + getPackageName();
        setContentView(R.layout.activity_creationview);
        init();
        cd = new ConnectionDetector(CreationViewActivity.this);
        deleteNativeDialogUtils = new DeleteNativeDialogUtils(this);
        setAdsMobData();

        Intent intent = getIntent();
        if (intent != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing position opens the
            // first page.
            pagerPosition = intent.getExtras().getInt("position");
            filepath = intent.getStringArrayExtra("filepath");
            pagerSize = intent.getIntExtra("size", 0);
        }
        try {
            String state = Environment.getExternalStorageState();
            // When storage is not mounted only the toast is shown, and file is not assigned in
            // this branch.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Constant.appFolderName);
            }

            // mkdirs creates the folder on first use; isDirectory rejects a plain file with the
            // same name.
            if ((file.exists() || file.mkdirs()) && file.isDirectory()) {
                listFile = file.listFiles();
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                // An out-of-range start position throws here and is caught below, leaving the
                // pager setup to run with whatever listFile now holds.
                file = listFile[pagerPosition].getAbsoluteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            // The adapter is set before setCurrentItem, because the pager can only jump to a page
            // it already has; the counter is set last so it reads the new item.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(pagerPosition);
            setViewPagerIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Only the counter changes on selection; the length guard avoids writing a
                    // "n/0" label.
                    if (listFile.length > 0) setViewPagerIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void init() {
        viewPager = findViewById(R.id.viewpager);
        txtCount = findViewById(R.id.lbl_count);
        btnBackFG = findViewById(R.id.img_backfullgallery);
        btnShareFG = findViewById(R.id.btn_sharefullgallery);
        btnDeleteFG = findViewById(R.id.btn_deletefullgallery);
        btnBackFG.setOnClickListener(this);
        btnShareFG.setOnClickListener(this);
        btnDeleteFG.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current page number
        if (viewPager != null) {
            outState.putInt(STATE_PAGE_NO, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the saved page number
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(STATE_PAGE_NO, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_deletefullgallery:
                // The preference is set only after the user ticks the dialog's checkbox, and from
                // then on deletes skip the dialog.
                if (CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false))
                    deleteImage();
                else
                    deleteNativeDialogUtils.setDeleteNativeDialog();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.img_backfullgallery:
                // Shows the interstitial only if one is loaded, then closes the gallery.
                showInterstitial();
                finish();
                break;
        }
    }


    private void shareImage() {
        try {
            // The pager's current index selects the file, which relies on listFile order matching
            // the page order.
            File imageFile = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (imageFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, storePageUrl);
                // insertImage adds the file to the system image gallery as a new entry and returns
                // its content URI string, so each share adds another entry.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.toString(), "", null);
                Uri screenshotUri = Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share image via..."));
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                // A file missing from disk also closes the gallery.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the media store row whose DATA column equals the file path, trying the canonical
     * path first. If nothing matched and the absolute path differs, such as a symlinked storage
     * mount, it retries with the absolute path. IOException from getCanonicalPath and
     * SecurityException from the provider are only logged, so the caller still deletes the file.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
    }

    private void deleteImage() {
        try {
            File imageFile = listFile[viewPager.getCurrentItem()].getAbsoluteFile();
            if (imageFile.exists()) {
                // The media store row goes first, then the file itself, which the media store
                // does not remove for rows the app does not own.
                deleteFileFromMediaStore(getContentResolver(), imageFile);
                imageFile.delete();
                // The index is read before removeView, because notifyDataSetChanged can move the
                // pager.
                int currentPosition = viewPager.getCurrentItem();
                pagerAdapter.removeView(currentPosition);
                // Cancelling the previous toast keeps quick successive deletes from queueing
                // messages.
                if (toast != null) toast.cancel();
                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();
                // After the last file is removed the count is 0 and the gallery closes instead of
                // showing an empty pager.
                if (pagerAdapter.getCount() != 0) setViewPagerIndex();
                else finish();
            } else Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each page is a Fragment_comman. The state-saving base class releases fragments for pages
     * that are off screen.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every fragment gets the whole current path array and picks its own entry by
            // position.
            return Fragment_comman.newInstance(position, filepath);
        }

        @Override
        public int getCount() {
            // Page count follows listFile, not filepath, so the two must have the same length.
            return listFile.length;
        }

        /**
         * Rebuilds both static arrays without one index and then refreshes the pager. Example:
         * four files and position 1 keep indices 0, 2 and 3, giving arrays of length 3. If
         * filepath is shorter than listFile, the loop throws and the catch leaves both arrays as
         * they were.
         */
        public void removeView(int position) {
            try {
                List<File> lstList = new ArrayList<>();
                List<String> lstStringList = new ArrayList<>();
                for (int i = 0; i < listFile.length; i++) if (position != i) {
                    lstList.add(listFile[i]);
                    lstStringList.add(filepath[i]);
                }
                listFile = lstList.toArray(new File[lstList.size()]);
                filepath = lstStringList.toArray(new String[lstStringList.size()]);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Forces all pages to be recreated after the data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One pager page that loads a single image by path.
     */
    public static class Fragment_comman extends Fragment {
        public static final String ARG_PAGE = "ARG_PAGE";
        public static final String FILE_PATH = "FILE_PATH";
        private int mPage;
        String[] filepath;
        ImageView imgPreview;

        public static Fragment_comman newInstance(int page, String[] filepath) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putStringArray(FILE_PATH, filepath);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Page index and paths come from the arguments so they survive the fragment being
            // recreated.
            mPage = getArguments().getInt(ARG_PAGE);
            filepath = getArguments().getStringArray(FILE_PATH);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imgRow = view.findViewById(R.id.imgRow);
            imgPreview = view.findViewById(R.id.imgPreview);
            try {
                // With no path array the page stays as the inflated layout shows it.
                if (filepath != null) Glide.with(getActivity())
                        .load(filepath[mPage])
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                                // Returning false lets Glide handle the failure itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                                // Clears the preview view once the real image is ready. Returning
                                // false lets Glide still place the image into imgRow.
                                imgPreview.setImageBitmap(null);
                                return false;
                            }
                        }).into(imgRow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    private void setViewPagerIndex() {
        // Example: the third of five files shows "3/5".
        String txt_current_pos = viewPager.getCurrentItem() + 1 + "/" + listFile.length;
        txtCount.setText(txt_current_pos);
    }

    @Override
    public void onDeleteOkNativeDialogClick(CheckBox checkBox) {
        try {
            // A ticked checkbox stores the preference that makes later deletes skip this dialog.
            if (checkBox.isChecked()) CreationActivity.setBooleanPref(getApplicationContext(), "delete_image_alert", true);
            deleteImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdsMobData() {
        // The isAdVisible resource switches off both the interstitial and the native banner.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                AdRequest adBRequest = new AdRequest.Builder().build();
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
                mInterstitialAd.loadAd(adBRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            NativeExpressAdView ad_banner = findViewById(R.id.native_pageadsview);
            // The native banner is requested only with a connection; otherwise its view is removed
            // from layout.
            if (cd.isConnectingToInternet()) {
                ad_banner.loadAd(new AdRequest.Builder().build());
                ad_banner.setVisibility(View.VISIBLE);
            } else ad_banner.setVisibility(View.GONE);
        }
    }

    private void showInterstitial() {
        // Show is attempted only when ads are enabled and an interstitial has finished loading.
        if (getResources().getBoolean(R.bool.isAdVisible)) if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }
}
