/*
 * Opens the DeployList activity for the Notification activity's current channel when a view is
 * clicked; every opt value takes the same path.
 */
package app.viper.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tortavo.viper.DeployList;
import com.tortavo.viper.Notification;

public final class NotificationNavigationListener implements View.OnClickListener {
    public final Notification notification;
    public final int opt;

    public NotificationNavigationListener(Notification notification, int opt)
    {
        this.opt=opt;
        this.notification=notification;
    }

    @Override
    public final void onClick(View v) {
        switch(opt){
            case 0:
            {
                // Navigate to the DeployList activity
                Log.d("[ViperApp]", "Navigating to DeployList");
                Intent intent = new Intent(notification, DeployList.class);
                // CLEAR_TOP finishes the activities above an existing DeployList in the task, so
                // navigation goes back to it instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The channel is passed under the key "channelDTO", which the receiving activity
                // must read with the same key.
                intent.putExtra("channelDTO", notification.channel);
                notification.startActivity(intent);
                break;
            }
            default:
            {
                // Navigate to the DeployList activity
                Log.d("[ViperApp]", "Navigating to DeployList");
                Intent intent = new Intent(notification, DeployList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("channelDTO", notification.channel);
                notification.startActivity(intent);
                break;
            }
        }
    }
}
