/*
 * Sends a Silence screen's silent-mode state for its list to the server and reports the reply. In
 * the background it builds form pairs from the list id, messaging token, state and platform plus
 * the loader's default pairs, posts them through ApiClient, and keeps the reply's respuesta field.
 * On the main thread it turns that text into a number. A recognized value shows the silent-mode
 * dialog. Any other value shows a no-internet dialog, but only when no network is connected.
 */
package app.viper.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.tortavo.viper.Silence;
import com.google.firebase.iid.FirebaseInstanceId;

import util.DialogHelper;
import app.netinfo.ApiClient;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class SilenceSendTask extends AsyncTask {
    public final Silence silence;
    public String response;

    public SilenceSendTask(Silence silence) {
        this.silence = silence;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ArrayList values = new ArrayList();

        // getToken can return null while no token exists yet, and the pair is still added with
        // that value.
        String token = FirebaseInstanceId.getInstance().getToken();
        Silence s = this.silence;
        // Fails at once with NullPointerException when the activity has no request parameter builder set.
        Objects.requireNonNull(s.paramsBuilder);

        values.add(new BasicNameValuePair("id_lista", s.channelId));
        Objects.requireNonNull(this.silence.paramsBuilder);

        values.add(new BasicNameValuePair("token", token));
        values.add(new BasicNameValuePair("silencio", String.valueOf(this.silence.state)));
        values.add(new BasicNameValuePair("os", "android"));
        // The loader appends its default pairs to the same list before the post.
        this.silence.dataLoader.addDefaultParams(values);
        Log.w("alex", "silencio");
        Log.w("alex", String.valueOf(this.silence.state));

        String result = ApiClient.post(values);

        // An empty reply object, a missing respuesta field or unparsable JSON leaves response
        // null, which onPostExecute sends to its default branch.
        try {
            JSONObject object = new JSONObject(result);
            if (object.length() != 0) {
                this.response = object.getString("respuesta");
                Log.d("RESPUESTA: ", this.response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this.response;
    }

    @Override
    public final void onPostExecute(Object param) {
        String text = (String) param;
        Silence s = this.silence;
        Context context = s.getApplicationContext();
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // a missing or unreadable reply goes on to the connectivity check
            number = 0;
        }

        // Only -1, 8, 24, 168 and 8760 are recognized, and each shows the silent-mode dialog with
        // its own string. 0 and any other number go to default.
        switch (number) {
            case -1:
                Silence.showSilentModeDialog(s, s.getString(2131820792));
                break;
            case 8:
                Silence.showSilentModeDialog(s, s.getString(2131820650));
                break;
            case 24:
                Silence.showSilentModeDialog(s, s.getString(2131820626));
                break;
            case 168:
                Silence.showSilentModeDialog(s, s.getString(2131820807));
                break;
            case 8760:
                Silence.showSilentModeDialog(s, s.getString(2131820803));
                break;
            default:
                // The loop returns as soon as any network is CONNECTED. The dialog therefore
                // appears only when the service or network list is missing or nothing is
                // connected. Example: a reply of 12 with Wi-Fi connected shows nothing.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo[] networks = manager.getAllNetworkInfo();
                    if (networks != null) {
                        for (NetworkInfo network : networks) {
                            if (network.getState() == NetworkInfo.State.CONNECTED) {
                                return;
                            }
                        }
                    }
                }

                String msg_sin_internet = s.getString(2131820624);
                String ok_sin_internet = s.getString(2131820602);
                Boolean boolean_sin_internet = Boolean.FALSE;

                Objects.requireNonNull(s.dialogHelper);
                DialogHelper.showDialog(s, msg_sin_internet, ok_sin_internet, boolean_sin_internet);
                break;
        }
    }
}
