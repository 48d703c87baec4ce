// Stand-in for Firebase Messaging's Store: the SharedPreferences file that keeps the push token
// entries. A Token is one entry, kept as JSON text with the app version and the time it was stored.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public final Context context;
    public final SharedPreferences store;

    public Store(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE);
    }

    public static final class Token {
        public final String token;

        public Token(String token) {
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
        public static Token parse(String text) {
            if (text == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(text);
                return new Token(json.getString("token"));
            } catch (JSONException e) {
                Log.w("FirebaseMessaging", "Failed to parse token: " + e);
                return null;
            }
        }
    }
}
