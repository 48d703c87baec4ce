/*
 * Drives the AddList password screen against the server that AppTestBase starts. Each test builds
 * the screen from an intent carrying a list code and a mode, fills its fields and presses the
 * subscribe button. It then runs the main looper until the background request has produced the
 * dialog or the stored row that it checks.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import data.ChannelDatabase;

@RunWith(RobolectricTestRunner.class)
public class AddListTest extends AppTestBase {

    /**
     * Builds AddList with the extras it reads: "canal" holds the list code and "type" holds the
     * mode. setup() runs create, start and resume, so the views exist when it returns.
     */
    private static AddList open(String code, int mode) {
        Intent intent = new Intent().putExtra("canal", code).putExtra("type", mode);
        return Robolectric.buildActivity(AddList.class, intent).setup().get();
    }

    @Test
    public void aNameAndPasswordSubscribeAfterAnEmptyNameIsRefused() throws Exception {
        AddList screen = open("303", 3);
        Button subscribe = screen.findViewById(R.id.btnADD);
        screen.passwordField.setText("alamos303");
        subscribe.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With only a password typed, the first press must end in a refusal dialog and leave the
        // button clickable so the user can try again.
        assertEquals(screen.getString(2131820639), lastMessage());
        assertTrue(subscribe.isClickable());

        ((EditText) screen.findViewById(R.id.editText)).setText("María");
        subscribe.performClick();
        // The stored row's name becomes non-null only after the server has accepted the
        // subscription and the app has saved the list.
        waitFor(() -> new ChannelDatabase(screen).fetchChannel("303").name != null);
        waitFor(() -> screen.getString(R.string.message_saveList).equals(lastMessage()));
        assertEquals(screen.getString(R.string.message_saveList), lastMessage());
        // The success dialog's negative button is the one that starts MainActivity.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsReported() throws Exception {
        AddList screen = open("202", 2);
        screen.passwordField.setText("mala");
        screen.findViewById(R.id.btnADD).performClick();
        waitFor(() -> screen.getString(R.string.data_wrong).equals(lastMessage()));
        assertEquals(screen.getString(R.string.data_wrong), lastMessage());
    }
}
