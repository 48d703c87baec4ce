// Stand-in for Firebase Messaging's FirebaseMessaging: the per-app messaging instance that keeps the
// push token in a Store.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;


public final class FirebaseMessaging {
    private static final Executor TASKS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Task");
        thread.setDaemon(true);
        return thread;
    });
    private static FirebaseMessaging instance;

    /** The token store, made by getStore(Context). */
    public static Store store;

    /** No instance-id module here: tokens come through a MessagingTask on initExecutor. */
    public final FirebaseInstanceIdInternal iid = null;
    public final Context context;
    public final Executor initExecutor = TASKS;
    public final FirebaseApp firebaseApp;
    public final Metadata metadata;

    private FirebaseMessaging(FirebaseApp app) {
        this.firebaseApp = app;
        this.context = app.context;
        this.metadata = new Metadata(app.context);
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null || instance.firebaseApp != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public static synchronized Store getStore(Context context) {
        if (store == null || store.context != context) {
            store = new Store(context);
        }
        return store;
    }

    /** Called when a new token is stored: the first one of the install, or a changed one. */
    public void invokeOnTokenRefresh(String token) {
        Log.d("FirebaseMessaging", "New push token for " + firebaseApp.name + ": " + token);
    }

    /** The entry MultiTask.then stored under this app's key, or null before the first token. */
    public Store.Token getTokenWithoutTriggeringSync() {
        firebaseApp.checkNotDeleted();
        String prefix = "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.getPersistenceKey();
        String key = prefix + "|T|" + context.getPackageName() + "|*";
        return Store.Token.parse(getStore(context).store.getString(key, null));
    }

    /** The app's version code, stored with each token. */
    public static final class Metadata {
        public final Context context;

        public Metadata(Context context) {
            this.context = context;
        }

        public String getAppVersionCode() {
            try {
                return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
