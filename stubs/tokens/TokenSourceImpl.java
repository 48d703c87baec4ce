// Stand-in for Firebase's token source: hands out the push token as a Task, fetched by a
// MessagingTask on the messaging executor.
package tokens;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import callbacks.MessagingTask;
import iid.TokenSource;

public final class TokenSourceImpl implements TokenSource {
    public final FirebaseMessaging messaging;

    public TokenSourceImpl(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

    @Override
    public Task<String> getTokenTask() {
        TaskCompletionSource<String> completion = new TaskCompletionSource<>();
        messaging.g.execute(new MessagingTask(messaging, 16, completion));
        return completion.getTask();
    }
}
