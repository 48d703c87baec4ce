/*
 * Covers DeployList, the screen that lists a stored list's notifications. It is opened with a
 * ChannelDto under "channelDTO" and fills its ListView once the background load has set an
 * adapter. It opens Notification for a tapped row, keeps stored rows when offline and deletes the
 * list from its menu.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import data.ChannelDatabase;
import model.ChannelDto;
import model.DetailResult;

@RunWith(RobolectricTestRunner.class)
public class DeployListTest extends AppTestBase {

    /**
     * Waits for the adapter, which the load sets from the background. populateItems then makes the
     * ListView create its row views, so getChildAt returns them. NotificationTest and SilenceTest
     * reuse this helper.
     */
    static DeployList open(ChannelDto list) throws InterruptedException {
        DeployList screen = Robolectric.buildActivity(DeployList.class, new Intent().putExtra("channelDTO", list)).setup().get();
        ListView rows = screen.findViewById(R.id.listNotifications);
        waitFor(() -> rows.getAdapter() != null);
        shadowOf(rows).populateItems();
        return screen;
    }

    @Test
    public void showsTheListsNotificationsAndOpensOne() throws Exception {
        DeployList screen = open(addList("101"));
        ListView rows = screen.findViewById(R.id.listNotifications);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Vacunación en la plaza", ((TextView) rows.getChildAt(0).findViewById(R.id.ViewNotificationName)).getText().toString());
        // The muted label stays hidden for a list that was never silenced.
        assertEquals(View.GONE, screen.findViewById(R.id.mutedLabel).getVisibility());

        shadowOf(rows).performItemClick(0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Notification.class.getName(), detail.getComponent().getClassName());
        DetailResult chosen = (DetailResult) detail.getSerializableExtra("notificationDTO");
        assertEquals("101", chosen.listId);
        // The first row carries the id of the first notification the database returns, so rows
        // appear in the database's order.
        assertEquals(new ChannelDatabase(screen).getNotifications("101").get(0).id, chosen.id);
    }

    @Test
    public void theStoredNotificationsStayWhenTheServerCannotBeReached() throws Exception {
        ChannelDto list = addList("101");
        // This first opening fetches and stores the two notifications while the server is up. The
        // second opening, after stop, must show the same two from the database.
        open(list);
        server.stop();
        ListView rows = open(list).findViewById(R.id.listNotifications);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void deletingTheListRemovesItAndReturnsToMain() throws Exception {
        DeployList screen = open(addList("101"));
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        // Deletion goes through a confirm dialog and a background request, and the screen
        // finishing marks the end of both. fetchChannel then returns an object whose id is null,
        // not null itself.
        waitFor(() -> screen.isFinishing());
        assertNull(new ChannelDatabase(screen).fetchChannel("101").id);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
