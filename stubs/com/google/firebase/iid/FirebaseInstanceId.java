// Stand-in for Firebase's FirebaseInstanceId: the push token of this install, made once and then
// read from the token store.
package com.google.firebase.iid;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

import callbacks.MessagingTask;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The stored token; the first call of an install makes and stores it on the calling thread. */
    public String getToken() {
        FirebaseMessaging f = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        Store.Token stored = f.getTokenWithoutTriggeringSync();
        if (stored != null) {
            return stored.token;
        }
        TaskCompletionSource<String> completion = new TaskCompletionSource<>();
        new MessagingTask(f, 16, completion).run();
        return completion.getTask().getResult();
    }
}
