/*
 * Shows the splash layout for 3000 ms, then opens StartActivity and finishes itself so back does
 * not return here. Meanwhile it creates an interstitial ad in the public static MmInterstitialAd
 * on the application context, so the ad is not tied to this activity's lifetime. The ad starts
 * loading at once and reloads after each close.
 */
package com.garneren.creativephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garneren.creativephoto.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    final int SPLASH_TIME_OUT = 3000;
    /**
     * Public and static, so the loaded ad stays reachable from other classes after this activity
     * finishes.
     */
    public static InterstitialAd MmInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // The ad load starts before the timer so it has the whole splash delay to complete.
        requestFullScreenAd();

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack once StartActivity is
                    // launched.
                    finish();
                }
            }, SPLASH_TIME_OUT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestFullScreenAd() {
        MmInterstitialAd = new InterstitialAd(getApplicationContext());
        MmInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
        requestNewInterstitial();
        MmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Builds a request that marks the emulator as a test device and starts loading it; it is used
     * both for the first load and after each close.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        MmInterstitialAd.loadAd(adRequest);
    }


}
