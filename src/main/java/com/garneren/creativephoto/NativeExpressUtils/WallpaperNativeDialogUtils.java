/*
 * Shows a non-cancelable confirmation dialog with an optional native ad and SET and CANCEL
 * buttons. The constructor takes the click listener from the Activity when it implements
 * OnWallpaperNativeDialogClick, and setListener can replace it later. setWallpaperNativeDialog
 * inflates the shared native dialog layout, puts the wallpaper message in it, decides whether to
 * load the ad, and shows the dialog. Only SET calls back into the listener; CANCEL just dismisses.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class WallpaperNativeDialogUtils {
    /**
     * Receives the SET press; SET calls it without a null check, so it must be set, either by the
     * Activity implementing the interface or through setListener, before the dialog is shown.
     */
    private OnWallpaperNativeDialogClick interWallpaperNativeDialogClick;
    private Activity mActivity;
    ConnectionDetector cd;

    public WallpaperNativeDialogUtils(Activity mActivity) {
        this.mActivity = mActivity;
        cd = new ConnectionDetector(this.mActivity);
        // The field is still null here, so this call leaves the listener unset; the instanceof
        // check that follows is what supplies it.
        setListener(interWallpaperNativeDialogClick);
        if (mActivity instanceof OnWallpaperNativeDialogClick) {
            interWallpaperNativeDialogClick = (OnWallpaperNativeDialogClick) mActivity;
        }
        getDeviceId();
    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        // Reads the platform ANDROID_ID, which the ad request uses to register this device as a
        // test device.
        return Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public void setWallpaperNativeDialog( ) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);

        NativeExpressAdView nativeExpressAdView = dialogView.findViewById(R.id.native_adsview);
        CheckBox chk_deletecreation = dialogView.findViewById(R.id.chk_deletecreation);
        final TextView txt_titleAlert = dialogView.findViewById(R.id.txt_titleAlert);
        final TextView txt_titleMessage = dialogView.findViewById(R.id.txt_titleMessage);

        txt_titleAlert.setText(R.string.native_confirmationtitle);
        txt_titleMessage.setText(R.string.native_wallpapermessage);
        // The layout's checkbox is hidden for this dialog but still gets the shared layout params.
        chk_deletecreation.setVisibility(View.GONE);

        // A single LayoutParams object is shared by the title, message and checkbox, so all three
        // get the same pixel margins.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = 35;
        lp1.topMargin = 2;
        lp1.bottomMargin = 2;
        txt_titleAlert.setLayoutParams(lp1);
        txt_titleMessage.setLayoutParams(lp1);
        chk_deletecreation.setLayoutParams(lp1);
        // An ad loads only when online and the isAdVisible resource is true. When online with the
        // flag false, the layout's own visibility stays; when offline the ad view is hidden.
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
        // Back presses and outside touches are ignored, so the dialog closes only through SET or
        // CANCEL.
        alert.setCancelable(false);
        alert.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                interWallpaperNativeDialogClick.onWallpaperOkNativeDialogClick();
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

    public interface OnWallpaperNativeDialogClick {
        void onWallpaperOkNativeDialogClick();
    }

    public void setListener(OnWallpaperNativeDialogClick listener) {
        this.interWallpaperNativeDialogClick = listener;
    }
}
