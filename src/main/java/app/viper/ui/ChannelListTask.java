/*
 * Loads the channel list for MainActivity off the UI thread. onPreExecute shows a non-cancelable
 * progress dialog and keeps it on the activity. doInBackground queries the server only when the
 * local database already holds channels and the network is up. In that case it downloads each
 * channel's banner, or a fixed default banner, into private storage through saveBitmap, and saves
 * each channel. It then reads every stored channel back into maps. onPostExecute dismisses the
 * dialog and either shows an alert for an empty result or hands the maps to a CallbackRunnable
 * with code 12 on the UI thread.
 */
package app.viper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import com.tortavo.viper.MainActivity;
import com.tortavo.viper.R;
import com.google.firebase.iid.FirebaseInstanceId;

import app.netinfo.PackageInspector;
import app.netinfo.ApiClient;
import callbacks.CallbackRunnable;
import data.ChannelDatabase;
import model.ChannelDto;
import result.FileNames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
    /**
     * Created in doInBackground, so it is null until the task runs; both the sync and the final
     * read use this one instance.
     */
    public ChannelDatabase db;
    public final MainActivity activity;

    public ChannelListTask(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    /**
     * Writes the bitmap as a PNG into the app's private directory from getDir and returns the path
     * built as directory + "/" + id + ".png", so id "7" gives ".../7.png". Any exception while
     * opening or compressing, such as a null bitmap, is logged and yields null, and the caller
     * stores that null as the channel's image path.
     */
    public final String saveBitmap(Bitmap bitmap, String id) {
        ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
        //path to directory
        File directory = cw.getDir("directoryName", Context.MODE_PRIVATE);
        //create path to the image
        File path = new File(directory,  FileNames.withExtension(id,".png"));
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch(Exception e) {
            Log.e("ViperApp_ChannelList", "Error saving image to internal storage: " + e.getMessage(), e);
            // For example a null bitmap: no path is given to a file that may not exist.
            return null;
        }
        return directory.getAbsolutePath() + "/" + id + ".png";
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        MainActivity a = activity;
        // The dialog is kept on the activity rather than in this task so onPostExecute can find
        // and dismiss it.
        a.progressDialog = new ProgressDialog(activity);
        a.progressDialog.setMessage(a.getString(R.string.loading));
        a.progressDialog.setIndeterminate(false);
        a.progressDialog.setCancelable(false);
        // The dialog is only shown while the activity is not finishing, which is why onPostExecute
        // checks isShowing before dismissing.
        if (!a.isFinishing()) {
            a.progressDialog.show();
            Log.d("ViperApp_ChannelList", "Progress dialog shown.");
        }
    }

    @Override
    public final ArrayList<HashMap<String, String>> doInBackground(String... dateTime) {
        db = new ChannelDatabase(activity);
        Log.d("ViperApp_ChannelList", "DbManager initialized.");
        String fcm_token = FirebaseInstanceId.getInstance().getToken();
        final ArrayList<HashMap<String, String>> js_list = new ArrayList<>();
        ArrayList<ChannelDto> channels_local = db.getChannels();
        Log.d("ViperApp_ChannelList", "Channels loaded from database.");
        // The server is only queried when at least one channel is already stored; with an empty
        // database the final read below runs without any sync.
        if (channels_local.size() != 0) {
            Context baseContext = activity.getApplicationContext();
            PackageInspector networkChecker = new PackageInspector(baseContext);
            if (networkChecker.isNetworkConnected()) {
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("get_listas", "get_listas"));
                param.add(new BasicNameValuePair("token", fcm_token));
                param.add(new BasicNameValuePair("os", "android"));

                // Adds the activity's shared request parameters to the three set here before
                // posting.
                activity.dataLoader.addDefaultParams(param);

                String jsonStr = ApiClient.post(param);
                Log.d("ViperApp_ChannelList", "API response for channel list: " + jsonStr);
                try {
                    // The reply must be a JSON array whose elements each have "id_lista",
                    // "nombre_lista" and "banner"; a missing key throws JSONException and ends the
                    // loop, and channels saved before it are kept.
                    JSONArray js = new JSONArray(jsonStr);
                    for (int i=0; i<js.length(); i++) {
                        JSONObject json = js.getJSONObject(i);
                        ChannelDto item = new ChannelDto();
                        item.setId(json.getString("id_lista"));
                        item.setName(json.getString("nombre_lista"));
                        item.setBanner(json.getString("banner"));
                        // A banner that is not a valid URL is replaced by the fixed default banner
                        // address below, so each synced channel gets a download attempt.
                        if (URLUtil.isValidUrl(item.getBanner())) {
                            URLConnection connection = (HttpURLConnection) new URL(item.getBanner()).openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            // decodeStream returns null for data it cannot decode. saveBitmap then
                            // logs the error and returns null.
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            ((HttpURLConnection) connection).disconnect();
                            // The file is named by channel id, so a later sync overwrites the same
                            // file.
                            item.setImagePath(saveBitmap(myBitmap, item.getId()));
                        }
                        else {
                            URLConnection connection = (HttpURLConnection) new URL("http://banners.example/images/default_banner.png").openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            ((HttpURLConnection) connection).disconnect();
                            item.setImagePath(saveBitmap(myBitmap, item.getId()));
                        }
                        // Saving comes after the image step; an IOException from a download jumps
                        // to the catch, so that channel and every later one are not saved in this
                        // run.
                        db.saveChannel(item);
                        Log.d("ViperApp_ChannelList", "Channel added to database: " + item.getName());
                    }
                } catch (JSONException e) {
                    Log.e("ViperApp_ChannelList", "JSON parsing error in channel list: " + e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("ViperApp_ChannelList", "Error downloading banner image: " + e.getMessage(), e);
                }
            } else {
                Log.w("ViperApp_ChannelList", "No channels found or no internet connection.");
            }
        } else {
            Log.w("ViperApp_ChannelList", "No channels found or no internet connection.");
        }
        // The result always comes from the database, so stored channels are listed even without
        // network or after a failed sync; each map has the id under "lista" and the name under
        // "nombre_lista".
        for(ChannelDto channel : db.getChannels()) {
            HashMap<String, String> item = new HashMap<>();
            item.put("lista", channel.getId());
            item.put("nombre_lista", channel.getName());
            js_list.add(item);
        }
        return js_list;
    }

    @Override
    public final void onPostExecute(ArrayList<HashMap<String, String>> channelMap) {
        MainActivity a = activity;
        try {
            // Checked for null and isShowing because onPreExecute may not have shown it; dismiss
            // can throw IllegalArgumentException when the dialog's window is no longer attached,
            // and that is only logged.
            if(a.progressDialog != null && a.progressDialog.isShowing()) {
                a.progressDialog.dismiss();
                Log.d("ViperApp_ChannelList", "Progress dialog dismissed.");
            }
        } catch (IllegalArgumentException e) {
            Log.e("ViperApp_ChannelList", "Error dismissing progress dialog: " + e.getMessage(), e);
        }
        if(channelMap != null) {
            // An empty list shows an alert whose OK button dismisses it through
            // DismissOrCancelListener option 0, and no callback runs in that case.
            if(channelMap.isEmpty()) {
                String alertMsg = a.getString(R.string.disabled_list);
                AlertDialog alert = new AlertDialog.Builder(activity).create();
                alert.setMessage(alertMsg);
                alert.setTitle("VIPER");
                alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DismissOrCancelListener(0));
                alert.show();
                Log.d("ViperApp_ChannelList", "Alert dialog shown: " + alertMsg);
            } else {
                // Hands this task and the list to CallbackRunnable with code 12.
                a.runOnUiThread(new CallbackRunnable(this, 12, channelMap));
            }
        } else {
            Log.e("ViperApp_ChannelList", "Channel map is null.");
        }
    }
}
