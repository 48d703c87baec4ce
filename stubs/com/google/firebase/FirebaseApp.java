// Stand-in for Firebase's FirebaseApp: the default app of the process, on the application Context,
// which it asks the process for (ActivityThread.currentApplication()).
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final String name;
    public final Context context;

    private FirebaseApp(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    /** The default app of the current Application; a new Application (a new test) gets a new one. */
    public static synchronized FirebaseApp getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No Application in this process", e);
        }
        if (application == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: no Application yet");
        }
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new FirebaseApp("[DEFAULT]", application);
        }
        return defaultApp;
    }

    /** An app replaced by a newer default (a new Application in the same process) is deleted. */
    public void checkNotDeleted() {
        synchronized (FirebaseApp.class) {
            if (this != defaultApp) {
                throw new IllegalStateException("FirebaseApp " + name + " was deleted");
            }
        }
    }

    /** The key that keeps this app's stored values apart from other apps': its name. */
    public String getPersistenceKey() {
        return name;
    }
}
