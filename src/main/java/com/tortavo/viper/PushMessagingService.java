package com.tortavo.viper;

import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages of the lists this device subscribed to and hands each one's data
 * (idNotificacion, id_lista, sound, title, message) to NotificationWorker, which posts the system
 * notification. Keys missing from the message stay out of the work data, so the worker uses its
 * defaults for them.
 */
public class PushMessagingService extends FirebaseMessagingService {
    private static final String TAG = "ViperApp_PushMessagingService";
    private static final String[] KEYS = {"idNotificacion", "id_lista", "sound", "title", "message"};

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Log.d(TAG, "Push received: " + data);

        Data.Builder input = new Data.Builder();
        for (String key : KEYS) {
            if (data.containsKey(key)) {
                input.putString(key, data.get(key));
            }
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInputData(input.build())
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(request);
    }
}
