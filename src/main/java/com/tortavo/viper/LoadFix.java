package com.tortavo.viper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import app.netinfo.ApiClient;
import data.ChannelDatabase;
import model.DetailResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        params.add(new BasicNameValuePair("token", FirebaseInstanceId.e().g()));
        params.add(new BasicNameValuePair("os", "android"));
        new ApiClient().addDefaultParams(params);
        ChannelDatabase db = new ChannelDatabase(context);
        try {
            JSONArray array = new JSONArray(ApiClient.post(params));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                DetailResult notification = new DetailResult();
                notification.setDescription(obj.getString("Descripcion"));
                notification.setHtml(obj.getString("html"));
                notification.setDate(obj.getString("Fecha"));
                notification.setName(obj.getString("Nombre"));
                notification.setNotificationId(obj.getInt("idNotificacion"));
                notification.setLat(obj.getString("lat"));
                notification.setLon(obj.getString("lon"));
                notification.setAnswer1(obj.getString("respuesta1"));
                notification.setAnswer2(obj.getString("respuesta2"));
                notification.setAnswer3(obj.getString("respuesta3"));
                notification.setAnswer4(obj.getString("respuesta4"));
                notification.setAnswer5(obj.getString("respuesta5"));
                notification.setListId(listId);
                db.insertNotification(notification);
            }
        } catch (JSONException e) {
            Log.e("[ViperApp]", "Notifications for " + notificationId + " not loaded: " + e.getMessage());
        }
    }
}
