// Stand-in for Firebase Messaging's token storage: the SharedPreferences file that keeps the push
// token entries.
package common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE);
    }
}
