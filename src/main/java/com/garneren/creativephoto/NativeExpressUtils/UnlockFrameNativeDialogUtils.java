/*
 * Shows a non-cancelable confirmation dialog with an optional native ad and UNLOCK and CANCEL
 * buttons. The constructor takes the click listener from the Activity when it implements
 * OnUnlockNativeDialogClick, and setListener can replace it later. setUnlockNativeDialog inflates
 * the shared native dialog layout, fills in its texts, decides whether to load the ad, and shows
 * the dialog. Only UNLOCK calls back into the listener; CANCEL just dismisses.
 */
package com.garneren.creativephoto.NativeExpressUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class UnlockFrameNativeDialogUtils {
    /**
     * Receives the UNLOCK press; UNLOCK calls it without a null check, so it must be set, either
     * by the Activity implementing the interface or through setListener, before the dialog is
     * shown.
     */
    private OnUnlockNativeDialogClick interUnlockNativeDialogClick;
    private Activity mActivity;
    ConnectionDetector cd;

    public UnlockFrameNativeDialogUtils(Activity mActivity) {
        this.mActivity = mActivity;
        cd = new ConnectionDetector(this.mActivity);
        // At this point the field is still null, so this call leaves the listener unset; the
        // instanceof check below is what actually supplies it.
        setListener(interUnlockNativeDialogClick);
        if (mActivity instanceof OnUnlockNativeDialogClick) {
            interUnlockNativeDialogClick = (OnUnlockNativeDialogClick) mActivity;
        }
        getDeviceId();
    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        // Reads the platform ANDROID_ID, which is used below to register this device as an ad test
        // device.
        return Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public void setUnlockNativeDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
        NativeExpressAdView nativeExpressAdView = dialogView.findViewById(R.id.native_adsview);
        CheckBox chk_deletecreation = dialogView.findViewById(R.id.chk_deletecreation);
        final TextView txt_titleAlert = dialogView.findViewById(R.id.txt_titleAlert);
        final TextView txt_titleMessage = dialogView.findViewById(R.id.txt_titleMessage);

        txt_titleAlert.setText(R.string.native_confirmationtitle);
        txt_titleMessage.setText(Constant.strRateUsTitle);
        // The layout's checkbox is not needed here, so it is hidden; it still receives the shared
        // layout params below.
        chk_deletecreation.setVisibility(View.GONE);

        // One LayoutParams instance is shared by all three views, so changing it changes the
        // margins of each of them; margins are in raw pixels, not dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = 35;
        lp1.topMargin = 2;
        lp1.bottomMargin = 2;
        txt_titleAlert.setLayoutParams(lp1);
        txt_titleMessage.setLayoutParams(lp1);
        chk_deletecreation.setLayoutParams(lp1);
        // An ad is requested only when the device is online and the isAdVisible resource is true.
        // When online with the flag false, the ad view keeps whatever visibility the layout gives
        // it; when offline it is hidden.
        if (cd.isConnectingToInternet()) {
            if (mActivity.getResources().getBoolean(R.bool.isAdVisible)) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getDeviceId()).build();
                nativeExpressAdView.loadAd(adRequest);
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }
        } else {
            nativeExpressAdView.setVisibility(View.GONE);
        }
        alert.setView(dialogView);
        // With cancel disabled, back presses and outside touches do not close the dialog, so only
        // the two buttons can dismiss it.
        alert.setCancelable(false);
        alert.setPositiveButton("UNLOCK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                interUnlockNativeDialogClick.onUnlockOkNativeDialogClick();
                dialogInterface.dismiss();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.show();

    }

    public interface OnUnlockNativeDialogClick {
        void onUnlockOkNativeDialogClick();
    }

    public void setListener(OnUnlockNativeDialogClick listener) {
        this.interUnlockNativeDialogClick = listener;
    }
}
