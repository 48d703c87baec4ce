/*
 * Fills the notification list of the DeployList screen that a NotificationFetchTask belongs to:
 * run binds the prepared rows to its ListView through a SimpleAdapter, then shows or hides the
 * muted label.
 */
package dispatch;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tortavo.viper.DeployList;
import com.tortavo.viper.R;

import app.viper.ui.NotificationFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a list's notifications in DeployList, one row each with its name, date and id, and whether
 * the list is silenced.
 */
public final class DispatchRunnable implements Runnable {
    public final NotificationFetchTask task;
    public final ArrayList<HashMap<String, String>> rows;

    /**
     * The int and boolean arguments are not kept.
     */
    public DispatchRunnable(NotificationFetchTask task, ArrayList<HashMap<String, String>> rows, int unused, boolean unusedFlag) {
        this.task = task;
        this.rows = rows;
    }

    @Override
    public final void run() {
        DeployList deployList = task.actividad;
        ListView listView = deployList.findViewById(R.id.listNotifications);
        // Each row map should hold the keys Nombre, Fecha and idNotificacion. SimpleAdapter
        // matches them by position to the name, date and id views of notification_row.
        listView.setAdapter(new SimpleAdapter(deployList, rows, R.layout.notification_row,
                new String[]{"Nombre", "Fecha", "idNotificacion"},
                new int[]{R.id.ViewNotificationName, R.id.ViewNotificationDate, R.id.ViewNotificationId}));
        // GONE rather than INVISIBLE, so the label takes no space when the list is not muted.
        deployList.findViewById(R.id.mutedLabel).setVisibility(deployList.muted ? View.VISIBLE : View.GONE);
    }
}
