package common;

import android.content.Intent;

import com.tortavo.viper.MainActivity;

import app.viper.ui.DeleteListTask;

/**
 * After a list is deleted, returns to MainActivity, which lists what is left.
 */
public final class ActionRunnable implements Runnable {
    public final DeleteListTask task;

    public ActionRunnable(int unused, DeleteListTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(task.deployList, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        task.deployList.startActivity(intent);
        task.deployList.finish();
    }
}
