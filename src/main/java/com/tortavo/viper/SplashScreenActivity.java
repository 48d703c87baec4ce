/*
 * Shows a portrait loading screen with no title bar, and schedules a SplashTimerTask to run once
 * on a new Timer thread after 3000 ms.
 */
package com.tortavo.viper;

import app.viper.ui.SplashTimerTask;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_screen);


        TimerTask tt = new SplashTimerTask(this);
        Timer t = new Timer();
        t.schedule(tt,3000);

    }
}
