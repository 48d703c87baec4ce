// Stand-in for AppCompat's AlertController (obfuscated dialogs.DialogController), with the dialog, its
// button and the handler that ClickDispatcher sends the dismiss message (1) to.
package dialogs;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Button;

public final class DialogController {
    public final DialogInterface dialog;
    public final Button button;
    public final Handler handler;

    public DialogController(DialogInterface dialog, Button button, Handler handler) {
        this.dialog = dialog;
        this.button = button;
        this.handler = handler;
    }
}
