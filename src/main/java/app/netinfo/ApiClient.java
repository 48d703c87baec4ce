/*
 * Sends form-encoded POST requests to a remote API and returns the response body as text, and
 * builds the standard parameters a request carries. addDefaultParams appends the time zone offset,
 * app and OS version, language and stored device id to a caller's list, which post can then send.
 * post keeps its stream and result in static fields, so every caller and instance shares one last
 * response, and each call overwrites what the previous one left.
 */
package app.netinfo;

import util.RequestParamsBuilder;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortavo.viper.LoadFix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ApiClient {
   /**
    * Holds the body stream of the most recent request; stays null when the request itself failed.
    */
   public static InputStream responseStream;
   public static String lastResponse = "";
   public final RequestParamsBuilder paramsBuilder = new RequestParamsBuilder(15);

   // Posts the form parameters to the address in the "api.url" setting and returns the response body; if the request or reading fails, "" is returned.
   public static String post(List params) {
      // Both shared fields are reset first.
      responseStream = null;
      lastResponse = "";
      try {
         DefaultHttpClient client = new DefaultHttpClient();
         // The target comes from the "api.url" system property, with a built-in address used when
         // the property is unset.
         HttpPost post = new HttpPost(System.getProperty("api.url", "https://mobile-api.example?v=4"));
         post.setEntity(new UrlEncodedFormEntity(params));
         // Any exception from building or running the request is only printed, leaving
         // responseStream null so the reading step below fails and the result stays "".
         responseStream = client.execute(post).getEntity().getContent();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (ClientProtocolException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // A failure here leaves lastResponse "", so the caller never gets an earlier call's body.
      // The body is decoded as ISO-8859-1. Every line gets "\n" appended, so a non-empty result
      // always ends with a newline.
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8)) {
         StringBuilder builder = new StringBuilder();

         while(true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }

            // readLine strips "\r\n" as well as "\n", so a body with Windows line endings comes
            // back with "\n" only.
            builder.append(line + "\n");
         }

         responseStream.close();
         lastResponse = builder.toString();
      } catch (Exception e) {
         Log.e("Error Buffer ", "Error al transformar el resultado " + e.toString());
      }

      return lastResponse;
   }

   /**
    * Mutates the given list in place and needs LoadFix.context to be a usable Context for reading
    * the default preferences.
    */
   public final void addDefaultParams(List params) {
      // Milliseconds are cut to whole hours by integer division, so fractional zones truncate
      // toward zero: UTC+5:30 gives 19,800,000 / 3,600,000 = 5, and UTC−3:30 gives −3.
      int offsetHours = TimeZone.getDefault().getOffset((new Date()).getTime()) / 60 / 60 / 1000;
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoadFix.context);
      this.paramsBuilder.getClass();
      // "0" is sent when no device id has been stored yet.
      String deviceId = preferences.getString("idDispositivo", "0");
      Log.e("idDispositivo apiParams", deviceId);
      params.add(new BasicNameValuePair("tzone", String.valueOf(offsetHours)));
      params.add(new BasicNameValuePair("v_app", "2.6.3"));
      params.add(new BasicNameValuePair("v_os", Build.VERSION.RELEASE));
      params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
      params.add(new BasicNameValuePair("idDispositivo", deviceId));
      Log.e("Params", params.toString());
   }
}
