/*
 * Stand-in for the live video room's screen (a video-room library that is not served; its room
 * server can't be had). It shows the room id that it was opened with, under the extra "roomid".
 */
package com.hk.hkrtc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView room = new TextView(this);
        room.setText("Room " + getIntent().getStringExtra("roomid"));
        setContentView(room);
    }
}
