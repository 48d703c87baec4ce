// Stand-in for Firebase's token source interface: a source of the push token as a Task.
package iid;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    Task<String> getTokenTask();
}
