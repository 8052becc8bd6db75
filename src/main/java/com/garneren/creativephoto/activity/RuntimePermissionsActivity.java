/*
 * Checks permissions before asking and asks for the whole set when any is missing. The system's
 * answer is folded into a single granted or denied callback that carries the request code.
 */
package com.garneren.creativephoto.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for runtime permissions and reports the answer through onPermissionsGranted or
 * onPermissionsDenied with the request code.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Reports a grant at once when every permission is already held, otherwise asks for them.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // The first missing permission triggers a request for the whole array; an empty array
            // skips the loop and reports a grant.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which Android returns for an interrupted request, counts as denied, and
        // so does [GRANTED, DENIED].
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * Empty by default; subclasses override as needed.
     */
    public void startCameraCheck() {
    }

    public void startGalleryCheck() {
    }
}
