/*
 * Runs one add-list request off the UI thread. doInBackground posts the session's list id, channel
 * name and password with the push token to the API. On response code 17 it builds a ChannelDto,
 * downloads a banner image, stores it through saveBanner and saves the channel in ChannelDatabase.
 * The response code, or null when the list's own banner cannot be fetched, then reaches
 * onPostExecute, which picks a dialog, an error message or a return to MainActivity. The database
 * and push token are taken once in the constructor, and an AsyncTask runs only once, so each
 * request needs a new task.
 */
package app.viper.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Button;

import com.tortavo.viper.AddList;
import com.tortavo.viper.MainActivity;
import com.tortavo.viper.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import data.ChannelDatabase;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import model.ChannelDto;
import model.UserSession;
import result.FileNames;

public final class AddListTask extends AsyncTask<Void, Void, Integer> {
    public final AddList    activity;
    public final ChannelDatabase db;
    public final String     pushToken;
    public final UserSession session;
    /**
     * Starts at 0 and is written only when the reply has a respuesta value; an empty object or a
     * JSON error leaves 0, which onPostExecute sends to its default branch.
     */
    public int              resultCode;

    /**
     * The push token is read when the task is built, not in doInBackground; getToken can give null
     * before a token exists, which the log line in doInBackground allows for.
     */
    public AddListTask(AddList activity, UserSession session) {
        this.activity  = activity;
        this.db        = new ChannelDatabase(activity);
        this.pushToken = FirebaseInstanceId.getInstance().getToken();
        this.session   = session;
    }

    // Guarda el banner de la lista en internal storage
    public final String saveBanner(Bitmap imageToSave, String filename) {
        // Writes the bitmap as a PNG in the app's private "directoryName" folder. A write error,
        // or a null bitmap from decodeStream that makes compress throw, is logged and gives null,
        // so no path to a missing file is stored.
        File directory = new ContextWrapper(activity.getApplicationContext()).getDir("directoryName", Context.MODE_PRIVATE);
        File myPath = new File(directory, FileNames.withExtension(filename, ".png"));
        try (FileOutputStream fos = new FileOutputStream(myPath)) {
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return directory.getAbsolutePath() + "/" + filename + ".png";
    }

    @Override public final Integer doInBackground(Void... arg0) {

        String token = pushToken;
        // Logs only whether a token is present, never its value.
        Log.e("pushToken", token == null ? "null" : "<redacted>");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id_lista", session.listId));
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("user", session.channelName));
        nameValuePairs.add(new BasicNameValuePair("clave", session.password));
        nameValuePairs.add(new BasicNameValuePair("os", "android"));
        // addDefaultParams runs after the task's own pairs, so whatever the activity's loader adds
        // is appended to the same list that is posted.
        activity.dataLoader.addDefaultParams(nameValuePairs);

        // ApiClient.post returns the reply as a string, so this background thread waits for it;
        // the string is parsed below as one JSON object.
        String json = app.netinfo.ApiClient.post(nameValuePairs);

        Log.d("json########", json);

        try {
            JSONObject jObj = new JSONObject(json);
            // An empty object skips all parsing, so resultCode stays 0 and nothing is saved.
            if (jObj.length() != 0) {
                resultCode = jObj.getInt("respuesta");
                // Only code 17 stores anything; id_lista, nombre_lista and banner must all be
                // present, or getString throws JSONException, the catch below logs it, and the
                // task still returns 17 with no channel saved.
                if (resultCode == 17) {
                    ChannelDto dtoChannel = new ChannelDto();
                    dtoChannel.setId(jObj.getString("id_lista"));
                    dtoChannel.setName(jObj.getString("nombre_lista"));
                    dtoChannel.setBanner(jObj.getString("banner"));

                    // A banner value that URLUtil accepts is downloaded; anything it rejects falls
                    // back to the fixed default banner address in the else branch.
                    if (URLUtil.isValidUrl(dtoChannel.getBanner())) {
                        try {
                            String   url = dtoChannel.getBanner();
                            URL      imageUrl = new URL(url);

                            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap imageBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                            // saveBanner names the file after the list id, so a later save for the
                            // same list overwrites the earlier image; a null from saveBanner is
                            // stored as the path.
                            dtoChannel.setBannerPath(saveBanner(imageBitmap, dtoChannel.getId()));

                        } catch (IOException e) {
                            // A failed download of the list's own banner ends the task with null,
                            // so db.saveChannel is skipped and onPostExecute shows the connection
                            // error.
                            return null;
                        }
                    } else {
                        try {
                            String   url = "http://media.example/images/banner_viper.png";
                            URL      imageUrl = new URL(url);

                            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap imageBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                            dtoChannel.setBannerPath(saveBanner(imageBitmap, dtoChannel.getId()));

                        } catch (IOException e) {
                            // A failed default-banner download is only logged; the channel is
                            // still saved, without setBannerPath being called.
                            Log.e("ERROR AL OBTENER BANNER", String.valueOf(e));
                        }
                    }
                    db.saveChannel(dtoChannel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    public final void onPostExecute(Integer result) {
        Intent p = new Intent(activity, MainActivity.class);
        Button btnADD = activity.findViewById(R.id.btnADD);
        // btnADD is made clickable on every outcome, including a null result.
        btnADD.setClickable(true);
        // null comes only from the failed banner download in doInBackground; every other path
        // returns the int in resultCode.
        if (result != null) {
            switch (result) {
                // Codes 16, 18, 15 and 14 each show an income_alert_title dialog; 15 and 14 share
                // the message_saveList_private text.
                case 16:
                    activity.dialogHelper.showDialog(activity, activity.getString(R.string.income_alert_title), activity.getString(R.string.data_wrong), Boolean.FALSE);
                    break;
                case 18:
                    activity.dialogHelper.showDialog(activity,  activity.getString(R.string.income_alert_title), activity.getString(R.string.error_list_not_exists), Boolean.FALSE);
                    break;
                case 15:
                    activity.dialogHelper.showDialog(activity, activity.getString(R.string.income_alert_title), activity.getString(R.string.message_saveList_private), Boolean.FALSE);
                    break;
                case 14:
                    activity.dialogHelper.showDialog(activity, activity.getString(R.string.income_alert_title), activity.getString(R.string.message_saveList_private), Boolean.FALSE);
                    break;
                // 17 is the code after which doInBackground saved the channel; it reports
                // message_saveList through showError instead of a dialog.
                case 17:
                    activity.showError(activity.getString(R.string.message_saveList));
                    break;
                // Every other code, such as the 0 left by an empty or unparsable reply, returns to
                // MainActivity with FLAG_ACTIVITY_CLEAR_TOP, closing activities above an existing
                // MainActivity.
                default:
                    p.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(p);
            }
        } else {
            activity.dialogHelper.showDialog(activity, activity.getString(R.string.income_alert_title), activity.getString(R.string.error_connection), Boolean.FALSE);
        }
    }

}
