/*
 * Covers ChannelType, where a list code is typed and submitted. An open list is stored at once, a
 * list with a password hands over to AddList, and a list already stored gets a toast. An unknown
 * code gets the generic error, and an unreachable server leads to the main screen. btnAccess is
 * disabled while the request runs, so most checks first wait for it to be enabled again.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import data.ChannelDatabase;

@RunWith(RobolectricTestRunner.class)
public class ChannelTypeTest extends AppTestBase {

    @Test
    public void anOpenListIsStoredAndAPasswordListOpensAddList() throws Exception {
        ChannelType screen = Robolectric.buildActivity(ChannelType.class).setup().get();
        EditText code = screen.findViewById(R.id.channelCode);
        code.setText("101");
        // Pressing Done on the keyboard submits just as the button does, and the button is
        // disabled at once, before any reply arrives.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(screen.btnAccess.isEnabled());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Avisos Municipales", new ChannelDatabase(screen).fetchChannel("101").name);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        code.setText("202");
        screen.btnAccess.performClick();
        // Code 202 answers with a password list, so there is no dialog to wait for. The re-enabled
        // button marks the end of the request instead.
        waitFor(() -> screen.btnAccess.isEnabled());
        Intent addList = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddList.class.getName(), addList.getComponent().getClassName());
        // The intent carries the code under "canal" and the mode under "type", the same extras the
        // AddListTest helper puts in.
        assertEquals("202", addList.getStringExtra("canal"));
        assertEquals(2, addList.getIntExtra("type", 0));
    }

    @Test
    public void aListAlreadyAddedShowsAToastAndAnUnknownOneTheGenericError() throws Exception {
        // Stores 101 first through the same screen, so the second submit below finds it already
        // present.
        addList("101");
        ChannelType screen = Robolectric.buildActivity(ChannelType.class).setup().get();
        ((EditText) screen.findViewById(R.id.channelCode)).setText("101");
        screen.submit();
        waitFor(() -> screen.btnAccess.isEnabled());
        assertEquals("Canal ya existe", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.channelCode)).setText("999");
        screen.submit();
        waitFor(() -> screen.btnAccess.isEnabled());
        assertEquals(screen.getString(R.string.generic_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anUnreachableServerIsNotAnsweredWithTheReplyBefore() throws Exception {
        addList("101");
        // Stopping the server after 101 was added means the request for 202 gets no reply. The
        // test checks that the earlier reply for 101 is not reused in its place.
        server.stop();
        ChannelType screen = Robolectric.buildActivity(ChannelType.class).setup().get();
        ((EditText) screen.findViewById(R.id.channelCode)).setText("202");
        screen.submit();
        waitFor(() -> screen.btnAccess.isEnabled());
        // No reply counts as an empty one, which opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
