/*
 * Lets the keyboard's Done action submit a form by clicking the given button. It returns true to
 * mark the action consumed and false for any other action, so the default handling still runs for
 * those.
 */
package app.viper.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EditorActionListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean consumed;
             // Only IME_ACTION_DONE triggers the click; every other action id passes through
             // unhandled.
             if (actionId == EditorInfo.IME_ACTION_DONE) {
                 Button b = this.button;
                 b.performClick();
                 consumed = true;
             } else {
                 consumed = false;
             }

        return consumed;
    }
}
