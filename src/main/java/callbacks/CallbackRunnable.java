/*
 * Fills MainActivity's list view from ready-made rows, one map per list, when this runnable is
 * run.
 */
package callbacks;

import android.widget.SimpleAdapter;

import com.tortavo.viper.R;

import app.viper.ui.ChannelListTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the lists in MainActivity, one row each with its id and name.
 */
public final class CallbackRunnable implements Runnable {
    public final ChannelListTask task;
    public final ArrayList<HashMap<String, String>> rows;

    public CallbackRunnable(ChannelListTask task, int unused, ArrayList<HashMap<String, String>> rows) {
        this.task = task;
        this.rows = rows;
    }

    @Override
    public final void run() {
        // The key order and the view ids match by position: the "lista" value goes to ViewListId
        // and "nombre_lista" goes to ViewListTitle in each list_row.
        task.activity.listView.setAdapter(new SimpleAdapter(task.activity, rows, R.layout.list_row,
                new String[]{"lista", "nombre_lista"}, new int[]{R.id.ViewListId, R.id.ViewListTitle}));
    }
}
