/*
 * Lets the keyboard's Done action submit a ChannelType form: IME_ACTION_DONE calls submit and
 * returns true to consume the event, while every other action returns false, so the default editor
 * handling still runs.
 */
package app.viper.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tortavo.viper.ChannelType;

public final class ChannelEditorActionListener implements TextView.OnEditorActionListener {
    public final ChannelType channel;

    public ChannelEditorActionListener(ChannelType channel) {
        this.channel = channel;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            channel.submit();
            return true;
        }
        return false;
    }
}
