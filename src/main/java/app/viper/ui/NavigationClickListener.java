/*
 * Dialog button listener whose action number decides both the step taken and the type target must
 * be: 0 AddList, 1 ChannelTask, 2 DeployList, 3 DetailTask, any other number Silence. Actions 0, 1
 * and 3 return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Action 2 starts a DeleteListTask for
 * the DeployList's channel when the network is connected. The rest reopen DeployList for the
 * Silence screen's channel.
 */
package app.viper.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortavo.viper.AddList;
import com.tortavo.viper.DeployList;
import com.tortavo.viper.MainActivity;
import com.tortavo.viper.R;
import com.tortavo.viper.Silence;

public final class NavigationClickListener implements DialogInterface.OnClickListener {
    public final int  action;
    public final Object target;

    public NavigationClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.cancel();
                AddList a = (AddList) target;
                Intent toMainActivity = new Intent(a, MainActivity.class);
                toMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a.startActivity(toMainActivity);
                break;
            case 1:
                dialog.cancel();
                ChannelTask c = (ChannelTask) target;
                // ChannelTask passes itself for its code-17 alert, so the task's channel activity
                // serves as context and starts MainActivity.
                Intent nextActivity = new Intent(c.channel, MainActivity.class);
                nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.channel.startActivity(nextActivity);
                break;
            case 2:
                dialog.cancel();
                final DeployList d = (DeployList) target;
                // Without a connection no task starts and an error_title_internet dialog is shown
                // instead.
                if (d.networkChecker.isNetworkConnected()) {
                    new DeleteListTask(d, d.channelDto).execute();
                } else
                    d.dialogHelper.showDialog(d, d.getString(R.string.error_title_internet), d.getString(R.string.error_message_internet), Boolean.FALSE);
                break;
            case 3:
                DetailTask notification = (DetailTask) target;
                Intent intent = new Intent(notification.notification.getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notification.notification.startActivity(intent);
                // Action 3 dismisses after starting MainActivity, while the other actions cancel
                // before acting.
                dialog.dismiss();
                break;
            case 4:
            default:
                dialog.cancel();
                Silence s = (Silence) target;
                // channelDTO carries the Silence screen's channelDto, the same extra key
                // changingList uses to open DeployList.
                s.startActivity(new Intent(s, DeployList.class).putExtra("channelDTO", s.channelDto).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
