/*
 * The home screen, which takes the user from a camera capture or gallery pick, through a
 * permission request and an image cropper, to EditActivity. A button tap asks for permissions with
 * request code 100 or 200, and onPermissionsGranted maps that code back to startCamera or
 * startGallery. Those launch activities for result with codes 0 and 1, and onActivityResult passes
 * the chosen Uri to CropImage. The crop result's Uri goes to EditActivity as a string extra.
 * Banner and interstitial ads load in onCreate, and the interstitial may be shown over these steps
 * without blocking them.
 */
package com.garneren.creativephoto.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.webservice.JSONParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.UriToUrl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RequestPermissionsActivity supplies requestAppPermissions, and it reports results through the
 * onPermissionsGranted and onPermissionsDenied overrides below.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener {


    private static final String TAG_PKG = "app_packages";
    private static final String TAG_APPNAME = "app_name";
    private static final String TAG_APPIMG = "app_img";
    private static final String TAG_SUCCESS = "success";
    private static final String APP_PNAME = "com.garneren.creativephoto";


    private final JSONParser jsonParser = new JSONParser();
    int success = 0;
    String result = "";
    ConnectionDetector cd;

    private ArrayList<HashMap<String, String>> APPList;
    String app_packages, app_name, app_img;
    ImageView btnCamera, btnGallery, btnMyCreation, btnSetting;
    TextView tv;
    RelativeLayout layoutGridPlayApp;
    private Context context;
    /**
     * Set in startCamera before the capture intent starts. It is read back when request code 0
     * returns, so the camera's output Uri lives here across the round trip.
     */
    private Uri imageUri;

    String clickedpackagename = "";


    String currentVersion, latestVersion;
    private String versionFile;
    String FACEBOOK_APP_URL = "";

    /**
     * Boolean key that checkNewInstall reads from the preferences file named after the package.
     */
    private static String INSTALL_PREF = "install_pref";


    /**
     * Created in RequestForFullads; every show call first checks isLoaded.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Called after setContentView, because the banner view is looked up in the inflated
        // layout.
        RequestForBannerAd();


        // Create an Interstitial Ad.
        RequestForFullads();

        // Display Ads after 3 Second from Entry To App
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the looper of the thread that made the Handler, 3000 ms after onCreate.
                // If the ad hasn't loaded by then, nothing is shown and no retry is scheduled
                // here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 3000);


        // Needed by checkNewInstall, which reads preferences through this field.
        context = this;


        initial();

        APPList = new ArrayList<HashMap<String, String>>();

        // cd is only read by setAdsMobData.
        cd = new ConnectionDetector(MainActivity.this);


    }

    /**
     * Binds the three action buttons to this activity's onClick; the IDs must exist in
     * activity_main.
     */
    private void initial() {

        btnCamera = findViewById(R.id.btn_cameraCS);
        btnGallery = findViewById(R.id.btn_galleryCS);
        btnMyCreation = findViewById(R.id.btn_mycreationCS);

        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cameraCS:
                // show() returns at once, so the permission check starts in both branches; the ad
                // only appears over it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    startCameraCheck();
                } else
                    startCameraCheck();
                break;

            case R.id.btn_galleryCS:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    startGalleryCheck();
                } else
                    startGalleryCheck();
                break;

            case R.id.btn_mycreationCS:
                // The creation screen opens whether or not the interstitial was shown.
                Intent mycreation = new Intent(getApplicationContext(), CreationActivity.class);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                startActivity(mycreation);
                break;
            default:
                break;
        }
    }


    /**
     * The codes match those passed in startCameraCheck (100) and startGalleryCheck (200); any
     * other code is ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 100:
                startCamera();
                break;
            case 200:
                startGallery();
                break;
            default:
                break;

        }
    }

    //Start the camera
    private void startCamera() {
        try {
            // FEATURE_CAMERA reports a back-facing camera. Without one, only a toast is shown and
            // imageUri keeps its old value.
            if (isDeviceSupportCamera()) {
                // A MediaStore row is created before capture, so the camera app writes into that
                // Uri through EXTRA_OUTPUT.
                imageUri = getOutputMediaFile();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 0 marks this as the camera path in onActivityResult.
                startActivityForResult(cameraIntent, 0);
            } else {
                Toast.makeText(this, "Sorry! Your device doesn't support Camera.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Create a MediaStore entry for the camera output
    private Uri getOutputMediaFile() {

        // Only a title and description are set; the content resolver assigns the rest, and insert
        // returns the new row's content Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Camera Image");

        return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    //Check Camera Support For Device
    private boolean isDeviceSupportCamera() {
        return this.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    //Start the gallery picker
    private void startGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            // Request code 1 marks this as the gallery path in onActivityResult.
            startActivityForResult(galleryIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are separate ifs rather than else-ifs, and each matches a different
        // request code, so only one branch runs per result.
        if (requestCode == 0)
            try {
                if (resultCode == RESULT_OK) {
                    // Uses the field set in startCamera, because a capture with EXTRA_OUTPUT
                    // writes into that Uri.
                    passCropImageUri(imageUri);
                } else {
                    // A cancelled or failed capture hands the unused MediaStore entry to
                    // UriToUrl.deleteUri.
                    UriToUrl.deleteUri(getApplicationContext(), imageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                // This local shadows the field. The picked Uri comes from the result intent, and a
                // null intent throws inside the try, where it is only printed.
                Uri imageUri = data.getData();
                passCropImageUri(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; it is only used on RESULT_OK.
            CropImage.ActivityResult resultCrop = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = resultCrop.getUri();
                try {
                    sendFinalCropUriImage(resultUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Results other than RESULT_OK and the crop error code, such as a cancel, end
                // silently.
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();

            }
        }


    }


    /**
     * Opens the cropper with guidelines and multitouch enabled. Its result returns to
     * onActivityResult with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void passCropImageUri(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * EditActivity receives the cropped image only as the string form of the Uri, under the key
     * FINAL_URI.
     */
    private void sendFinalCropUriImage(Uri resultUri) {
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        intent.putExtra("FINAL_URI", resultUri.toString());
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    public void startCameraCheck() {
        // The camera path needs the camera plus both storage permissions; code 100 routes the
        // grant to startCamera.
        requestAppPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                100);

    }

    @Override
    public void startGalleryCheck() {
        // The gallery path asks only for storage; code 200 routes the grant to startGallery.
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 200);

    }

    /**
     * Loads the native ad only when a connection exists and the isAdVisible resource is true.
     * Offline, the view is hidden; when online with the flag false, its visibility is left as the
     * layout set it.
     */
    private void setAdsMobData() {

        NativeExpressAdView mAdView = findViewById(R.id.native_pageadsview);
        if (cd.isConnectingToInternet()) {
            if (getResources().getBoolean(R.bool.isAdVisible) == true) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    private void callWhenAdNotVisible() {


    }


    private boolean checkNewInstall() {
        // Returns the stored flag, then makes sure it is true. On the first call nothing is
        // stored, so it returns false and writes true; every later call returns true.
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        boolean isNewInstall = prefs.getBoolean(INSTALL_PREF, false);

        if (!isNewInstall) {
            prefs.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return isNewInstall;
    }

    // Google Adv Banner
    private void RequestForBannerAd() {
        // MobileAds is initialized with the string resource named Banner before the banner request
        // is built.
        MobileAds.initialize(this, getResources().getString(R.string.Banner));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //Intialized Intrstitial Ads
    private void RequestForFullads() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After the user closes the interstitial, a new one is requested, so isLoaded can become
        // true again for the next tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
