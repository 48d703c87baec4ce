/*
 * Syncs and lists the notifications of one channel for the DeployList activity. With network,
 * doInBackground posts the channel id, FCM token and OS with the activity's default parameters. If
 * the reply parses as a JSON array, that channel's stored notifications are replaced with the
 * reply's items built by toNotification. It then reads the channel's notifications from the
 * database into maps. onPostExecute posts a DispatchRunnable with code 28 after a 500 ms delay, so
 * the list reaches the UI from the database even offline or when the sync fails.
 */
package app.viper.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.tortavo.viper.DeployList;
import com.google.firebase.iid.FirebaseInstanceId;

import app.netinfo.ApiClient;
import data.ChannelDatabase;
import dispatch.DispatchRunnable;
import model.ChannelDto;
import model.DetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationFetchTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

    public final DeployList actividad;
    public ChannelDatabase db;
    /**
     * This default ChannelDto(0) is always replaced by the constructor's argument.
     */
    public ChannelDto channel = new ChannelDto(0);
    public final ArrayList<HashMap<String, String>> deployList = new ArrayList<>();

    /**
     * Read when the task is constructed, on the constructing thread, not inside doInBackground.
     */
    public final String fcm_token = FirebaseInstanceId.getInstance().getToken();

    public NotificationFetchTask(DeployList actividad, ChannelDto channel) {
        super();
        this.actividad = actividad;
        this.channel = channel;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final ArrayList<HashMap<String, String>> doInBackground(String... dateTime) {
        // Opened before the network check because the database read at the end runs with or
        // without network.
        db = new ChannelDatabase(actividad);

        if (actividad.networkChecker.isNetworkConnected()) {

            //Get timezone offset in hours
            int pasostimezone = TimeZone.getDefault().getRawOffset()/60/60/1000;
            Log.d("TZONE", "="+ pasostimezone);
            List<NameValuePair> paramsDeplylist = new ArrayList<>();

            Log.e("CHANNEL ID ", channel.getId());
            paramsDeplylist.add(new BasicNameValuePair("id_lista", channel.getId() ));
            paramsDeplylist.add(new BasicNameValuePair("token", fcm_token));
            paramsDeplylist.add(new BasicNameValuePair("os", "android"));

            actividad.dataLoader.addDefaultParams(paramsDeplylist);

            Log.i("paramsDeplylist ", paramsDeplylist.toString()+" ");
            //gurdamos la info que se obtenga
            String notifications = ApiClient.post(paramsDeplylist);
            //Guardamos las notificaciones obtenidas incluida la nueva
            try {
                // If this parse fails, the stored notifications of this channel are kept.
                JSONArray array = new JSONArray(notifications);
                //Limpiamos las notificaciones de esta lista
                db.deleteNotifications(channel.getId());
                // An empty array still passes the delete above, so it leaves the channel with no
                // notifications.
                if(array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Log.d("objeto de notificacion ", obj.toString());
                        // A missing field makes toNotification throw, which stops the loop; rows
                        // inserted before it stay and later ones are dropped for this run.
                        DetailResult notification = toNotification(obj, channel.getId());
                        // Only the first item's "mute" key is checked, and it can only set muted
                        // to true, never back to false.
                        if (i == 0 && obj.has("mute")) {
                            actividad.muted = true;
                        }
                        db.insertNotification(notification);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Obtenemos todas las notificaciones de la base de datos
        List<DetailResult> notifications = db.getNotifications(channel.getId());
        Iterator<DetailResult> iterator = notifications.iterator();
        while (iterator.hasNext()) {
            DetailResult notification = iterator.next();
            HashMap<String, String> map = new HashMap<>();
            map.put("lista_id", channel.getId());
            // The id is an int in DetailResult and is stored here as its decimal string.
            map.put("idNotificacion", String.valueOf(notification.getNotificationId()));
            map.put("Fecha", notification.getDate());
            map.put("Nombre", notification.getName());
            deployList.add(map);
        }

        return deployList;
    }

    /** One notification of the server's reply, for the given list. */
    public static DetailResult toNotification(JSONObject obj, String listId) throws JSONException {
        DetailResult notification = new DetailResult();
        // Every key read here is required: getString and getInt throw JSONException when a key is
        // absent, and getInt also throws when the value is not a number.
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
        return notification;
    }

    @Override
    public final void onPostExecute(ArrayList<HashMap<String, String>> result) {
        final ArrayList<HashMap<String, String>> deployList_param=result;
        // A Handler made without a looper binds to the current thread's looper; onPostExecute runs
        // on the main thread, so the runnable runs there about 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new DispatchRunnable(this, deployList_param, 28, false), 500);
    }
}
