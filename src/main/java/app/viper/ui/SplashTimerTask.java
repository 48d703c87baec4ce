/*
 * Timer callback for the splash screen that starts MainActivity and then finishes the splash
 * activity, so Back does not return to it. It runs on the Timer's own thread, not the main thread.
 */
package app.viper.ui;

import android.content.Intent;

import com.tortavo.viper.MainActivity;
import com.tortavo.viper.SplashScreenActivity;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {
    public final SplashScreenActivity activity;

    public SplashTimerTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent i = new Intent();
        SplashScreenActivity s = this.activity;
        s.startActivity(i.setClass(s, MainActivity.class));
        this.activity.finish();
    }
}
