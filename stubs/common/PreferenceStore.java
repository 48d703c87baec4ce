// Stand-in for Firebase Messaging's token Store: the SharedPreferences file that keeps the
// push token entries ("com.google.android.gms.appid").
package common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }
}
