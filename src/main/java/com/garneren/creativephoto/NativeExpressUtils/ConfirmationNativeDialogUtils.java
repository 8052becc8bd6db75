/*
 * Shows a non-cancellable confirmation alert built from the shared native_dialoglayout. It sets
 * the confirm title and message, hides the check box and gives the text views common margins. When
 * the device is online and the isAdVisible resource is true, it also loads a native express ad
 * into the layout. The constructor takes the activity as the callback target when it implements
 * OnConfirmNativeDialogClick. Each setConfirmNativeDialog call then inflates a fresh view and
 * builder and shows the dialog.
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

/**
 * Same dialog as its siblings, with an "OK" button and the confirm message. Only an OK tap
 * is reported, through OnConfirmNativeDialogClick.
 */
public class ConfirmationNativeDialogUtils {
    /**
     * Set only in the constructor, and only when the activity implements the interface; otherwise
     * it stays null.
     */
    private OnConfirmNativeDialogClick interConfirmNativeDialogClick;
    private Activity mActivity;
    ConnectionDetector cd;

    public ConfirmationNativeDialogUtils(Activity mActivity) {
        this.mActivity = mActivity;
        cd = new ConnectionDetector(this.mActivity);
        if (mActivity instanceof OnConfirmNativeDialogClick) {
            interConfirmNativeDialogClick = (OnConfirmNativeDialogClick) mActivity;
        }
    }

    /**
     * Reads this device's Settings.Secure ANDROID_ID, which the ad request below registers as a
     * test device.
     */
    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        return Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public void setConfirmNativeDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AlertNativeStyle);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent because the builder attaches it, so root layout attributes from
        // the XML are not applied.
        final View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
        NativeExpressAdView nativeExpressAdView = dialogView.findViewById(R.id.native_adsview);
        CheckBox chk_deletecreation = dialogView.findViewById(R.id.chk_deletecreation);
        final TextView txt_titleAlert = dialogView.findViewById(R.id.txt_titleAlert);
        final TextView txt_titleMessage = dialogView.findViewById(R.id.txt_titleMessage);

        txt_titleAlert.setText(R.string.native_confirmationtitle);
        txt_titleMessage.setText(R.string.native_confirmmessage);
        chk_deletecreation.setVisibility(View.GONE);

        // One params object is shared by all three views, so changing it changes all of them: full
        // width, 35 px left margin and 2 px top and bottom margins, all in raw pixels.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = 35;
        lp1.topMargin = 2;
        lp1.bottomMargin = 2;
        txt_titleAlert.setLayoutParams(lp1);
        txt_titleMessage.setLayoutParams(lp1);
        chk_deletecreation.setLayoutParams(lp1);
        // Online with ads on, the ad loads and shows. Online with ads off, the ad view keeps its
        // layout visibility. Offline, it is hidden.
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
        // Back presses and outside touches do not close it; only OK and CANCEL do.
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                interConfirmNativeDialogClick.onConfirmOkNativeDialogClick();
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

    public interface OnConfirmNativeDialogClick {
        void onConfirmOkNativeDialogClick();
    }
}
