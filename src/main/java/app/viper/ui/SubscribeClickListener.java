/*
 * Handles a tap on the AddList subscribe button. With a network, it blocks repeat taps and builds
 * a UserSession from the list id, the channel name field and the password field. It then gets the
 * messaging token and passes it on the main thread to a MultiTask, whose onSuccess checks the
 * fields and token and starts AddListTask. A failed fetch goes to a MessagingCallback and makes
 * the button clickable again. Without a network, the no-internet dialog is shown instead.
 */
package app.viper.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tortavo.viper.AddList;
import com.tortavo.viper.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

import callbacks.MessagingCallback;
import callbacks.MessagingTask;
import util.DialogHelper;
import model.UserSession;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class SubscribeClickListener implements View.OnClickListener {
    public final AddList activity;
    public final Button subscribeButton;

    public SubscribeClickListener(AddList activity, Button subscribeButton) {
        this.activity = activity;
        this.subscribeButton = subscribeButton;
    }

    @Override
    public final void onClick(View view) {
        AddList s = this.activity;
        Button subscribeButton = this.subscribeButton;
        DialogHelper dialogHelper;

             // Connectivity is checked first, so no session is built and no token is requested
             // while offline.
             if (s.networkChecker.isNetworkConnected()) {
                 // Blocks repeat taps while the token is fetched; MultiTask makes it clickable
                 // again when a required field is empty, and a failed fetch makes it clickable too.
                 subscribeButton.setClickable(false);

                 UserSession session = new UserSession (7);
                 EditText EditTextlistname = (EditText) s.findViewById(R.id.editText);

                 session.listId = s.listId;
                 session.channelName = EditTextlistname.getText().toString();
                 session.password = s.passwordField.getText().toString();

                 FirebaseMessaging f;
                 // Holding the FirebaseMessaging class lock serializes this lookup with other code
                 // that synchronizes on that class.
                 synchronized (FirebaseMessaging.class) {
                     f = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                 }
                 FirebaseInstanceIdInternal tokenSource = f.iid;
                 Task task;
                 // With a token source present its task is used; otherwise a MessagingTask on f.initExecutor
                 // fills a new completion source.
                 if (tokenSource != null) {
                     task = tokenSource.getTokenTask();
                 } else {
                     TaskCompletionSource completion = new TaskCompletionSource();
                     MessagingTask fetch = new MessagingTask(f, 16, completion);
                     f.initExecutor.execute(fetch);
                     task = completion.getTask();
                 }

                 // The session and button travel in MultiTask's payload and argument fields, so
                 // onSuccess can read the fields and re-enable the button. onSuccess does not read
                 // kind 0.
                 MultiTask multiTask = new MultiTask(s, session, subscribeButton, 0);
                 Executor executor = TaskExecutors.MAIN_THREAD;
                 // All listeners run on TaskExecutors.MAIN_THREAD because they change views and
                 // show dialogs, which Android allows only on the main thread.
                 task.addOnSuccessListener(executor, multiTask);
                 task.addOnFailureListener(executor, new MessagingCallback(14));
                 task.addOnFailureListener(executor, e -> subscribeButton.setClickable(true));

             } else {
                 subscribeButton.setEnabled(true);

                 dialogHelper = s.dialogHelper;
                 String msg_sin_internet = s.getString(2131820624);
                 String ok_sin_internet = s.getString(2131820602);
                 Boolean boolean_sin_internet = Boolean.FALSE;

                 Objects.requireNonNull(dialogHelper);
                 DialogHelper.showDialog(s, msg_sin_internet, ok_sin_internet, boolean_sin_internet);
             }
    }
}
