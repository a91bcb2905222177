/*
 * Gates onboarding on the RECORD_AUDIO runtime permission. onCreate builds the screen, disables
 * Continue, and enables it at once when the permission is already held. Tapping the microphone
 * label asks for the permission with request code 100, and onRequestPermissionsResult either
 * toasts a denial or calls showGranted. showGranted is the only place that enables Continue, whose
 * click starts the home screen and finishes this one. A banner ad is attached to the layout and
 * loaded during create.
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

/**
 * Onboarding step. The user must grant the microphone before Continue, which leads to the home
 * screen, is enabled.
 */
public class MRTHV1MicroPhoneActivity extends Activity {

    /**
     * Created, attached and loaded in onCreate; nothing else here touches it afterwards.
     */
    public BannerAd ad;
    public TextView microphone;
    public Button continueBtn;

    /**
     * Either starts the runtime request or, when the permission is already held, only swaps the
     * label's icon; Continue is not changed here.
     */
    public final void requestMicrophonePermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            // The answer arrives later in onRequestPermissionsResult, which acts only on this same
            // code 100.
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 100);
            return;
        }
        Drawable img = getResources().getDrawable(R.drawable.ic_microphone_green);
        // The icon is drawn as a fixed 60 by 60 pixel box, whereas showGranted uses the drawable's
        // own size.
        img.setBounds(0, 0, 60, 60);
        this.microphone.setCompoundDrawables(img, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone);

        ad = new BannerAd(this);
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();

        microphone = (TextView) findViewById(R.id.microphone);
        microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestPermissions exists on Activity only from API 23, so on older versions the
                // tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestMicrophonePermissionIfNeeded();
                }
            }
        });

        continueBtn = (Button) findViewById(R.id.countinue_microphone);
        // Stays off until showGranted runs, so the user cannot move on without the microphone.
        continueBtn.setEnabled(false);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true finishes this step, so Back from home does not return to it.
                Navigation.openActivity(MRTHV1MicroPhoneActivity.this, MRTHV1MakeCallActivity.class, true);
            }
        });

        // Covers a permission granted earlier, as on a recreated screen: Continue is enabled
        // without any tap.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            showGranted();
        }
    }

    // The microphone is granted: its icon turns green and Continue is enabled.
    private void showGranted() {
        Drawable img = getResources().getDrawable(R.drawable.ic_microphone_green);
        // Intrinsic bounds size the icon from the drawable itself, so no setBounds call is needed
        // here.
        microphone.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        continueBtn.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array comes from an interrupted request and is treated as a denial,
            // as is any first result other than granted. For example, {0} with the permission held
            // calls showGranted, while {-1} or {} only shows the toast.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "microphone permission denied", Toast.LENGTH_LONG).show();
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                showGranted();
            }
        }
    }
}
