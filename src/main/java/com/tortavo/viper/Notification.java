/*
 * Shows one notification's detail. onCreate resolves a DetailResult either from a serialized
 * "notificationDTO" extra or, for push launches, by building one from the "id_lista" and
 * "idNotificacion" string extras; it then starts a DetailTask and wires the previous/next buttons
 * and a WebView. openImageChooser offers a camera-or-gallery chooser, and onActivityResult hands
 * the chosen URI to filePathCallback once, using cameraImagePath when the camera wrote the file.
 * menuItems backs a context menu whose ids are 1-based list positions, and choosing one sends a
 * NotificationResponseTask with that id. The latitude and longitude strings, defaulting to "0",
 * gate the map navigation menu items.
 */
package com.tortavo.viper;

import util.DialogHelper;
import util.RequestParamsBuilder;

import app.banner.NotificationResponseTask;
import app.netinfo.ApiClient;
import app.netinfo.PackageInspector;
import app.viper.ui.DetailTask;
import app.viper.ui.FileChooserClient;
import app.viper.ui.NotificationNavigationListener;

import model.ChannelDto;
import model.DetailResult;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.firebase.iid.FirebaseInstanceId;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Actividad de notificacion
 */
public class Notification extends AppCompatActivity {

    /**
     * Raw list read as Strings. Entry i supplies the text for context item id i+1, and entries
     * equal to "null" get no item.
     */
    public ArrayList menuItems;
    public int imageState;
    public final DialogHelper dialogHelper = new DialogHelper(14);
    /**
     * Stored as strings and parsed with Double.parseDouble by the menu code. "0" means no
     * location, and a non-numeric value would throw NumberFormatException there.
     */
    public String longitude = "0";
    public String latitude = "0";
    /**
     * Sent back as "channelDTO" whenever back navigation opens DeployList.
     */
    public ChannelDto channel = new ChannelDto(0);
    public GoogleMap client;
    public DetailResult notification;
    /**
     * 0 sends back-presses to DeployList, and any other value sends them to MainActivity.
     */
    public int pageMode = 0;
    public TextView titleView;
    public Toolbar toolbar;
    public ImageView previousButton;
    public ImageView nextButton;
    public TabHost tabHost;
    public TabHost.TabSpec primaryTab;
    public TabHost.TabSpec secondaryTab;
    public ProgressDialog progressDialog;
    public PackageInspector networkChecker;
    /**
     * Read and then cleared in onActivityResult, so each stored callback receives at most one
     * value.
     */
    public ValueCallback filePathCallback;
    /**
     * Holds the raw absolute path after createImageFile, and the "file:"-prefixed form after
     * openImageChooser.
     */
    public String cameraImagePath;

    /**
     * Name is "JPEG_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile appends random digits
     * and ".jpg". If getExternalFilesDir returns null, createTempFile falls back to the default
     * temp directory.
     */
    public final File createImageFile() throws IOException {
        String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + imageTimeStamp + "_";
        File storageDir =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Records the path before openImageChooser overwrites it with the prefixed form.
        cameraImagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * A network that is still connecting counts as available. No active network gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a chooser whose main intent picks an openable image, with the camera capture offered
     * as an extra initial choice when a temp file could be made.
     */
    public final void openImageChooser() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if(takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = this.createImageFile();
                // "PhotoPath" carries the unprefixed absolute path.
                takePictureIntent.putExtra("PhotoPath", this.cameraImagePath);
            } catch (IOException ex) {
                Log.e("[ViperApp]", "Unable to create Image File", ex);
            }

            if(imageFile != null) {
                // The prefix makes Uri.parse in onActivityResult yield a file-scheme URI.
                this.cameraImagePath = "file:" + imageFile.getAbsolutePath();
                // The content URI the FileProvider gives for the file under its configured root.
                Uri photoUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", imageFile);
                // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full image
                // to this content URI.
                takePictureIntent.putExtra("output", photoUri);
            } else {
                // Dropping the camera intent leaves only the gallery picker in the chooser.
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent("android.intent.action.GET_CONTENT");
        contentSelectionIntent.addCategory("android.intent.category.OPENABLE");
        contentSelectionIntent.setType("image/*");

        // An empty array leaves the chooser with no extra initial intents.
        Intent[] intentArray = takePictureIntent != null?new Intent[]{takePictureIntent}:new Intent[0];

        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentSelectionIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);

        // Request code 1 is the one onActivityResult matches.
        this.startActivityForResult(chooserIntent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 1) {
            Uri[] result = null;
            // A null intent means the camera wrote to the output URI, so the
            // saved path is used. Otherwise the picked content's data string is used.
            if(resultCode == RESULT_OK) {
                if(intent == null) {
                    if(this.cameraImagePath != null) {
                        result = new Uri[]{Uri.parse(this.cameraImagePath)};
                    }
                } else if(intent.getDataString() != null) {
                    String dataString = intent.getDataString();
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }

            // The callback receives null on cancel or when there is no data. It is cleared
            // afterwards, so one callback serves exactly one result; with none pending (the
            // screen was recreated meanwhile) the result is dropped.
            if(this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(result);
            }
            this.filePathCallback = null;
        }

    }

    /**
     * pageMode 0 returns to DeployList for the current channel, and any other mode returns to
     * MainActivity. CLEAR_TOP reuses an existing instance below in the stack.
     */
    @Override
    public final void onBackPressed() {
        if(this.pageMode == 0) {
            Intent i = new Intent(this, DeployList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("channelDTO", this.channel);
            this.startActivity(i);
        } else {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(i);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The id maps back to its list position, e.g. id 3 shows menuItems.get(2).
        Toast.makeText(this, (CharSequence) this.menuItems.get(id - 1), Toast.LENGTH_SHORT).show();
        NotificationResponseTask responseTask = new NotificationResponseTask();
        responseTask.httpClient = new ApiClient();
        responseTask.dialogHelper = new DialogHelper(14);
        responseTask.paramsBuilder = new RequestParamsBuilder(15);
        // The token may be null if one has not been generated yet.
        responseTask.pushToken = FirebaseInstanceId.getInstance().getToken();
        responseTask.notificationRequest = this.notification;
        // The menu id chosen by the user is sent as the response code.
        responseTask.responseCode = id;
        responseTask.context = this;
        responseTask.execute(new String[0]);
        // Returning false lets normal menu processing continue after this handler.
        return false;
    }

    /**
     * The notification must be fully resolved before DetailTask starts, since the task receives
     * this activity with it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification);
        this.networkChecker = new PackageInspector(this.getApplicationContext());
        this.toolbar = this.findViewById(R.id.toolbar);
        this.titleView = this.findViewById(R.id.toolBarTitle);
        this.previousButton = this.findViewById(R.id.previousButton);
        this.nextButton = this.findViewById(R.id.nextButton);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.titleView.setText(this.getString(R.string.bc_alertas_text));
        Intent intent = this.getIntent();
        Bundle b = this.getIntent().getExtras();
        String t = this.getIntent().getStringExtra("");
        Log.d("[ViperApp]", "Intent: " + intent);
        Log.d("[ViperApp]", "Intent extras: " + t);
        Log.d("[ViperApp]", "Before empty check: " + b.toString());
        // No serialized object means a push launch carrying only string ids.
        if(this.getIntent().getSerializableExtra("notificationDTO") == null) {
            b = this.getIntent().getExtras();
            Log.d("[ViperApp]", "No notificationDTO, extras: " + b.toString());
            String listId = b.getString("id_lista");
            String id = b.getString("idNotificacion");
            this.notification = new DetailResult(0);
            this.notification.listId = listId;
            // parseInt throws if "idNotificacion" is missing or non-numeric.
            this.notification.id = Integer.parseInt(id);
            // Storing the object back in the launching intent means later getIntent reads find
            // "notificationDTO". The "si" marker makes the push branch below run.
            this.getIntent().putExtra("notificationDTO", this.notification);
            this.getIntent().putExtra("notificacion_push", "si");
            this.notification = (DetailResult) this.getIntent().getSerializableExtra("notificationDTO");
        } else {
            Log.d("[ViperApp]", "notificationDTO found in intent extras: " + this.getIntent().getSerializableExtra("notificationDTO").toString());
            this.notification = (DetailResult) this.getIntent().getSerializableExtra("notificationDTO");
        }

        b = this.getIntent().getExtras();
        String listId1 = b.getString("id_lista");
        String id1 = b.getString("idNotificacion");
        // An id of 0 counts as unset and is filled from the string extras when they are present.
        if(this.notification.id == 0 && id1 != null) {
            Log.d("[ViperApp]", "notificationDTO id is null, setting id and list");
            this.notification.listId = listId1;
            this.notification.id = Integer.parseInt(id1);
        }
        Log.d("[ViperApp]", "Notification ID: " + this.notification.id + ", List: " + this.notification.listId);
        // Runs only for launches marked "si", handing the list and notification ids to the loader
        // before the detail task starts.
        if(intent.hasExtra("notificacion_push") && intent.getStringExtra("notificacion_push").equals("si")) {
            LoadFix loadFix = new LoadFix();
            loadFix.activity = this;
            loadFix.listId = this.notification.listId;
            loadFix.notificationId = String.valueOf(this.notification.id);
            loadFix.load();
        }

        new DetailTask(this).execute();
        // Both buttons use one listener class, told apart by the 0 and 1 argument.
        this.previousButton.setOnClickListener(new NotificationNavigationListener(this, 0));
        this.nextButton.setOnClickListener(new NotificationNavigationListener(this, 1));
        WebView webView = this.findViewById(R.id.webView);
        // JavaScript plus file and content access are enabled, and FileChooserClient receives this
        // activity for file-chooser requests.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FileChooserClient(this));
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.contextmenu_title);
        menu.setHeaderIcon(R.drawable.icon_message);
        int x = 1;

        for (Object menuItem1 : this.menuItems) {
            String menuItem = (String) menuItem1;
            // Skipped entries still advance x, so ids stay aligned: ["A","null","C"] yields ids 1
            // and 3, and choosing 3 reads "C".
            if (!menuItem.equals("null")) {
                menu.add(0, x, 0, menuItem);
            }

            ++x;
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_notification, menu);
        // Item 0 is hidden only when both coordinates are exactly zero, and the same test below
        // hides item 1.
        if (Double.parseDouble(this.latitude) == 0.0D && Double.parseDouble(this.longitude) == 0.0D) {
            menu.getItem(0).setVisible(false);
        }

        if (Double.parseDouble(this.latitude) == 0.0D && Double.parseDouble(this.longitude) == 0.0D) {
            menu.getItem(1).setVisible(false);
        }

        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling back here and returning true means back always opens
        // DeployList, whatever pageMode is.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, DeployList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("channelDTO", this.channel);
            this.startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.go_to_google:
                // Does nothing when either coordinate is exactly zero.
                if(Double.parseDouble(this.longitude) == 0.0D || Double.parseDouble(this.latitude) == 0.0D) {
                    return true;
                }

                Double lat = Double.parseDouble(this.latitude);
                Double lon = Double.parseDouble(this.longitude);
                // Joins the parsed doubles, e.g. "-33.4,-70.6", into the navigation query.
                String uri = lat + "," + lon;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + uri));
                // Restricting the intent to the Maps package means that without that app,
                // ActivityNotFoundException is caught and only logged.
                intent.setPackage("com.google.android.apps.maps");
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.d("[ViperApp]", "Google Maps is not installed");
                }
                return true;
            case R.id.go_to_waze:
                if(Double.parseDouble(this.longitude) == 0.0D || Double.parseDouble(this.latitude) == 0.0D) {
                    return true;
                }

                Double wazeLat = Double.parseDouble(this.latitude);
                Double wazeLon = Double.parseDouble(this.longitude);

                try {
                    String wazeUri = "waze://?ll=" + wazeLat + "," + wazeLon + "&navigate=yes";
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(wazeUri)));
                } catch (ActivityNotFoundException ex) {
                    // Without an app handling the waze: link, the store page for that app is
                    // opened instead.
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.waze")));
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is handled here, and the chooser is reopened only when the first permission was
        // granted.
        if(requestCode == 2) {
            // The chooser is retried only for request code 2
            // when the permission was granted.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.openImageChooser();
            }
        }
    }
}
