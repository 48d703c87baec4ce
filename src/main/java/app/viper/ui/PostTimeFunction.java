/*
 * Maps a StatusBarNotification to its post time, the wall-clock milliseconds when it was posted.
 */
package app.viper.ui;

import android.service.notification.StatusBarNotification;

import java.util.function.ToLongFunction;

public final class PostTimeFunction implements ToLongFunction<StatusBarNotification> {
    @Override
    public final long applyAsLong(StatusBarNotification o) {
        return o.getPostTime();
    }
}
