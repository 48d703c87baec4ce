/*
 * Fetches a device id from the server and then starts the channel list load. doInBackground posts
 * the FCM token, the OS and a device-id request flag along with the activity's default parameters,
 * and reads "idDispositivo" from a non-empty JSON object reply. onPostExecute stores the result in
 * default shared preferences and only then executes a new ChannelListTask, so the id is saved
 * before the list request runs.
 */
package app.viper.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortavo.viper.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import app.netinfo.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdTask extends AsyncTask<String, Void, String> {

    /**
     * Stays null when the reply is an empty object or cannot be parsed, and that null is what
     * onPostExecute stores.
     */
    public String deviceId;
    public final MainActivity activity;

    public DeviceIdTask(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public final String doInBackground(String... dateTime) {
        // getRawOffset is in milliseconds, and the divisions give whole hours truncated toward
        // zero, so 19800000 becomes 5 and -18000000 becomes -5. The value is only logged.
        int pasostimezone = TimeZone.getDefault().getRawOffset()/60/60/1000;
        Log.d("ViperApp_getDispositivo", "Time zone offset: " + pasostimezone);
        List<NameValuePair> param = new ArrayList<>();
        String fcm_token = FirebaseInstanceId.getInstance().getToken();
        param.add(new BasicNameValuePair("token", fcm_token));
        param.add(new BasicNameValuePair("os", "android"));
        param.add(new BasicNameValuePair("get_idDispositivo", "1"));

        activity.dataLoader.addDefaultParams(param);
        Log.d("ViperApp_getDispositivo", "Request parameters: " + param);
        String jsonStr = ApiClient.post(param);
        Log.d("ViperApp_getDispositivo", "API response: " + jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.length() != 0) {
                deviceId = jsonObj.getString("idDispositivo");
                Log.d("ViperApp_getDispositivo", "Device ID received: " + deviceId);
            }
        }catch (JSONException e) {
            Log.e("ViperApp_getDispositivo", "JSON parsing error: " + e.getMessage(), e);
        }
        return deviceId;
    }

    @Override
    public final void onPostExecute(String devId) {
        //Se guarda el valor devuelto en el storage y cargamos el ChannelListTask
        MainActivity a = activity;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(a).edit();
        editor.putString("idDispositivo", devId);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // ChannelListTask reading the same preferences already sees the value.
        editor.apply();
        Log.d("ViperApp_getDispositivo", "Device ID saved to preferences.");
        ChannelListTask CS = new ChannelListTask(activity);
        CS.execute();
    }
}
