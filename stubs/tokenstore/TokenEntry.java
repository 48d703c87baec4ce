// Stand-in for Firebase Messaging's stored token: one push token, kept as JSON text with the app
// version and the time it was stored.
package tokenstore;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenEntry {
    public final String token;

    public TokenEntry(String token) {
        this.token = token;
    }

    /** The JSON text of an entry, or null when it cannot be made. */
    public static String encode(String token, String appVersion, long time) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("version", appVersion);
            json.put("time", time);
            return json.toString();
        } catch (JSONException e) {
            Log.w("FirebaseMessaging", "Failed to encode token: " + e);
            return null;
        }
    }

    /** The entry in the given text, or null when there is none or it is not an entry. */
    public static TokenEntry parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return new TokenEntry(json.getString("token"));
        } catch (JSONException e) {
            Log.w("FirebaseMessaging", "Failed to parse token: " + e);
            return null;
        }
    }
}
