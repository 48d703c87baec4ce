package com.tortavo.viper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import app.netinfo.ApiClient;
import app.viper.ui.NotificationFetchTask;
import data.ChannelDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * For a notification opened from a push: stores the pushed list's notifications before the detail
 * reads them. It also holds the context that requests read their preferences from.
 */
public final class LoadFix implements Runnable {
    public static Context context;
    public Notification activity;
    public String listId;
    public String notificationId;

    // Runs on AsyncTask's serial executor, so it finishes before DetailTask, executed next, starts.
    public final void load() {
        context = activity.getApplicationContext();
        AsyncTask.SERIAL_EXECUTOR.execute(this);
    }

    @Override
    public final void run() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id_lista", listId));
        params.add(new BasicNameValuePair("token", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("os", "android"));
        new ApiClient().addDefaultParams(params);
        ChannelDatabase db = new ChannelDatabase(context);
        try {
            JSONArray array = new JSONArray(ApiClient.post(params));
            for (int i = 0; i < array.length(); i++) {
                db.insertNotification(NotificationFetchTask.toNotification(array.getJSONObject(i), listId));
            }
        } catch (JSONException e) {
            Log.e("[ViperApp]", "Notifications for " + notificationId + " not loaded: " + e.getMessage());
        }
    }
}
