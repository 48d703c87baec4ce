// Stand-in for Firebase's FirebaseInstanceIdInternal: the instance-id module's source of the push
// token as a Task.
package com.google.firebase.iid.internal;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstanceIdInternal {
    Task<String> getTokenTask();
}
