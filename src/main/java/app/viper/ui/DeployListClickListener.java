/*
 * Click listener for a DeployList screen that returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP
 * for every action value, because case 0 and default share one branch; the stored action number
 * does not change the outcome.
 */
package app.viper.ui;

import android.content.Intent;
import android.view.View;

import com.tortavo.viper.DeployList;
import com.tortavo.viper.MainActivity;

public final class DeployListClickListener implements View.OnClickListener {
    public final int action;
    public final DeployList deployList;

    public DeployListClickListener(DeployList deployList, int action) {
        this.action = action;
        this.deployList = deployList;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
            default:
                int i = DeployList.requestCode;
                Intent toMainActivity = new Intent(deployList, MainActivity.class);
                toMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                deployList.startActivity(toMainActivity);
                break;
        }
    }
}
