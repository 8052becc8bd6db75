/*
 * Shows the finished image from StaticData.SAVE_BITMAP_IMAGE and lets the user save it or set it
 * as wallpaper, each after a confirmation dialog. Both actions render rel_img to a bitmap with
 * StaticData.finalLoadBitmapFromView and pass it to ImageSet.imageSetTask: "1" on the save path
 * and "3" on the wallpaper path. Saving first requests storage permissions with code 200 and only
 * runs in onPermissionsGranted, while the wallpaper call runs straight from the dialog callback. A
 * banner and an interstitial ad are requested in onCreate, and the interstitial reloads after each
 * close.
 */
package com.garneren.creativephoto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garneren.creativephoto.NativeExpressUtils.SaveNativeDialogUtils;
import com.garneren.creativephoto.NativeExpressUtils.WallpaperNativeDialogUtils;
import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.StaticData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.standlib.imagetasklib.utils.ImageSet;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener, SaveNativeDialogUtils.OnSaveNativeDialogClick, WallpaperNativeDialogUtils.OnWallpaperNativeDialogClick {


    NativeExpressAdView native_adsview;

    RelativeLayout rel_img;
    ImageView img_Next;
    private InterstitialAd mInterstitialAd;
    LinearLayout imgBtnSave, imgBtnSetWall;
    SaveNativeDialogUtils saveNativeDialogUtils;
    WallpaperNativeDialogUtils wallpaperNativeDialogUtils;
    ImageSet imageSet;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        RequestForBannerAd();

        // The interstitial is created here, before the delayed runnable and the show call below
        // dereference it.
        RequestForFullads();
        initial();
        // Gives the interstitial one second to load, then shows it only if ready.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 1000);

        mInterstitialAd.show();
        saveNativeDialogUtils = new SaveNativeDialogUtils(this);
        wallpaperNativeDialogUtils = new WallpaperNativeDialogUtils(this);
        connectionDetector = new ConnectionDetector(FinalActivity.this);
        // ImageSet is given the app folder name and share text for the save and wallpaper calls.
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
        try {
            setImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 matches startImageSaveCheck; other request codes are ignored. The bitmap is rendered
        // from rel_img when permission arrives, so it reflects the layout as drawn at that moment.
        if (requestCode == 200) {
            imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "1");
        }

    }

    /**
     * A denied request saves nothing and shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void RequestForBannerAd() {
        MobileAds.initialize(this, getResources().getString(R.string.Banner));
        AdView mAdView = findViewById(R.id.ad_top);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void RequestForFullads() {
        //Create an Interstitial Ad and Set it to the Ad Unit ID
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));

        //Create an Ad Request
        AdRequest adIRequest = new AdRequest.Builder()
                .build();

        //Load Interstitial Ad
        mInterstitialAd.loadAd(adIRequest);

        //Set an Ad Listener that loads a new ad once the shown one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                AdRequest adIRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adIRequest);
            }
        });
    }
    ConnectionDetector connectionDetector;

    /**
     * Save and wallpaper buttons are wired here; img_Next only displays the bitmap set in
     * setImage.
     */
    private void initial() {
        rel_img = findViewById(R.id.rel_img);
        imgBtnSave = findViewById(R.id.btn_save);
        imgBtnSetWall = findViewById(R.id.btn_setWall);
        img_Next = findViewById(R.id.img_next);
        imgBtnSave.setOnClickListener(this);
        imgBtnSetWall.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The save dialog opens first, and the interstitial is shown over it only if
                // loaded.
                saveNativeDialogUtils.setSaveNativeDialog();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.btn_setWall:
                wallpaperNativeDialogUtils.setWallpaperNativeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveOkNativeDialogClick() {
        // OK only requests permissions; the actual save happens in onPermissionsGranted.
        startImageSaveCheck();
    }

    private void setImage() {
        try {
            // With no stored bitmap the image view keeps its layout default.
            if (StaticData.SAVE_BITMAP_IMAGE != null)
                img_Next.setImageBitmap(StaticData.SAVE_BITMAP_IMAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(FinalActivity.this);
        alert.setMessage(" Are You Want Exit ? ");
        // Not cancelable, so only Exit or CANCEL closes the dialog.
        alert.setCancelable(false);
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Exit goes back to MainActivity as a new start and closes the editor above it,
                // whose onDestroy empties the shape list for the next editor.
                Intent in = new Intent(FinalActivity.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                FinalActivity.this.finish();
            }
        });

        // CANCEL only dismisses the dialog and stays on this screen.
        alert.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert.show();
    }



    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onPause() {
        // The native ad view is paused, resumed and destroyed with the activity whenever it is
        // set.
        if (native_adsview != null) {
            native_adsview.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (native_adsview != null) {
            native_adsview.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (native_adsview != null) {
            native_adsview.destroy();
        }
        super.onDestroy();
    }

    public void startImageSaveCheck() {
        // Both storage permissions share request code 200; the result comes back through
        // onPermissionsGranted or onPermissionsDenied.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    @Override
    public void onWallpaperOkNativeDialogClick() {
        try {
            // The wallpaper path requests no permissions and renders rel_img directly.
            imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
