/*
 * Shows a connecting screen and, after a seven-second countdown, asks a backend for a room to
 * join. onResume starts the countdown and onPause cancels it. The GET is therefore sent only after
 * the screen has stayed in front for the full 7000 ms. A JSON reply with a string roomId opens
 * ConnectActivity, passing the id as the "roomid" extra. A reply that fails to parse opens
 * MRTHV1CallVideoActivity instead, and a network error only shows a toast. The Volley queue is
 * built on first use and stopped in onDestroy.
 */
package com.cyvafen.retrofit.dtt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hk.hkrtc.ConnectActivity;

import defpackage.BannerAd;
import defpackage.InterstitialAdHelper;
import defpackage.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "WrongKeyManager", "ResourceType"})
public class MRTHV1CallConnectActivity extends Activity {

    public String tag = MRTHV1CallConnectActivity.class.getSimpleName();
    public BannerAd ad;
    public TextView textLoading;
    // Null until onCreate builds it. onResume starts it, and onPause and onBackPressed cancel it,
    // so every lifecycle path after onCreate can use it without a null check.
    public CountDownTimer countDownTimer = null;
    // Shared between onFinish, which adds requests, onBackPressed, which cancels them, and
    // onDestroy, which stops the queue.
    public RequestQueue queue;
    public InterstitialAdHelper faceAndAds;


    @Override
    public void onBackPressed() {
        // The timer is created in onCreate, so it exists here. Cancelling it stops the backend
        // request from firing after the user has left, and cancelling a request already sent
        // drops its reply.
        countDownTimer.cancel();
        if (queue != null) {
            // The filter accepts every request, so any reply still pending is dropped before the
            // screen closes.
            queue.cancelAll(request -> true);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_connect);
        ad = new BannerAd(this);
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();
        faceAndAds = new InterstitialAdHelper(this);
        faceAndAds.load();

        textLoading = findViewById(R.id.text_loading);
        // Runs 7000 ms in total and ticks every 1000 ms. The label shows two dots while counting
        // and three once finished, after which the request goes out.
        countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisecond) {
                textLoading.setText("Connecting..");
            }

            @Override
            public void onFinish() {
                textLoading.setText("Connecting...");
                // The request queue is built the first time the countdown finishes and stopped in
                // onDestroy.
                if (queue == null) {
                    queue = Volley.newRequestQueue(MRTHV1CallConnectActivity.this);
                }

                Request<String> stringRequest = new StringRequest(Request.Method.GET, "https://backend.example/random/call1",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // getString throws JSONException when roomId is missing, so a
                                    // JSON reply without that key takes the same fallback as text
                                    // that is not JSON.
                                    String roomId = json.getString("roomId");
                                    Intent roomIntent = new Intent(MRTHV1CallConnectActivity.this, ConnectActivity.class);

                                    roomIntent.putExtra("roomid", roomId);
                                    Navigation.openIntent(MRTHV1CallConnectActivity.this, roomIntent, true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Reached for any reply body that does not yield a roomId. The
                                    // user is still moved on, to the video screen, rather than
                                    // being left waiting.
                                    Navigation.openActivity(MRTHV1CallConnectActivity.this, MRTHV1CallVideoActivity.class, true);
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Nothing is retried here and the countdown is not restarted. A
                                // new request is sent only after the screen is paused and resumed.
                                Toast.makeText(MRTHV1CallConnectActivity.this, "error", Toast.LENGTH_SHORT).show();
                            }
                        });

                int socketTimeout = 10000;// 10 seconds
                // A 10000 ms timeout with 0 retries and a 1.0 backoff means each request is tried
                // once and gives up after ten seconds with no reply.
                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                        0,
                        1.0F);
                stringRequest.setRetryPolicy(policy);
                queue.add(stringRequest);
            }
        };

    }

    @Override
    public void onDestroy() {
        if (faceAndAds != null) {
            faceAndAds.destroy();
        }
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is attached and loaded again on every resume, which includes the first resume
        // right after onCreate.
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();

        // start begins again from the full 7000 ms. Returning to the screen partway through the
        // countdown therefore means waiting the whole seven seconds again.
        countDownTimer.start();
    }

}
