/*
 * Covers the Notification detail screen. The first test reaches it through DeployList as a user
 * would. It checks the title, the tags, and the map marker and camera set from the notification's
 * coordinates, then the navigation intent, an answer sent from the context menu and the web view's
 * handling of links. The second test runs with no active network: a detail already in the database
 * is shown, and one that is missing ends the progress dialog with a connection message. The third
 * follows the web page's file input through the camera permission request to a chooser holding a
 * capture intent that writes to a FileProvider uri, and then to the result handed back to the
 * page.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import data.ChannelDatabase;
import model.DetailResult;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestBase {

    @Test
    public void detailShowsItsPlaceOnTheMapAndSendsAnAnswer() throws Exception {
        DeployList deployList = DeployListTest.open(addList("101"));
        ListView rows = deployList.findViewById(R.id.listNotifications);
        shadowOf(rows).performItemClick(0);
        Intent intent = shadowOf(deployList).getNextStartedActivity();

        Notification detail = Robolectric.buildActivity(Notification.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.detailTitle);
        // The title, the map client and its markers are filled by separate background steps, so
        // all three are awaited. client may still be null while the others are already set.
        waitFor(() -> title.getText().length() > 0 && detail.client != null && !detail.client.markers.isEmpty());
        assertEquals("Vacunación en la plaza", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.detailTags)).getText().toString().contains("2024-05-10"));
        // The marker and the camera both sit at the notification's coordinates, compared within
        // 1e-9 because they are doubles.
        assertEquals(-33.45, detail.client.markers.get(0).position.latitude, 1e-9);
        assertEquals(-70.66, detail.client.cameraPosition.longitude, 1e-9);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.go_to_google);
        // The menu item builds a navigation uri from latitude then longitude, separated by a
        // comma.
        assertEquals("google.navigation:q=-33.45,-70.66", shadowOf(detail).getNextStartedActivity().getDataString());

        // A menu item with id 1 selects the first answer option, and the reply dialog echoes that
        // answer's text.
        MenuItem firstAnswer = new RoboMenuItem(1);
        detail.onContextItemSelected(firstAnswer);
        waitFor(() -> "Respuesta registrada: Asistiré".equals(lastMessage()));
        assertEquals("Respuesta registrada: Asistiré", lastMessage());

        // The page loads no plain http parts into a secure page, and a link or map that no app
        // opens leaves the screen as it is.
        WebView page = detail.findViewById(R.id.webView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // checkActivities(true) makes Robolectric throw when no activity matches a started intent.
        // The go_to_google click below therefore checks that the screen copes with no app to open
        // the map.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Returning true means the web view does not try to load a scheme that no app handles.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sinapp:aviso"));
        shadowOf(detail).clickMenuItem(R.id.go_to_google);
    }

    @Test
    public void offlineAStoredDetailShowsAndAMissingOneEndsTheProgressDialog() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network info makes the device count as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Stored with no answer options and a date without a time.
        DetailResult stored = new DetailResult();
        stored.id = 77;
        stored.listId = "101";
        stored.title = "Reunión de vecinos";
        stored.summary = "En la sede social.";
        stored.html = "";
        stored.tags = "2024-05-06";
        stored.latitude = "0";
        stored.longitude = "0";
        // Inserting the notification into the database lets the detail screen be filled without a
        // network.
        new ChannelDatabase(RuntimeEnvironment.getApplication()).insertNotification(stored);

        Notification detail = Robolectric.buildActivity(Notification.class, new Intent().putExtra("notificationDTO", stored)).setup().get();
        TextView title = detail.findViewById(R.id.detailTitle);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Reunión de vecinos", title.getText().toString());
        // A tag holding a date with no time part is shown prefixed with "El".
        assertEquals("El 2024-05-06", ((TextView) detail.findViewById(R.id.detailTags)).getText().toString());

        DetailResult missing = new DetailResult();
        missing.id = 78;
        missing.listId = "101";
        // Id 78 was never stored and there is no network, so this screen has nothing to load.
        Notification offline = Robolectric.buildActivity(Notification.class, new Intent().putExtra("notificationDTO", missing)).setup().get();
        waitFor(() -> offline.getString(R.string.connection_msg_lbl).equals(lastMessage()));
        assertEquals(offline.getString(R.string.connection_msg_lbl), lastMessage());
        // Every dialog shown so far is checked, so that no progress dialog is left showing after
        // the message.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void theWebPagesFileInputAsksForTheCameraThenGetsThePhoto() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers an activity for the image capture action, so the package manager resolves one
        // and the chooser can include a camera intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        // An empty DetailResult is enough here because only the web view's clients are exercised.
        Notification detail = Robolectric.buildActivity(Notification.class, new Intent().putExtra("notificationDTO", new DetailResult())).setup().get();
        WebView page = detail.findViewById(R.id.webView);
        Uri[][] chosen = new Uri[1][];
        // The callback keeps the uris the page receives, and null is passed for the file chooser
        // params.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        // Without the camera permission, the screen asks for it before opening any chooser.
        assertEquals(Manifest.permission.CAMERA, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Reporting the permission as granted makes the screen go on to start the chooser.
        detail.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The capture intent is the first of the chooser's initial intents, and its output uri is
        // under the "output" extra.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra("output");
        assertEquals("com.tortavo.viper.provider", output.getAuthority());
        assertTrue(output.getPath().startsWith("/pictures/JPEG_"));

        // With a null result intent, the page receives the photo file the screen prepared, as a
        // file scheme uri.
        detail.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("file", chosen[0][0].getScheme());
        // A result with no file request pending, as after the screen is recreated, is dropped.
        detail.onActivityResult(1, Activity.RESULT_OK, null);
    }
}
