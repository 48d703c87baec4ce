// Stand-in for Firebase's FirebaseApp (com.google.firebase.FirebaseApp): the default app of the
// process, on the application Context. The real one gets that Context from a ContentProvider;
// this one asks the process for its Application (ActivityThread.currentApplication()), which
// also works under Robolectric, where manifest providers are not created.
package core;

import android.content.Context;
import android.util.Base64;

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

    /** The app's name and package, each Base64 (URL-safe, unpadded), joined by "+". */
    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(), flags) + "+"
                + Base64.encodeToString(context.getPackageName().getBytes(), flags);
    }
}
