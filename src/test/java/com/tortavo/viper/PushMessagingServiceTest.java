/*
 * Delivers a push message to PushMessagingService and follows it to the screen. The server is
 * first given a notification. The service is then started with the extras a push carries. The
 * app's background work posts an Android notification on the channel named by the sound extra, and
 * tapping it opens the Notification screen, which loads the detail from the server.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest extends AppTestBase {

    @Test
    public void aPushPostsANotificationThatOpensItsDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's content providers with the app's process; Robolectric does not. Start the
        // manifest's startup provider (FileProvider's static cache of roots would outlive this test's files).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Only the startup provider is created; any other provider in the manifest is left
            // alone.
            if (provider.name.equals(InitializationProvider.class.getName())) {
                Robolectric.buildContentProvider(InitializationProvider.class).create(provider);
            }
        }
        // addNotification returns the id the server gave the new notification, and the push names
        // it under "idNotificacion".
        int id = server.addNotification("202", "Cancha cerrada", "La cancha norte queda cerrada hoy.", "", "0", "0");
        // The app never ran: Notification's LoadFix gives the requests their context.
        LoadFix.context = null;

        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("idNotificacion", String.valueOf(id))
                .putExtra("id_lista", "202").putExtra("sound", "alerta1").putExtra("title", "Cancha cerrada")
                .putExtra("message", "La cancha norte queda cerrada hoy.");
        // startCommand hands the intent to the service as a start would, with flags 0 and start id
        // 1.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);

        // The app's own WorkManager runs NotificationWorker in the background.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Cancha cerrada", shadowOf(posted).getContentTitle().toString());
        // The posted notification's channel id is the push's sound extra.
        assertEquals("alerta1", posted.getChannelId());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The tap intent marks the opening as coming from a push, with "si" under
        // "notificacion_push".
        assertEquals("si", tap.getStringExtra("notificacion_push"));
        Notification detail = Robolectric.buildActivity(Notification.class, tap).setup().get();
        TextView title = detail.findViewById(R.id.detailTitle);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Cancha cerrada", title.getText().toString());
    }
}
