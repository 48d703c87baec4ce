// Stand-in for Firebase Messaging's FirebaseMessaging, under the obfuscated member names the app
// calls: the per-app messaging instance that keeps the push token in a Store.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.FirebaseApp;

import iid.TokenSource;

public final class FirebaseMessaging {
    private static final Executor TASKS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Task");
        thread.setDaemon(true);
        return thread;
    });
    private static FirebaseMessaging instance;

    /** The token store, made by c(Context). */
    public static Store l;

    /** No instance-id module here: tokens come through a MessagingTask on g. */
    public final TokenSource b = null;
    public final Context c;
    public final Executor g = TASKS;
    public final FirebaseApp a_3;
    public final Metadata i_2;

    private FirebaseMessaging(FirebaseApp app) {
        this.a_3 = app;
        this.c = app.context;
        this.i_2 = new Metadata(app.context);
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null || instance.a_3 != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public static synchronized Store c(Context context) {
        if (l == null || l.context != context) {
            l = new Store(context);
        }
        return l;
    }

    /** Called when a new token is stored: the first one of the install, or a changed one. */
    public void f(String token) {
        Log.d("FirebaseMessaging", "New push token for " + a_3.name + ": " + token);
    }

    /** The entry MultiTask.then stored under this app's key, or null before the first token. */
    public Store.Token storedToken() {
        a_3.checkNotDeleted();
        String prefix = "[DEFAULT]".equals(a_3.name) ? "" : a_3.getPersistenceKey();
        String key = prefix + "|T|" + c.getPackageName() + "|*";
        return Store.Token.parse(c(c).store.getString(key, null));
    }

    /** The app's version code, stored with each token. */
    public static final class Metadata {
        public final Context context;

        public Metadata(Context context) {
            this.context = context;
        }

        public String getAppVersion() {
            try {
                return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
