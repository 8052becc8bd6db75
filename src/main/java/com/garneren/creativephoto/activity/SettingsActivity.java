/*
 * A settings screen offering store rating, a "more apps" link and social sharing. Each action runs
 * only when ConnectionDetector reports a connection, and otherwise a tap does nothing. Like the
 * home screen, it loads a banner and an interstitial, and it shows the interstitial after three
 * seconds if it is ready. Leaving through the toolbar arrow or the back key requests a banner
 * load, then finishes the activity.
 */
package com.garneren.creativephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.SharingUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.standlib.imagetasklib.bitmaputils.Toaster;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar settingToolbar;
    private InterstitialAd mInterstitialAd;

    TextView btnRateNow, btnMoreApps;
    ImageView btnShareFacebook, btnShareTwitter, btnShareWhatsapp, btnShareInstagram;


    LinearLayout layoutProgressApps;
    LinearLayout layoutRecommendApps;


    private static final String TAG_PKG = "app_packages";
    private static final String TAG_APPNAME = "app_name";
    private static final String TAG_APPIMG = "app_img";
    private static final String TAG_SUCCESS = "success";
    private static final String APP_PNAME = "com.garneren.creativephoto";


    ConnectionDetector cd;
    /**
     * Passed to the SharingUtils calls, which take an Activity.
     */
    Activity mActivity;

    String app_packages, app_name, app_img;
    private static String INSTALL_PREF = "install_pref";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Load the banner ad
        RequestForBannerAd();

        // Create an Interstitial Ad.
        RequestForFullads();

        // Display Ads after 3 Second from Entry To App
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the interstitial isn't loaded 3000 ms after onCreate, nothing is shown and
                // there is no later attempt.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 3000);

        // init must run before setSupportActionBar, because it assigns settingToolbar; cd is only
        // needed later, from onClick.
        init();
        cd = new ConnectionDetector(SettingsActivity.this);
        mActivity = SettingsActivity.this;

        setSupportActionBar(settingToolbar);
        // The title, back arrow and navigation listener are set only when the support action bar
        // exists.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //add back button
            getSupportActionBar().setTitle("Settings");
            settingToolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));

            settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar arrow requests a new banner load, then finishes, like
                    // onBackPressed.
                    RequestForBannerAd();
                    finish();
                }
            });
        }
    }

    /**
     * Binds the toolbar and the five clickable views from activity_settings; each button is routed
     * to onClick.
     */
    private void init() {

        settingToolbar = findViewById(R.id.setting_toolbar);

        btnRateNow = findViewById(R.id.btn_ratenowST);
        btnMoreApps = findViewById(R.id.btn_moreappsST);

        btnShareFacebook = findViewById(R.id.btn_facebookST);
        btnShareTwitter = findViewById(R.id.btn_twitterST);
        btnShareWhatsapp = findViewById(R.id.btn_whatsappST);

        // Setting Click Listener

        btnRateNow.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);

        btnShareFacebook.setOnClickListener(this);
        btnShareTwitter.setOnClickListener(this);
        btnShareWhatsapp.setOnClickListener(this);
    }

    // Google Adv Banner
    private void RequestForBannerAd() {
        // MobileAds is initialized with the Banner string resource, and the ad is loaded into the
        // view with ID ad_bot.
        MobileAds.initialize(this, getResources().getString(R.string.Banner));
        AdView mAdView = findViewById(R.id.ad_bot);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //Intialized Intrstitial Ads
    private void RequestForFullads() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial triggers a reload, so a later isLoaded check can succeed again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ratenowST:
                if (cd.isConnectingToInternet()) {
                    // Opens the store's listing page built from this app's own package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.btn_moreappsST:

                if (cd.isConnectingToInternet()) {
                    try {
                        // Constant.MORE_APP_LINK opens in whatever app handles ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MORE_APP_LINK));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        // If startActivity throws, for example because no app can handle the link,
                        // an error toast is shown.
                        Toaster.make(getApplicationContext(), R.string.error_went_wrong);
                    }
                }
                break;
            case R.id.btn_facebookST:
                if (cd.isConnectingToInternet()) {
                    // The share helpers are called only when connected; offline, the tap is
                    // ignored.
                    SharingUtils.shareLinkWithFaceBook(mActivity);
                }

                break;
            case R.id.btn_twitterST:
                if (cd.isConnectingToInternet()) {
                    SharingUtils.shareLinkWithTwitter(mActivity);

                }

                break;
            case R.id.btn_whatsappST:
                if (cd.isConnectingToInternet()) {
                    SharingUtils.shareLinkWithWhatsapp(mActivity);
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a banner load is requested and finish is called.
        RequestForBannerAd();
        finish();

    }
}
