/*
 * Closes the clicked dialog: option 0 dismisses it, and every other value cancels it, which also
 * notifies the dialog's cancel listener.
 */
package app.viper.ui;

import android.content.DialogInterface;

public final class DismissOrCancelListener implements DialogInterface.OnClickListener {
    public final int opt;
    public DismissOrCancelListener(int opt) {
        this.opt = opt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (opt) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
