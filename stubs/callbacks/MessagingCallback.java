// Stand-in for Firebase Messaging's failure listener on the token task: logs why no token came.
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class MessagingCallback implements OnFailureListener {
    public final int kind;

    public MessagingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("FirebaseMessaging", "Failed to get the push token", e);
    }
}
