/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package app.viper.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
