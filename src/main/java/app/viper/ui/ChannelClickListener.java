/*
 * Click listener for a ChannelType screen whose behaviour is fixed by the action number given at
 * construction. Actions 0 and 1 both return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, closing
 * activities above an existing MainActivity; any other number hands the form to channel.submit().
 */
package app.viper.ui;

import android.content.Intent;
import android.view.View;

import com.tortavo.viper.ChannelType;
import com.tortavo.viper.MainActivity;

public final class ChannelClickListener implements View.OnClickListener {
    public final int action;
    public final ChannelType channel;

    public ChannelClickListener(ChannelType channel, int action) {
        this.action = action;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:                            
                Intent toMainActivity = new Intent(channel, MainActivity.class);
                toMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                channel.startActivity(toMainActivity);
                break;
            case 1:
                Intent toMainActivity2 = new Intent(channel, MainActivity.class);
                toMainActivity2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                channel.startActivity(toMainActivity2);
                break;

            // Any action other than 0 or 1, negative numbers included, submits.
            default:
                channel.submit();
                break;
        }
    }
}
