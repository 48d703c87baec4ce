package util;

import android.app.AlertDialog;
import android.content.Context;

import app.viper.ui.DismissOrCancelListener;

/**
 * Shows a message with an OK button; success picks the info icon, otherwise the alert icon.
 */
public final class DialogHelper {
    public DialogHelper(int unused) {
    }

    public static void showDialog(Context context, String title, String message, Boolean success) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new DismissOrCancelListener(0))
                .show();
    }
}
