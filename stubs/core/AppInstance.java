// Stand-in for Firebase's FirebaseApp (com.google.firebase.FirebaseApp): the default app of the
// process, on the application Context, which it asks the process for
// (ActivityThread.currentApplication()).
package core;

import android.content.Context;

public final class AppInstance {
    private static AppInstance defaultApp;

    public final String name;
    public final Context context;

    private AppInstance(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    /** The default app of the current Application; a new Application (a new test) gets a new one. */
    public static synchronized AppInstance getDefault() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No Application in this process", e);
        }
        if (application == null) {
            throw new IllegalStateException("Default AppInstance is not initialized: no Application yet");
        }
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new AppInstance("[DEFAULT]", application);
        }
        return defaultApp;
    }

    /** An app replaced by a newer default (a new Application in the same process) is deleted. */
    public void checkNotDeleted() {
        synchronized (AppInstance.class) {
            if (this != defaultApp) {
                throw new IllegalStateException("AppInstance " + name + " was deleted");
            }
        }
    }

    /** The key that keeps this app's stored values apart from other apps': its name. */
    public String getPersistenceKey() {
        return name;
    }
}
