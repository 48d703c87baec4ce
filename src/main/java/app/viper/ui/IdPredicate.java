/*
 * Matches a StatusBarNotification whose id equals the id given at construction. Tag and package
 * are not compared.
 */
package app.viper.ui;

import android.service.notification.StatusBarNotification;

import java.util.function.Predicate;

public final class IdPredicate implements Predicate<StatusBarNotification> {
    public final int notificationId;

    public IdPredicate(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public final boolean test(StatusBarNotification o) {
        return o.getId() == this.notificationId;
    }
}
