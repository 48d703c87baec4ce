/*
 * Sends the user's answer to a notification to the server and reports the outcome in a dialog.
 * doInBackground posts the notification id, push token, response code and OS, keeps the reply's
 * "mensaje", and returns its "respuesta". onPostExecute then shows either an information dialog
 * with that message or a generic error dialog. The class has no constructor or setters, so
 * context, httpClient, pushToken, notificationRequest and responseCode must be assigned before
 * execute. context, httpClient and notificationRequest are dereferenced.
 */
package app.banner;

import util.DialogHelper;
import util.RequestParamsBuilder;
import model.DetailResult;
import app.netinfo.ApiClient;
import com.tortavo.viper.R;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationResponseTask extends AsyncTask<String, Void, Object> {
    public RequestParamsBuilder paramsBuilder;
    public ApiClient httpClient;
    public Context context;
    public String message;
    public DialogHelper dialogHelper;
    public String pushToken;
    public DetailResult notificationRequest;
    public String responseText;
    public int responseCode;


    @Override
    public final Object doInBackground(String[] params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("idNotificacion", String.valueOf(this.notificationRequest.getId())));
        nvps.add(new BasicNameValuePair("token", this.pushToken));
        nvps.add(new BasicNameValuePair("respuesta", String.valueOf(this.responseCode)));
        nvps.add(new BasicNameValuePair("os", "android"));
        this.httpClient.addDefaultParams(nvps);
        String req = ApiClient.post(nvps);

        try {
            // Malformed JSON leaves message and responseText unset and the exception is only
            // printed, so onPostExecute shows the error dialog.
            JSONObject jsnobject = new JSONObject(req);
            if (jsnobject.length() != 0) {
                this.message = jsnobject.getString("mensaje");
                this.responseText = jsnobject.getString("respuesta");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is null unless a non-empty JSON response supplied "mensaje" and "respuesta".
        return this.responseText;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Only the exact string "1" counts as success, and null, "0" or any other reply gives the
        // error dialog. Calling "1".equals keeps a null result from throwing.
        if ("1".equals(result)) {
            DialogHelper.showDialog(this.context, this.context.getString(R.string.titleInfoUser), this.message, true);
        } else {
            DialogHelper.showDialog(this.context, this.context.getString(R.string.titleError), this.context.getString(R.string.errorNotificationResponse), false);
        }
    }
}
