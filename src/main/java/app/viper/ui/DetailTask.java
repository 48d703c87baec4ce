/*
 * Loads one notification's detail record and its channel from ChannelDatabase, then fills the
 * Notification activity's detail screen. onPreExecute shows a non-cancelable progress dialog and,
 * if no map is cached, asks the map fragment for one. doInBackground reads the channel and detail
 * and collects up to five usable links into notification.menuItems. onPostExecute dismisses the
 * dialog, builds the tabs and shows either offline text or the title, web content, channel image,
 * map marker and link button. Data passes between these phases through public fields on the
 * activity. The marker appears only if onMapReady stored the map before onPostExecute runs.
 */
package app.viper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.tortavo.viper.Notification;
import com.tortavo.viper.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import data.ChannelDatabase;
import model.DetailResult;

public final class DetailTask extends AsyncTask<String, Integer, DetailResult> implements OnMapReadyCallback {

  /**
   * The activity this task reads from and writes to; each phase works through its public fields.
   */
  public final Notification notification;

  /**
   * Counts the links accepted in doInBackground, and onPostExecute shows the link button only when
   * it is above zero. An AsyncTask instance executes once, so each load starts from 0.
   */
  public int linkCount = 0;
  /**
   * Created on the background thread in both branches of doInBackground.
   */
  public ChannelDatabase db;
  /**
   * Filled in onPostExecute from the first one or two tags of the detail.
   */
  public String subtitle;

  public DetailTask(Notification notification) {
    super();
    this.notification = notification;
  }

  /**
   * Runs off the UI thread and returns null for the offline case: the device is offline and the
   * cached detail lacks a title or summary, or reading it threw.
   */
  @Override
  public final DetailResult doInBackground(String... params) {
    DetailResult result = null;
    // The list is replaced rather than appended to, so links from an earlier load are not kept.
    notification.menuItems = new ArrayList<>();

    // Online, a database failure is not caught here. Offline, the read is wrapped in try/catch and
    // only logged.
    if (notification.isNetworkAvailable()) {
      db = new ChannelDatabase(notification);
      // The channel is stored on the activity because onPostExecute later reads its imageUrl.
      notification.channel = db.fetchChannel(notification.notification.listId);
      result = db.fetchDetail(String.valueOf(notification.notification.id));

      // Copies the detail's token onto the channel.
      notification.channel.token = result.token;

      // A link is kept only if it is non-null, not the literal text "null", and non-empty, in
      // link1 to link5 order. For example, if link1 is "null", link2 is "" and link3 holds a
      // value, menuItems gets one entry and linkCount becomes 1.
      if (result.link1 != null && !result.link1.equals("null") && !result.link1.isEmpty()) {
        notification.menuItems.add(result.link1);
        linkCount++;
      }

      if (result.link2 != null && !result.link2.equals("null") && !result.link2.isEmpty()) {
        notification.menuItems.add(result.link2);
        linkCount++;
      }

      if (result.link3 != null && !result.link3.equals("null") && !result.link3.isEmpty()) {
        notification.menuItems.add(result.link3);
        linkCount++;
      }

      if (result.link4 != null && !result.link4.equals("null") && !result.link4.isEmpty()) {
        notification.menuItems.add(result.link4);
        linkCount++;
      }

      if (result.link5 != null && !result.link5.equals("null") && !result.link5.isEmpty()) {
        notification.menuItems.add(result.link5);
        linkCount++;
      }
    } else {
      try {
        db = new ChannelDatabase(notification);
        notification.channel = db.fetchChannel(notification.notification.listId);
        DetailResult detail = db.fetchDetail(String.valueOf(notification.notification.id));
        // The network check is repeated. When it is still offline, the cached detail is used only
        // if both summary and title are non-null.
        if (notification.isNetworkAvailable() || (detail.summary != null && detail.title != null)) {

          notification.channel.token = detail.token;

          if (detail.link1 != null && !detail.link1.equals("null") && !detail.link1.isEmpty()) {
            notification.menuItems.add(detail.link1);
            linkCount++;
          }

          if (detail.link2 != null && !detail.link2.equals("null") && !detail.link2.isEmpty()) {
            notification.menuItems.add(detail.link2);
            linkCount++;
          }

          if (detail.link3 != null && !detail.link3.equals("null") && !detail.link3.isEmpty()) {
            notification.menuItems.add(detail.link3);
            linkCount++;
          }

          if (detail.link4 != null && !detail.link4.equals("null") && !detail.link4.isEmpty()) {
            notification.menuItems.add(detail.link4);
            linkCount++;
          }

          if (detail.link5 != null && !detail.link5.equals("null") && !detail.link5.isEmpty()) {
            notification.menuItems.add(detail.link5);
            linkCount++;
          }
          // Assigned only after the links are gathered, so a detail rejected above leaves result
          // null.
          result = detail;
        }
      } catch (Exception e) {
        Log.d("[ViperApp]", "Exception in doInBackground: " + e.toString());
      }
    }
    return result;
  }

  @Override
  public final void onPostExecute(DetailResult result) {
    // dismiss() can throw IllegalArgumentException when the activity's window is already detached.
    // Both catch blocks only log, and the finally block clears the field either way.
    try {
      if (notification.progressDialog != null && notification.progressDialog.isShowing()){
        notification.progressDialog.dismiss();
      }
    } catch (IllegalArgumentException ex) {
      Log.d("[ViperApp]", "Exception while dismissing ProgressDialog: " + ex.toString());
    }catch (Exception e){
      Log.d("[ViperApp]", "Exception while dismissing ProgressDialog: " + e.toString());
    }finally {
      //always release object from memory
      notification.progressDialog = null;
    }
    // The alert is shown only when there is no result and the device is still offline. Execution
    // continues, so the offline texts below are filled in as well.
    if (result == null && !notification.isNetworkAvailable()) {
      Log.d("[ViperApp]", "No internet connection");
      AlertDialog alertDialog = new AlertDialog.Builder(notification).create();
      alertDialog.setMessage(notification.getString(R.string.connection_msg_lbl));
      alertDialog.setTitle("VIPER");
      alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new NavigationClickListener(3,this));
      alertDialog.show();
    }


    TextView title = notification.findViewById(R.id.detailTitle);
    TextView desc = notification.findViewById(R.id.detailDesc);
    TextView tags = notification.findViewById(R.id.detailTags);
    WebView view = notification.findViewById(R.id.webView);
    View underLine = notification.findViewById(R.id.underline);

    // A TabHost found by id must have setup() called before tabs are added.
    notification.tabHost = notification.findViewById(android.R.id.tabhost);
    notification.tabHost.setup();
    //tab initialization
    Resources res = notification.getResources();
    // The detail tab is added now. The location tab is built next but added only later, when the
    // coordinates are non-zero.
    notification.secondaryTab = notification.tabHost.newTabSpec("tab1");
    notification.secondaryTab.setContent(R.id.tab1);
    notification.secondaryTab.setIndicator(notification.getString(R.string.detail_title), res.getDrawable(android.R.drawable.ic_btn_speak_now));
    notification.tabHost.addTab(notification.secondaryTab);
    notification.primaryTab = notification.tabHost.newTabSpec("tab2");
    notification.primaryTab.setContent(R.id.tab2);
    notification.primaryTab.setIndicator(notification.getString(R.string.channel_location), res.getDrawable(android.R.drawable.ic_dialog_map));
    notification.tabHost.setCurrentTab(0);


    final String webDocument;
    final ImageView image = notification.findViewById(R.id.detailImage);

    // A detail with id 0 is handled the same as no detail at all.
    if (result == null || result.id == 0) {
      tags.setText(R.string.phone_offline);
      title.setText(R.string.phone_offline);
      desc.setText(R.string.no_detail_msg);
      String mess = notification.getString(R.string.no_connection_msg);
      view.loadData(mess, "text/html; charset=UTF-8", null);
      notification.findViewById(R.id.map).setVisibility(View.GONE);
    } else {
      notification.latitude = result.latitude;
      notification.longitude = result.longitude;
      // Rebuilds the options menu now that latitude and longitude are set.
      notification.invalidateOptionsMenu();

      // For example, tags "sport local news" split into three parts, and subtitle becomes in_lbl +
      // "sport" + comma_lbl + "local". The third tag is dropped. An empty tags string splits to
      // [""], leaving only in_lbl.
      String[] strTags = result.tags.split(" ");
      subtitle = notification.getString(R.string.in_lbl) + strTags[0] + (strTags.length > 1 ? notification.getString(R.string.comma_lbl) + strTags[1] : "");
      title.setText(result.title);
      desc.setText(result.summary);
      tags.setText(subtitle);
      webDocument = result.html;

      final String newUrl;
      final String urlRoot = "src=\"";

      //Extract the URL of an embedded iframe
      int indexOfIframe = webDocument.indexOf("<iframe");
      // When there is no iframe, the fromIndex of -1 searches from the start. The check below
      // still rejects that case because indexOfIframe is -1. For example, `<iframe src="X?a=1">`
      // yields newUrl "X?a=1".
      int indexOfUrlRoot = webDocument.indexOf(urlRoot, indexOfIframe);
      int indexOfEndQuote = webDocument.indexOf("\"", indexOfUrlRoot + urlRoot.length());
      if (indexOfIframe != -1 && indexOfUrlRoot != -1 && indexOfEndQuote != -1) {
        newUrl = webDocument.substring(indexOfUrlRoot + urlRoot.length(), indexOfEndQuote);
      } else {
        newUrl = null;
      }

      if (newUrl != null) {
        //Rebuild the query: os, token, d (dark mode) and id first,
        //then the parameters the URL already had
        Uri url = Uri.parse(newUrl);
        // For a repeated key, getQueryParameter returns only the first value. So for
        // "X?full=1&a=2&a=3" with id 7 the result is "X?os=android&token=…&d=0&id=7&full=1&a=2".
        Uri.Builder builder = url.buildUpon();
        builder.clearQuery();

        builder.appendQueryParameter("os", "android");
        // The Firebase instance token is read synchronously at this point.
        String token = FirebaseInstanceId.getInstance().getToken();
        builder.appendQueryParameter("token", token);

        // Masking uiMode keeps only the night bits, so d is 1 only for UI_MODE_NIGHT_YES and 0 for
        // "no" or "undefined".
        boolean isDarkMode = (notification.getResources().getConfiguration().uiMode
                &
                Configuration.UI_MODE_NIGHT_MASK
        ) == Configuration.UI_MODE_NIGHT_YES;
        builder.appendQueryParameter("d", String.valueOf(isDarkMode ? 1 : 0));
        builder.appendQueryParameter("id", String.valueOf(result.id));

        for (String key : url.getQueryParameterNames()) {
          builder.appendQueryParameter(key, url.getQueryParameter(key));
        }

        String labeledUrl = builder.build().toString();
        // The test runs on the whole rebuilt URL string. When it matches, the image, title and
        // underline are hidden, leaving the web content.
        if (labeledUrl.contains("full=1")) {
          image.setVisibility(View.GONE);
          title.setVisibility(View.GONE);
          underLine.setVisibility(View.GONE);
        }

        view.loadUrl(labeledUrl);
      } else {
        // Without an iframe the stored HTML is rendered directly with no base URL.
        view.loadDataWithBaseURL(null, result.html, "text/html", "UTF-8", null);
      }


      view.setWebViewClient(new UrlOpenWebViewClient(this));
      view.getSettings().setJavaScriptEnabled(true);
      // HTTPS pages in this view may not load HTTP subresources.
      view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      WebView.setWebContentsDebuggingEnabled(true);

      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      // Third-party cookies are accepted for this WebView only.
      cookieManager.setAcceptThirdPartyCookies(view, true);

      // Empty HTML shows the plain description and tags instead of the web view. The iframe case
      // always has non-empty HTML, so the web view is shown.
      if (result.html.isEmpty()) {
        view.setVisibility(View.GONE);
        desc.setVisibility(View.VISIBLE);
        tags.setVisibility(View.VISIBLE);
      } else {
        view.setVisibility(View.VISIBLE);
        desc.setVisibility(View.GONE);
        tags.setVisibility(View.GONE);
      }

      String imageUrl = notification.channel.imageUrl;
      if (imageUrl != null) {
        // imageState is set to 1 only when the channel has an image URL.
        notification.imageState = 1;
        image.setImageURI(Uri.parse(imageUrl));
      } else {
        image.setImageResource(R.drawable.default_channel_image);
      }

      // Coordinates arrive as strings. Both must parse to non-zero for the location tab to be
      // added, so "0" with "12.5" counts as no location.
      if (Double.parseDouble(result.latitude) != 0 && Double.parseDouble(result.longitude) != 0) {
        notification.tabHost.addTab(notification.primaryTab);
        double lat = Double.valueOf(result.latitude);
        double lng = Double.valueOf(result.longitude);
        LatLng coords = new LatLng(lat, lng);
        try {
          // If onMapReady has not delivered the map yet, client is null. The location tab is still
          // added, but no marker is drawn.
          if (notification.client != null) {
            // 1 is GoogleMap.MAP_TYPE_NORMAL.
            notification.client.setMapType(1);
            MarkerOptions locationMarker = new MarkerOptions();
            // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the coordinate. The
            // info window is anchored at the icon's top centre.
            locationMarker.anchorU = 0.5f;
            locationMarker.anchorV = 1.0f;
            locationMarker.visible = true;
            locationMarker.flat = false;
            locationMarker.rotation = 0.0f;
            locationMarker.infoWindowAnchorU = 0.5f;
            locationMarker.infoWindowAnchorV = 0.0f;
            locationMarker.alpha = 1.0f;
            locationMarker.position = coords;
            locationMarker.title = notification.getString(R.string.channel_map_marker);
            locationMarker.collisionBehavior = 0;
            notification.client.addMarker(locationMarker);
            notification.client.moveCamera(CameraUpdateFactory.newLatLng(coords));

          }
        } catch (Exception e) {
          Log.d("[ViperApp]", "Exception in initilizeMap: " + e.toString());
          e.printStackTrace();
        }
      } else {
        View mapview = notification.findViewById(R.id.map);
        if (mapview != null) {
          mapview.setVisibility(View.GONE);
        } else {
          Log.d("[ViperApp]", "Exception: Map view is null");
        }
      }

      // With no accepted links the button keeps its layout visibility and gets no listener or
      // context menu.
      if (linkCount > 0) {
        final Button btn = notification.findViewById(R.id.button);
        btn.setVisibility(View.VISIBLE);
        notification.registerForContextMenu(btn);
        btn.setOnClickListener(new ClickDispatcher(0,this));
      }
    }
    // The title is set in both the offline and the loaded case.
    notification.setTitle(R.string.detail_title);
  }

  @Override
  public final void onPreExecute() {

    super.onPreExecute();

    // This local copy shadows the field with the same value.
    final Notification notification = this.notification;
    //get progress bar dialog initialized
    notification.progressDialog = new ProgressDialog(notification);
    notification.progressDialog.setMessage(notification.getString(R.string.connecting_msg_lbl));
    notification.progressDialog.setIndeterminate(false);
    // The user cannot dismiss the dialog. It is dismissed only in onPostExecute.
    notification.progressDialog.setCancelable(false);


    // Showing is skipped while the activity is finishing. onPostExecute checks isShowing before
    // dismissing.
    if (!notification.isFinishing()) notification.progressDialog.show();

    // The map is requested only when none is cached. getMapAsync calls back later on the main
    // thread, with no ordering guaranteed against onPostExecute.
    if (notification.client == null) {
      FragmentManager fragmentManager = notification.getSupportFragmentManager();

      // A missing fragment is only logged, so client stays null and no marker is drawn.
      if (fragmentManager.findFragmentById(R.id.map) == null) {
        Log.d("[ViperApp]", "Map fragment is null");
      } else {
        SupportMapFragment mapFragment = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map));

        mapFragment.getMapAsync(DetailTask.this);
      }
    }
  }

  // The map fragment hands its map here; onPostExecute draws on notification.client.
  @Override
  public final void onMapReady(GoogleMap map) {
    // Because the map is kept on the activity, a later task finds client set and skips
    // getMapAsync.
    notification.client = map;
  }
}
