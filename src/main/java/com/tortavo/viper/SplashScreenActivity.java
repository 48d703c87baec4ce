package com.tortavo.viper;

import O0.SplashTimerTask;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import g.i;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends i {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_screen);


        TimerTask tt = new SplashTimerTask(this);
        Timer t = new Timer();
        // Fires once after 3000 ms on the Timer's own background thread, not the UI thread.
        t.schedule(tt,3000);

    }
}
