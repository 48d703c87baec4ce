package startup;

import android.app.Activity;

import com.tortavo.viper.LoadFix;

public final class ActivityStartup {
    // Gives the requests their context (LoadFix.context) before the activity is created.
    public static void prepare(Activity activity) {
        LoadFix.context = activity.getApplicationContext();
    }
}
