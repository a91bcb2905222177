/*
 * Asks on entry for five permissions covering networking, Bluetooth and video capture. On Next, it
 * shows an interstitial and then opens MRTHV1CameraActivity. The interstitial is loaded once in
 * onCreate and released in onDestroy.
 */
package com.cyvafen.retrofit.dtt;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import defpackage.AdCallback;
import defpackage.BannerAd;
import defpackage.InterstitialAdHelper;
import defpackage.Navigation;

public class MRTHV1CheckActivity extends Activity {

  public BannerAd ad;
  public InterstitialAdHelper nextAd;
  public Button next;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check);
    ad = new BannerAd(this);
    ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
    ad.load();
    nextAd = new InterstitialAdHelper(this);
    // This single load is the one Next shows. Nothing in this class loads it again between taps.
    nextAd.load();

    // Runs before the button is wired, so the permission prompt can appear as soon as the screen
    // opens.
    requestPermissionsIfNeeded();
    next = (Button) findViewById(R.id.next);
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        nextAd.show(new AdCallback() {
          @Override
          public void onClosed() {
            super.onClosed();
            // Waits 100 ms after the interstitial closes, or fails, before opening the camera
            // step.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                Navigation.openActivity(MRTHV1CheckActivity.this, MRTHV1CameraActivity.class, true);
              }
            }, 100);
          }

          @Override
          public void onFailed() {
            super.onFailed();
            onClosed();
          }
        });
      }
    });
  }

  public final void requestPermissionsIfNeeded() {
    // If any one of the five is missing, all five are requested together under request code 1.
    if (!hasInternetPermission() || !hasAccessNetworkStatePermission() || !hasChangeNetworkStatePermission() || !hasBluetoothPermission() || !hasCaptureVideoOutputPermission()) {
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.CHANGE_NETWORK_STATE", "android.permission.BLUETOOTH", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.CAPTURE_VIDEO_OUTPUT"}, 1);
    }
  }

  public final boolean hasInternetPermission() {
    return ContextCompat.checkSelfPermission(this, "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED;
  }

  public final boolean hasAccessNetworkStatePermission() {
    return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
  }

  public final boolean hasChangeNetworkStatePermission() {
    return ContextCompat.checkSelfPermission(this, "android.permission.CHANGE_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
  }

  public final boolean hasBluetoothPermission() {
    return ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED;
  }

  public final boolean hasCaptureVideoOutputPermission() {
    return ContextCompat.checkSelfPermission(this, "android.permission.CAPTURE_VIDEO_OUTPUT") == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onDestroy() {
    if (nextAd != null) {
      nextAd.destroy();
    }
    super.onDestroy();
  }
}
