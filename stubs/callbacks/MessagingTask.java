// Stand-in for Firebase Messaging's token fetch (what getToken() runs on its init executor): reads
// the stored token, makes one on the first run of an install, stores it through MultiTask.then and
// completes the task with it.
package callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

import app.viper.ui.MultiTask;

import java.util.UUID;

public final class MessagingTask implements Runnable {
    public final FirebaseMessaging messaging;
    public final int kind;
    public final TaskCompletionSource<String> completion;

    public MessagingTask(FirebaseMessaging messaging, int kind, TaskCompletionSource<String> completion) {
        this.messaging = messaging;
        this.kind = kind;
        this.completion = completion;
    }

    @Override
    public void run() {
        FirebaseMessaging f = messaging;
        try {
            String token;
            Store store = FirebaseMessaging.getStore(f.context);
            // Reading and storing hold the store's lock, so two first runs make one token.
            synchronized (store) {
                Store.Token earlier = f.getTokenWithoutTriggeringSync();
                token = earlier != null ? earlier.token : UUID.randomUUID().toString();
                new MultiTask(f, f.context.getPackageName(), earlier, kind).then(token);
            }
            completion.setResult(token);
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
