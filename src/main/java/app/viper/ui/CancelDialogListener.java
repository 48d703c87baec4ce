/*
 * Dialog button handler that first cancels the dialog and then starts ChannelType from the AddList
 * screen. With FLAG_ACTIVITY_CLEAR_TOP, an existing ChannelType in the task comes to the front and
 * the activities above it are finished.
 */
package app.viper.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortavo.viper.AddList;
import com.tortavo.viper.ChannelType;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final AddList dialogList;

    public CancelDialogListener(AddList dialogList) {
        this.dialogList = dialogList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddList addList = this.dialogList;
        dialog.cancel();
        Intent i = new Intent(addList, ChannelType.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addList.startActivity(i);
    }
}
