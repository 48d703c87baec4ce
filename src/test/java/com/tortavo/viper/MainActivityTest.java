/*
 * Covers app start and the main screen. The splash screen hands over to MainActivity, which stores
 * a device id in default shared preferences under "idDispositivo", creates notification channels
 * and warns when no list is stored. With a list stored, it refreshes the list's details from the
 * server before showing them, and a tapped row opens DeployList with that list.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.ChannelDatabase;
import model.ChannelDto;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void splashOpensMainWhichGetsADeviceIdAndShowsNoListsAlert() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.getString(R.string.disabled_list).equals(lastMessage()));
        // "0" is the default returned when no id is stored, so any other value means the app saved
        // one.
        String deviceId = PreferenceManager.getDefaultSharedPreferences(main).getString("idDispositivo", "0");
        assertNotEquals("0", deviceId);
        assertEquals(main.getString(R.string.disabled_list), lastMessage());
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        assertTrue(manager.getNotificationChannels().size() > 150);
    }

    @Test
    public void storedListsAreRefreshedFromTheServerAndOpenTheirNotifications() throws Exception {
        // The device id is stored beforehand, and commit writes it synchronously, before the
        // activity reads preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("idDispositivo", "5000").commit();
        addList("101");
        // Only the id stays stored: the name and the banner come back with the refresh.
        ChannelDto stored = new ChannelDto();
        stored.setId("101");
        // saveChannel replaces the row that addList stored, so the title and image url checked
        // below have to come from the server's reply.
        new ChannelDatabase(RuntimeEnvironment.getApplication()).saveChannel(stored);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listViewId);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        TextView title = list.getChildAt(0).findViewById(R.id.ViewListTitle);
        assertEquals("Avisos Municipales", title.getText().toString());
        // The refreshed image url is expected to end in the list code followed by ".png".
        assertTrue(new ChannelDatabase(main).fetchChannel("101").imageUrl.endsWith("101.png"));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DeployList.class.getName(), open.getComponent().getClassName());
        assertEquals("101", ((ChannelDto) open.getSerializableExtra("channelDTO")).id);
    }
}
