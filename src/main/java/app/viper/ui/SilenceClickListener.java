/*
 * Handles clicks for the Silence screen. Actions 0 and 1 both reopen MainActivity and ignore which
 * view was clicked. Any other action switches on the view id. The four mute buttons store a value
 * in owner.state, then start a SilenceSendTask when the network is connected or show a dialog
 * otherwise. The back button opens DeployList with the owner's channelDto.
 */
package app.viper.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tortavo.viper.DeployList;
import com.tortavo.viper.MainActivity;
import com.tortavo.viper.R;
import com.tortavo.viper.Silence;

public final class SilenceClickListener implements View.OnClickListener {
    public final int action;
    public final Silence owner;

    public SilenceClickListener(Silence owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The action is fixed per listener instance, so one listener serves either navigation or
        // the mute buttons.
        switch (action) {
            case 0: {
                Intent deploy = new Intent(this.owner, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                // rather than stacking a new copy.
                deploy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.owner.startActivity(deploy);
                break;
            }
            case 1: {
                Intent main = new Intent(this.owner, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.owner.startActivity(main);
                break;
            }
            default:
                // An id other than the five listed does nothing.
                switch (view.getId()) {
                    case R.id.muteDay:
                        // state is set before the network check, so it holds the chosen value even
                        // when offline and nothing is sent.
                        owner.state = 24;
                        Log.d("silence : ", String.valueOf(24));
                        if (this.owner.networkChecker.isNetworkConnected()) {
                            (new SilenceSendTask(this.owner)).execute();
                        } else {
                            this.owner.dialogHelper.showDialog(this.owner, this.owner.getString(R.string.settings_lbl), this.owner.getString(R.string.mobile_data_disallow), false);
                        }
                        break;
                    case R.id.muteWeek:
                        // 168 is 7 × 24 and 8760 is 365 × 24, the hour counts of a week and a
                        // 365-day year.
                        owner.state = 168;
                        Log.d("silence : ", String.valueOf(168));
                        if (this.owner.networkChecker.isNetworkConnected()) {
                            (new SilenceSendTask(this.owner)).execute();
                        } else {
                            this.owner.dialogHelper.showDialog(this.owner, this.owner.getString(R.string.settings_lbl), this.owner.getString(R.string.mobile_data_disallow), false);
                        }
                        break;
                    case R.id.muteYear:
                        owner.state = 8760;
                        Log.d("silence : ", String.valueOf(8760));
                        if (this.owner.networkChecker.isNetworkConnected()) {
                            (new SilenceSendTask(this.owner)).execute();
                        } else {
                            this.owner.dialogHelper.showDialog(this.owner, this.owner.getString(R.string.settings_lbl), this.owner.getString(R.string.mobile_data_disallow), false);
                        }
                        break;
                    case R.id.muteNever:
                        // Never uses -1 instead of a count.
                        owner.state = -1;
                        Log.d("Entresilence : ", String.valueOf(-1));
                        if (this.owner.networkChecker.isNetworkConnected()) {
                            (new SilenceSendTask(this.owner)).execute();
                        } else {
                            this.owner.dialogHelper.showDialog(this.owner, this.owner.getString(R.string.settings_lbl), this.owner.getString(R.string.mobile_data_disallow), false);
                        }
                        break;
                    case R.id.muteBack:
                        Intent back = new Intent(this.owner, DeployList.class);
                        // The DTO travels under the key "channelDTO".
                        back.putExtra("channelDTO", this.owner.channelDto);
                        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.owner.startActivity(back);
                        break;
                }
        }
    }
}
