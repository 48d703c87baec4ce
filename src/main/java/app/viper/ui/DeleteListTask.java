/*
 * Deletes a list on the server and then locally, off the UI thread. onPreExecute stores a
 * non-cancelable ProgressDialog in DeployList.progressDialog. doInBackground posts borrar_id_lista
 * with the push token and removes the channel from ChannelDatabase when the reply has respuesta
 * 15. onPostExecute dismisses and clears that dialog before running ActionRunnable(6, this) on the
 * activity. The result string is always null, so the outcome reaches later steps only through the
 * database.
 */
package app.viper.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.tortavo.viper.DeployList;
import com.tortavo.viper.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import data.ChannelDatabase;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import common.ActionRunnable;
import model.ChannelDto;

public final class DeleteListTask extends AsyncTask<Void, Void, String> {
    public final DeployList deployList;
    public final ChannelDto channel;
    /**
     * Created in doInBackground rather than the constructor, so it stays null until the task runs.
     */
    public ChannelDatabase db;

    public DeleteListTask(DeployList deployList, ChannelDto channel) {
        this.deployList = deployList;
        this.channel = channel;
    }

    @Override
    public final String doInBackground(Void... arg0) {
        DeployList activity = deployList;
        db = new ChannelDatabase(activity);
        // The token is read here, on the background thread, each time the task runs.
        String token = FirebaseInstanceId.getInstance().getToken();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        Log.e("DELETE PROCESS", channel.getId());

        nameValuePairs.add(new BasicNameValuePair("borrar_id_lista", channel.getId()));
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("os", "android"));
        activity.dataLoader.addDefaultParams(nameValuePairs);

        String json = app.netinfo.ApiClient.post(nameValuePairs);

        try {
            JSONObject jObj = new JSONObject(json);
            // Any code other than 15, an empty reply or a JSON error leaves the local database
            // unchanged.
            if (jObj.length() != 0) {
                Log.e("DELETE PROCESS resp", String.valueOf(jObj.getInt("respuesta")));
                if (jObj.getInt("respuesta") == 15) {
                    Log.e("DELETE PROCESS resp", channel.getId());
                    db.deleteChannel(channel.getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        DeployList activity = deployList;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.labels_dialog_LoadInfo));
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setCancelable(false);
        // The dialog is built either way but is shown only while the activity is not finishing.
        if (!activity.isFinishing()) {
            Log.e("COMPRUEBA", " comprueba que activity existe");
            activity.progressDialog.show();
        }
    }

    @Override
    public final void onPostExecute(String file_url) {
        DeployList activity = deployList;
        // Dismissing can throw once the activity's window is gone; both exception kinds are only
        // logged, and finally clears progressDialog on every path.
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                Log.e("cierra", "CIERRA CUADRO DE DIALOGO");
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e("cierra", "IllegalArgumentException");
        } catch (Exception e) {
            Log.e("cierra", "Exception");
        } finally {
            Log.e("cierra", "pDialog null");
            activity.progressDialog = null;
        }
        // onPostExecute already runs on the UI thread, so runOnUiThread runs the action at once,
        // after the dialog field is cleared.
        activity.runOnUiThread(new ActionRunnable(6, this));
    }

}
