// Stand-in for AppCompat's AlertController, with the dialog mDialog, its button mButtonPositive and
// the handler mHandler that ClickDispatcher sends the dismiss message (1) to.
package dialogs;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Button;

public final class AlertController {
    public final DialogInterface mDialog;
    public final Button mButtonPositive;
    public final Handler mHandler;

    public AlertController(DialogInterface dialog, Button button, Handler handler) {
        this.mDialog = dialog;
        this.mButtonPositive = button;
        this.mHandler = handler;
    }
}
