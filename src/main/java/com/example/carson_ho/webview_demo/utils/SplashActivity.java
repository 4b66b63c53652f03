package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.Yssm;
import com.zgzb.ubiycs.nearme.gamecenter.R;

/**
 * The app's start. Until the user has confirmed the privacy policy it hands over to Yssm; once
 * consent is stored it shows the splash screen.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "person" file and "yssm" key that Yssm writes on confirm.
        SharedPreferences person = getSharedPreferences("person", MODE_PRIVATE);
        if (!person.getBoolean("yssm", false)) {
            Yssm.authCallback = new Yssm.authCallback() {
                public void callback(boolean allow) {
                    Log.i(TAG, "privacy policy allowed: " + allow);
                }
            };
            startActivity(new Intent(this, Yssm.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }
}
