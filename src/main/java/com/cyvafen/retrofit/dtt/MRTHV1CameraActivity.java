/*
 * Camera permission step. Once the camera permission is held, the camera label shows a green icon
 * and the Continue button is enabled, and Continue opens MRTHV1MicroPhoneActivity. onCreate checks
 * the permission, so one granted earlier enables Continue at once. Otherwise, tapping the label
 * asks for it, and onRequestPermissionsResult applies the same change after a grant.
 */
package com.cyvafen.retrofit.dtt;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import defpackage.BannerAd;
import defpackage.Navigation;

public class MRTHV1CameraActivity extends Activity {

    public BannerAd ad;
    public TextView camera;
    public Button continueBtn;

    public static void handleCameraIconClick(MRTHV1CameraActivity activity) {
        // Static entry point used by the label's click listener.
        activity.requestCameraPermissionIfNeeded();
    }


    public final void requestCameraPermissionIfNeeded() {
        // Request code 100 must match the check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 100);
            return;
        }
        // This branch runs when the permission is already held. It sets the icon at a fixed 60 by
        // 60 bounds and leaves the Continue button unchanged.
        Drawable img = getResources().getDrawable(R.drawable.ic_camera_green);
        img.setBounds(0, 0, 60, 60);
        this.camera.setCompoundDrawables(img, null, null, null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        ad = new BannerAd(this);
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();

        camera = (TextView) findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activity.requestPermissions needs API 23, so on older versions a tap on the
                // label does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MRTHV1CameraActivity.handleCameraIconClick(MRTHV1CameraActivity.this);
                }
            }
        });

        continueBtn = (Button) findViewById(R.id.countinue_camera);
        // Stays disabled until the camera permission is seen as granted, either here in onCreate
        // or in the permission result.
        continueBtn.setEnabled(false);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openActivity(MRTHV1CameraActivity.this, MRTHV1MicroPhoneActivity.class, true);

            }
        });

        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            Drawable img = getResources().getDrawable(R.drawable.ic_camera_green);
            camera.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            continueBtn.setEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Drawable img;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                img = getResources().getDrawable(R.drawable.ic_camera_green);
                this.camera.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                this.continueBtn.setEnabled(true);
            }
        }
    }

}
