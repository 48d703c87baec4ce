/*
 * Silences a stored list for a week from the Silence screen. After the confirmation dialog, the
 * app must return to DeployList, which now shows the muted label.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ChannelDto;

@RunWith(RobolectricTestRunner.class)
public class SilenceTest extends AppTestBase {

    @Test
    public void aWeekOfSilenceIsSentAndTheListShowsSilenced() throws Exception {
        ChannelDto list = addList("101");
        Silence screen = Robolectric.buildActivity(Silence.class, new Intent().putExtra("channelDTO", list)).setup().get();
        screen.findViewById(R.id.muteWeek).performClick();
        // The request runs in the background, so the confirmation dialog is awaited by comparing
        // its message with a string resource.
        waitFor(() -> screen.getString(2131820807).equals(lastMessage()));
        assertEquals(screen.getString(2131820807), lastMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeployList.class.getName(), back.getComponent().getClassName());

        // DeployList is opened with the ChannelDto that the intent carries back from Silence.
        DeployList deployList = DeployListTest.open((ChannelDto) back.getSerializableExtra("channelDTO"));
        assertEquals(View.VISIBLE, deployList.findViewById(R.id.mutedLabel).getVisibility());
    }
}
