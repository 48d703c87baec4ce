/*
 * Posts one notification per run from the work input data, first pruning this app's status-bar
 * notifications once 15 or more are showing. doWork runs the pruning and then reads the input keys
 * through getDataString. It builds a PendingIntent that opens the Notification class with the ids
 * as extras, registers a high-importance channel named by the "sound" key through createChannel,
 * and then posts. The NotificationManager is fetched once in the constructor and reused by doWork.
 * createChannel must run before notify so that the channel the builder names exists.
 */
package com.tortavo.viper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Arrays;

public class NotificationWorker extends Worker {
    private static final String TAG = "ViperApp_NotificationWorker";
    public final NotificationManager notificationManager;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(TAG, "NotificationWorker initialized.");
    }

    @Override
    public final Result doWork() {
        Data inputData = getInputData();
        Log.d(TAG, "Received work data: " + inputData);

        // Masking the current millisecond time to its low 28 bits keeps the ID a non-negative int.
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff); // Generar un ID único
        NotificationManager notificationManager = this.notificationManager;

        // Controlar las notificaciones activas y cancelar si hay 15 o más
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        int activeCount = activeNotifications.length;
        Log.d(TAG, "Number of active notifications: " + activeCount);

        // With 15 active notifications, one is canceled here, so the post below brings the count
        // back to 15.
        if (activeCount >= 15) {
            logActiveNotifications(activeNotifications);

            // Ordenar las notificaciones por su postTime (la más antigua primero)
            Arrays.sort(activeNotifications, java.util.Comparator.comparingLong(StatusBarNotification::getPostTime));

            // After the ascending sort, index 0 holds the earliest postTime; the array cannot be
            // empty because at least 15 entries were counted.
            int idToCancel = activeNotifications[0].getId();
            notificationManager.cancel(idToCancel); // Cancelar la notificación más antigua

            Log.d(TAG, "Canceled the oldest notification with ID: " + idToCancel);

            // Verificar la cancelación y comprobar las notificaciones activas nuevamente
            activeNotifications = notificationManager.getActiveNotifications();
            // The first check runs at once, and the loop below retries it at most nine more times.
            boolean cancellationSuccessful = Arrays.stream(activeNotifications)
                    .noneMatch(notification -> notification.getId() == idToCancel);
            // The system handles cancel asynchronously, so the check waits up to a second for it.
            for (int check = 1; check < 10 && !cancellationSuccessful; check++) {
                // The sleep blocks only the worker's own background thread, not the UI thread.
                SystemClock.sleep(100);
                activeNotifications = notificationManager.getActiveNotifications();
                cancellationSuccessful = Arrays.stream(activeNotifications)
                        .noneMatch(notification -> notification.getId() == idToCancel);
            }

            if (cancellationSuccessful) {
                Log.d(TAG, "Successfully canceled notification with ID: " + idToCancel);
            } else {
                Log.e(TAG, "Specific notification cancellation failed, clearing all notifications.");
                // This removes every notification this app is showing, not just the oldest one.
                notificationManager.cancelAll(); // Si falla, borrar todas las notificaciones
            }

            // Registrar las notificaciones activas obtenidas tras la cancelación
            logActiveNotifications(activeNotifications);
        }

        // Extraer los datos de la notificación de forma segura
        String notificationIdStr = getDataString(inputData, "idNotificacion", "");
        // getDataString returns the default for a missing or non-String value, so an absent
        // "sound" key gives an empty channel ID and an absent title or message falls back to the
        // app name.
        String listId = getDataString(inputData, "id_lista", "");
        String channelId = getDataString(inputData, "sound", "");
        Context context = getApplicationContext();
        String title = getDataString(inputData, "title", context.getString(R.string.app_name));
        String body = getDataString(inputData, "message", context.getString(R.string.app_name));

        Log.d(TAG, "Creating notification for id_lista: " + listId + ", idNotificacion: " + notificationIdStr);

        // Crear el PendingIntent para la notificación
        Intent intent = new Intent(context, Notification.class);
        // CLEAR_TOP brings an existing instance of the target activity forward and closes the
        // activities above it, instead of stacking another copy.
        int PRIVATE_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(PRIVATE_FLAGS);
        intent.putExtra("idNotificacion", notificationIdStr);
        intent.putExtra("id_lista", listId);
        intent.putExtra("notificacion_push", "si");
        // PendingIntents that differ only in extras count as the same intent, so a fresh request
        // code per post stops FLAG_UPDATE_CURRENT from overwriting the ids held by earlier
        // notifications.
        int PREQUEST_CODE = (int) (System.currentTimeMillis() & 0xfffffff);
        // On Android 12 (S) and above the PendingIntent is marked mutable; below that it is marked
        // immutable.
        int PFLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        Log.d(TAG, "PendingIntent flags: " + PFLAGS);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PREQUEST_CODE, intent, PFLAGS);

        // Crear el canal de notificación
        createChannel(context, channelId);

        // Configurar la notificación
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // The builder is bound to channelId, so the createChannel call above must come before
        // notify.
        notificationBuilder.setSmallIcon(R.drawable.vpr_connection_large);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary)); // color
        notificationBuilder.setContentTitle(title); // título
        notificationBuilder.setContentText(body); // texto
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true); // cancelar al pulsar
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC); // visibilidad pública
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); // prioridad alta

        Log.d(TAG, "Notification created: Title=" + title + ", Body=" + body);

        // Publicar la notificación
        notificationManager.notify(notificationId, notificationBuilder.build());
        Log.d(TAG, "Notification displayed with ID: " + notificationId);

        // Success is returned whether or not the pruning step canceled anything, and the output
        // data is empty.
        return Result.success(Data.EMPTY);
    }

    /**
     * Crea un canal de notificación.
     */
    public static void createChannel(Context context, String channelId) {
        // The channel ID is also its name, its description and the raw resource name of its sound.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, importance);
        notificationChannel.setDescription(channelId);

        // Establecer sonido personalizado
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channelId);
        Log.d(TAG, "Generated sound URI: " + soundUri);

        // USAGE_ALARM makes the channel sound play through the alarm audio stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        notificationChannel.setSound(soundUri, audioAttributes);

        // Registering an ID that already exists does not create a duplicate channel, and the sound
        // set when the channel was first created stays in place.
        notificationManager.createNotificationChannel(notificationChannel);
        Log.d(TAG, "Notification channel created: " + channelId);
    }

    /**
     * Obtiene el valor de un dato de entrada de forma segura.
     */
    public static String getDataString(Data data, String key, String defaultValue) {
        String value = defaultValue;
        Object raw = data.getKeyValueMap().get(key);
        // A value stored under another type, such as an Integer, is ignored and the default is
        // used.
        if (raw != null && String.class.isAssignableFrom(raw.getClass())) {
            value = (String) raw;
        }
        Log.d(TAG, "Retrieved data key=" + key + ", value=" + value);
        return value;
    }

    /**
     * Registra las notificaciones activas en el Log.
     */
    public static void logActiveNotifications(StatusBarNotification[] activeNotifications) {
        for (StatusBarNotification notification : activeNotifications) {
            Log.d(TAG, "Active notification: ID=" + notification.getId() + ", PostTime=" + notification.getPostTime());
        }
    }
}
