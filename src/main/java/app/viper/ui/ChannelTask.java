/*
 * Requests a list by type off the UI thread. doInBackground posts channelType and the push token,
 * and on response code 17 builds a ChannelDto, downloads its banner or a fixed default one, stores
 * the image through saveBanner and saves the channel in ChannelDatabase. onPostExecute turns the
 * resulting code into navigation: back to MainActivity, on to AddList with the type, or a dialog
 * or toast. For 17 it shows an alert whose button, a NavigationClickListener with action 1, reads
 * this task's channel field to return to MainActivity.
 */
package app.viper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.Toast;

import com.tortavo.viper.AddList;
import com.tortavo.viper.ChannelType;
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
import result.FileNames;

public final class ChannelTask extends AsyncTask<Void, Void, Integer> {
    public final ChannelType channel;
    public final ChannelDatabase db;
    public final String      pushToken;
    public final String channelType;
    /**
     * Starts at 0 and stays 0 when the reply is an empty object or lacks respuesta, which sends
     * onPostExecute to its default branch.
     */
    public int    responseCode;

    /**
     * str is the list type; it is posted as get_lista_tipo and passed to AddList as the canal
     * extra for codes 2 and 3.
     */
    public ChannelTask(ChannelType channel, String str) {
        this.channel     = channel;
        this.db          = new ChannelDatabase(channel);
        this.pushToken   = FirebaseInstanceId.getInstance().getToken();
        this.channelType = str;
    }

    // Guarda el banner de la lista en internal storage
    public final String saveBanner(Bitmap imageToSave, String filename) {
        // Writes a full-quality PNG into the app-private directoryName folder; any exception,
        // including one from a null bitmap, is printed and gives null, which setBannerPath then
        // stores.
        File directory = new ContextWrapper(channel.getApplicationContext()).getDir("directoryName", Context.MODE_PRIVATE);
        File myPath = new File(directory, FileNames.withExtension(filename, ".png"));
        try (FileOutputStream fos = new FileOutputStream(myPath)) {
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return directory.getAbsolutePath() + "/" + filename + ".png";
    }

    @Override
    public final Integer doInBackground(Void... voids) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("get_lista_tipo", channelType));
        nameValuePairs.add(new BasicNameValuePair("token", pushToken));
        nameValuePairs.add(new BasicNameValuePair("os", "android"));
        // The loader's default pairs are appended after the type, token and os pairs, into the
        // same list that is posted.
        channel.dataLoader.addDefaultParams(nameValuePairs);

        // ApiClient.post returns the reply as a string, so this background thread waits for it
        // before parsing.
        String json = app.netinfo.ApiClient.post(nameValuePairs);

        Log.d("json########", json);

        try {
            JSONObject jObj = new JSONObject(json);
            // An empty object skips parsing, leaving responseCode at 0.
            if (jObj.length() != 0) {
                this.responseCode = jObj.getInt("respuesta");
                Log.d("RESPUESTA DOINBACKGROUND", String.valueOf(this.responseCode));
                // Only 17 saves a channel; a missing id_lista, nombre_lista or banner throws
                // JSONException after responseCode is set, so 17 still reaches onPostExecute with
                // nothing saved.
                if (this.responseCode == 17) {
                    ChannelDto dtoChannel = new ChannelDto();
                    dtoChannel.setId(jObj.getString("id_lista"));
                    dtoChannel.setName(jObj.getString("nombre_lista"));
                    dtoChannel.setBanner(jObj.getString("banner"));
                    
                    // A banner value URLUtil rejects falls back to the fixed default banner
                    // address in the else branch.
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
                            // The image file is named after the list id, so a repeat for the same
                            // list overwrites it.
                            dtoChannel.setBannerPath(this.saveBanner(imageBitmap, dtoChannel.getId()));
                            
                        } catch (IOException e) {
                            // A failed download of the list's own banner returns null, skipping
                            // saveChannel; onPostExecute then shows error_connection.
                            return null;
                        }
                    } else {
                        try {
                            String url = "http://media.example/images/banner_viper.png";
                            URL      imageUrl = new URL(url);
                            
                            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap imageBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                            dtoChannel.setBannerPath(this.saveBanner(imageBitmap, dtoChannel.getId()));
                            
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
        Log.d("RESPUESTA return", String.valueOf(this.responseCode));
        return this.responseCode;
    }

    @Override
    public final void onPostExecute(Integer result) {
        // Built up front but started only for codes 2 and 3.
        Intent tempIntent = new Intent(channel, AddList.class);
        Button btnAccess = channel.findViewById(R.id.btnAccess);
        // btnAccess is enabled on every outcome, including a null result.
        btnAccess.setEnabled(true);
        if (result != null) {
            switch (result) {
                // default comes first in the source but is still taken only when no case matches;
                // for example the 0 from an empty reply goes to MainActivity.
                default:
                    Intent p = new Intent(channel, MainActivity.class);
                    p.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    channel.startActivity(p);
                    break;
                // -1 shows the generic_error dialog and stays on this screen.
                case -1:
                    channel.dialogHelper.showDialog(channel, channel.getString(R.string.income_alert_title), channel.getString(R.string.generic_error), Boolean.FALSE);
                    break;
                // 2 and 3 open AddList with the list type under canal and the code itself under
                // type.
                case 2:
                    tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tempIntent.putExtra("canal", channelType);
                    tempIntent.putExtra("type", result);
                    channel.startActivity(tempIntent);
                    break;
                case 3:
                    tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tempIntent.putExtra("canal", channelType);
                    tempIntent.putExtra("type", result);
                    channel.startActivity(tempIntent);
                    break;
                // After doInBackground saved the channel, 17 shows a non-cancelable alert with
                // only an Ok button; NavigationClickListener action 1 cancels it and returns to
                // MainActivity.
                case 17:
                    AlertDialog.Builder builder = new AlertDialog.Builder(channel);
                    builder.setTitle(channel.getString(R.string.labels_dialog_yourLists))
                            .setIcon(android.R.drawable.ic_menu_add)
                            .setMessage(R.string.attention_message_already)
                            .setCancelable(false)
                            .setNegativeButton("Ok", new NavigationClickListener(1, this));
                    builder.create().show();
                    break;
                // 18 only logs and shows a toast; as the last case it needs no break.
                case 18:
                    Log.e("canal ya existe", "NO PROCESADO");
                    Toast.makeText(channel, "Canal ya existe", 1).show();
            }
        } else {
            // A null result, from a failed banner download, shows the error_connection dialog.
            channel.dialogHelper.showDialog(channel, channel.getString(R.string.income_alert_title), channel.getString(R.string.error_connection), Boolean.FALSE);
        }
    }

}
