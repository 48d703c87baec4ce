package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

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
        waitFor(() -> title.getText().length() > 0 && detail.client != null && !detail.client.markers.isEmpty());
        assertEquals("Vacunación en la plaza", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.detailTags)).getText().toString().contains("2024-05-10"));
        assertEquals(-33.45, detail.client.markers.get(0).position.latitude, 1e-9);
        assertEquals(-70.66, detail.client.cameraPosition.longitude, 1e-9);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.go_to_google);
        assertEquals("google.navigation:q=-33.45,-70.66", shadowOf(detail).getNextStartedActivity().getDataString());

        MenuItem firstAnswer = new RoboMenuItem(1);
        detail.onContextItemSelected(firstAnswer);
        waitFor(() -> "Respuesta registrada: Asistiré".equals(lastMessage()));
        assertEquals("Respuesta registrada: Asistiré", lastMessage());
    }

    @Test
    public void theWebPagesFileInputAsksForTheCameraThenGetsThePhoto() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        Notification detail = Robolectric.buildActivity(Notification.class, new Intent().putExtra("notificationDTO", new DetailResult())).setup().get();
        WebView page = detail.findViewById(R.id.webView);
        Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra("output");
        assertEquals("com.tortavo.viper.provider", output.getAuthority());
        assertTrue(output.getPath().startsWith("/pictures/JPEG_"));

        detail.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("file", chosen[0][0].getScheme());
    }
}
