/*
 * Fetches a channel's banner image in the background and records where it was saved.
 * doInBackground reads the stored channel with the request's id from ChannelDatabase, and only a
 * stored status of "vacio" leads on to the network work. In that case it posts the id, push token
 * and OS through ApiClient and reads the image URL from the reply's "respuesta" field. It then
 * downloads and decodes the image, writes it as a PNG through saveBitmap, and saves the request,
 * now holding that file path, back to the database. Whenever doInBackground returns, it returns
 * null, so onPostExecute gets no result.
 */
package app.banner;

import util.RequestParamsBuilder;
import model.ChannelDto;
import app.netinfo.ApiClient;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerLoadTask extends AsyncTask<String, Void, Object> {
    /**
     * Set from the reply's "respuesta" field just before the download, and null until then.
     */
    public String bannerUrl;
    /**
     * The ChannelDto(0) default is replaced by the constructor's argument, so doInBackground looks
     * up the caller's id.
     */
    public ChannelDto bannerRequest = new ChannelDto(0);
    public final Context context;
    public final ApiClient httpClient = new ApiClient();
    /**
     * Read once when the task is built, not when it runs, and sent as the "token" parameter.
     */
    public final String pushToken = FirebaseInstanceId.getInstance().getToken();
    public final RequestParamsBuilder paramsBuilder = new RequestParamsBuilder(15);

    public BannerLoadTask(ChannelDto bannerRequest, Context context) {
        this.bannerRequest = bannerRequest;
        this.context = context;
    }


    /**
     * Writes the bitmap as a PNG into the app's private "directoryName" directory and returns its
     * path. For example, id 7 gives ".../7.png". A write failure is printed and gives null.
     */
    public final String saveBitmap(Bitmap bitmapImage, String nombre) {
        ContextWrapper cw = new ContextWrapper(context);
        String directoryName = "directoryName";
        File directory = cw.getDir(directoryName, Context.MODE_PRIVATE);
        String extension = ".png";
        File currentFile = new File(directory, nombre + extension);
        Log.d("LogJacob", "oly");
        Log.d("LogJacob", directory.toString());
        Log.d("LogJacob", currentFile.toString());
        // try-with-resources closes the stream on success and on failure, and PNG output ignores
        // the quality value 100.
        try (FileOutputStream fosLogo = new FileOutputStream(currentFile)) {
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fosLogo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return directory.getAbsolutePath() + "/" + nombre + extension;
    }


    @Override
    public final Object doInBackground(String[] params) {
        data.ChannelDatabase apiClient = new data.ChannelDatabase(context);

        ChannelDto OtherBannerRequest = apiClient.fetchChannel(this.bannerRequest.getId());

        Log.d("LogJacob", "LoadBANEEER ////////////////////////////////////////////////////////////////////");
        Log.d("LogJacob", OtherBannerRequest.toString());
        Log.d("LogJacob", "chao ////////////////////////////////////////////////////////////////////");
        // Any status other than "vacio" skips all network work and goes straight to the final null
        // return.
        if (OtherBannerRequest.getStatus().equals("vacio")) {

            Log.d("LogJacob", "holi ////////////////////////////////////////////////////////////////////");
            Log.d("LogJacob", "es vacio");

            String req;


            List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            nvps.add(new BasicNameValuePair("id_lista_banner", this.bannerRequest.getId()));
            nvps.add(new BasicNameValuePair("token", this.pushToken));
            nvps.add(new BasicNameValuePair("os", "android"));
            // The default parameters go into the same list before the static post sends it, so
            // they travel with the three added above.
            httpClient.addDefaultParams(nvps);
            req = ApiClient.post(nvps);


            Log.d("LogJacob",req);





            try {
                // A reply that is not a JSON object throws here, and the outer catch only logs it.
                JSONObject jsnobject = new JSONObject(req);
                Log.d("LogJacob",jsnobject.toString());

                Log.d("LogJacob","json");
                // An empty object means there is nothing to download, so nothing is saved.
                if (jsnobject.length() != 0) {
                    // A missing "respuesta" key also throws JSONException, which the outer handler
                    // catches.
                    this.bannerUrl  = jsnobject.getString("respuesta");
                    try {
                        Log.d("LogJacob","try  del post get banner");

                        // A malformed URL raises MalformedURLException, which is an IOException,
                        // so it ends in the inner catch just like a failed download.
                        URL url = new URL(this.bannerUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        connection.disconnect();

                        // The saved file path replaces the request's URL, and the request object
                        // itself, not the fetched record, is what gets stored.
                        this.bannerRequest.setUrl(this.saveBitmap(myBitmap,this.bannerRequest.getId()));
                        apiClient.saveChannel(this.bannerRequest);
                    } catch (IOException e) {
                        // Log exception
                        Log.d("LogJacob", "catch del  post get banner");
                        return null;
                    }

                }
            } catch (JSONException e) {
                Log.d("LogJacob", "catch del primer try");
                e.printStackTrace();
            }
        }
        Log.d("LogJacob", "no entra al if");
        return null;
    }
}
