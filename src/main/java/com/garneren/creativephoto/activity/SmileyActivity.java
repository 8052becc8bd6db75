/*
 * Shows a full-screen grid of smiley images from one of seven categories, lets the user pick one,
 * and returns its category code and grid position to the caller as an activity result. Category
 * buttons swap the grid's adapter and clear the selection. The item click listener records the
 * chosen position, which the adapter reads to draw the highlight. The done menu item sends the
 * result only after a pick. Around this, a native ad is loaded when online, and an interstitial is
 * loaded in onCreate and shown after two seconds and on each category switch if it is ready.
 */
package com.garneren.creativephoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.StaticData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.standlib.imagetasklib.bitmaputils.Toaster;

public class SmileyActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar smileyToolbar;
    GridView gridView;
    StickerApdapter stickerAdapter;
    /**
     * Category code returned as CATAGORY_NAME: "1" to "4", then "6", "7" and "8" (no "5"), each
     * paired with the matching Constant.SMILEY_CATAGORY_n array.
     */
    String STR_SELECTED_CATAGORY = "";
    /**
     * True only after a cell has been tapped since the last category switch, and it gates the done
     * action.
     */
    boolean isSelecetedSmiley = false;

    /**
     * Grid index of the picked cell, or -1 for none; the adapter's getView compares each position
     * against it to decide the highlight.
     */
    private int previousSelectedPosition = -1;

    ConnectionDetector cd;
    NativeExpressAdView native_adsview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smiley);
        // init must run before setSupportActionBar, because it is what assigns smileyToolbar.
        init();
        setAdsMobData();
        setSupportActionBar(smileyToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD SMILEY");
            smileyToolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            smileyToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // The grid starts on category 1, the same set the cake button loads.
        STR_SELECTED_CATAGORY = "1";
        stickerAdapter = new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_1);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks a pick and stores its position so later getView calls redraw this cell as
                // selected; the tapped view is highlighted at once without waiting for a rebind.
                isSelecetedSmiley = true;
                previousSelectedPosition = position;
                view.setBackgroundResource(R.drawable.smiley_selector);
                gridView.setItemChecked(position, true);
            }
        });

        // Assigns mInterstitialAd; the delayed runnable below and every onClick case dereference
        // it.
        RequestForFullads();
        // After 2000 ms the interstitial is shown only if loading has finished by then; otherwise
        // nothing is shown and the check is not repeated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                }


            }
        }, 2000);


    }

    private void init() {
        smileyToolbar = findViewById(R.id.smiley_toolbar);
        gridView = findViewById(R.id.gridview_smiley);
        btnCake = findViewById(R.id.btn_cakeSMILEY);
        btnCartoon = findViewById(R.id.btn_cartoonSMILEY);
        btnComic = findViewById(R.id.btn_comicSMILEY);
        btnEmoji = findViewById(R.id.btn_emojiSMILEY);
        btnFlower = findViewById(R.id.btn_flowerSMILEY);
        btnGlass = findViewById(R.id.btn_glassSMILEY);
        btnLove = findViewById(R.id.btn_loveSMILEY);

        btnCake.setOnClickListener(this);
        btnCartoon.setOnClickListener(this);
        btnComic.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
        btnFlower.setOnClickListener(this);
        btnGlass.setOnClickListener(this);
        btnLove.setOnClickListener(this);
    }

    /**
     * Assigned by findViewById in init and wired to this activity's onClick.
     */
    ImageView btnCake, btnCartoon, btnComic, btnEmoji, btnFace, btnFlower, btnGlass, btnLove;

    @Override
    public void onClick(View view) {

        // Each case sets the category code, resets the pick to none so an old position is not
        // applied to the new set, installs a fresh adapter on that category's array, and shows the
        // interstitial if it is loaded. For example, the glass button gives code "7" with
        // SMILEY_CATAGORY_7.
        switch (view.getId()) {
            case R.id.btn_cakeSMILEY:
                STR_SELECTED_CATAGORY = "1";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_1));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_cartoonSMILEY:
                STR_SELECTED_CATAGORY = "2";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_2));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_comicSMILEY:
                STR_SELECTED_CATAGORY = "3";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_3));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_emojiSMILEY:
                STR_SELECTED_CATAGORY = "4";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_4));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_flowerSMILEY:
                STR_SELECTED_CATAGORY = "6";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_6));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_glassSMILEY:
                STR_SELECTED_CATAGORY = "7";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_7));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_loveSMILEY:
                STR_SELECTED_CATAGORY = "8";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.SMILEY_CATAGORY_8));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smiley_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.smiley_done:
                // With a pick, the result is returned with RESULT_OK and the activity closes. For
                // example, tapping the third flower cell returns CATAGORY_NAME "6" and
                // SELECT_SMILEY_POSITION 2. Without a pick, a toast is shown and the screen stays
                // open.
                if (isSelecetedSmiley) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("CATAGORY_NAME", STR_SELECTED_CATAGORY);
                    returnIntent.putExtra("SELECT_SMILEY_POSITION", previousSelectedPosition);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else
                    Toaster.make(getApplicationContext(), "Select Atleast 1 Smiley");
                // Both branches report the done item as handled.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Adapter with one cell per drawable id in stickerIds; it reads the outer activity's
     * previousSelectedPosition when binding each cell.
     */
    public class StickerApdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ImageView img_bg;
        Integer[] stickerIds;
        private Context mContext;

        StickerApdapter(Context context, Integer[] stickerIds) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            this.stickerIds = stickerIds;
        }

        @Override
        public int getCount() {
            return stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // This is a fallback only; the constructor already sets mInflater from the same
            // context.
            if (mInflater == null) {
                mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled cells are reused, and the row layout is inflated only when none is passed
            // in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_smiley_row, null);
            }
            // Background and selected state are set on every bind, both ways, because a recycled
            // view may still carry the highlight from a different position.
            if (previousSelectedPosition != position) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setSelected(false);
            } else {
                convertView.setBackgroundResource(R.drawable.smiley_selector);
                convertView.setSelected(true);
            }
            img_bg = convertView.findViewById(R.id.img_gridsmiley);

            // The bitmap is decoded from resources at a 160 by 160 request on every bind; nothing
            // is cached here.
            img_bg.setImageBitmap(StaticData.decodeBitmapFromResource(getResources(), stickerIds[position], 160, 160));

            return convertView;
        }
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        // Returns the device's ANDROID_ID, which setAdsMobData registers as a test device on the
        // native ad request.
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private void setAdsMobData() {
        cd = new ConnectionDetector(this);


        native_adsview = findViewById(R.id.native_adsview);

        // The native ad is requested only when online and enabled by the isNativeAdVisible
        // resource. When online but disabled, the view keeps its layout visibility.
        if (cd.isConnectingToInternet()) {

            if (getResources().getBoolean(R.bool.isNativeAdVisible)) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getAndroidId())
                        .build();

                native_adsview.loadAd(adRequest);
                native_adsview.setVisibility(View.VISIBLE);
            }
        } else {
            native_adsview.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes by default, and finish is then also called
        // explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {

        // The native ad is paused before super.onPause, resumed after super.onResume, and
        // destroyed before super.onDestroy; the null checks cover a view that was not found.
        if (native_adsview != null)
            native_adsview.pause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();


        if (native_adsview != null)
            native_adsview.resume();
    }

    @Override
    public void onDestroy() {

        if (native_adsview != null)
            native_adsview.destroy();

        super.onDestroy();
    }

    private InterstitialAd mInterstitialAd;

    //**********         INTERSTITIAL           **************
    private void RequestForFullads() {
        // The interstitial is built on this activity with the ad unit from the Interstitial string
        // resource, and it starts loading immediately. Its listener reloads it after each close,
        // so a later isLoaded check can see a fresh ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }

}
