package com.tortavo.viper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): the stand-in server, then the app under Robolectric from its
 * launcher screen, printing what the main screen shows; then, as a user would, it adds the lists
 * whose codes -Dlists names (default 101) through the menu and prints the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + server.url());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Splash screen shown; waiting for it to pass");
        waitFor(splash::isFinishing);
        MainActivity main = show(shadowOf(splash).getNextStartedActivity());
        for (String code : System.getProperty("lists", "101").split(",")) {
            shadowOf(main).clickMenuItem(R.id.action_newchannel);
            ChannelType channelType = Robolectric.buildActivity(ChannelType.class, shadowOf(main).getNextStartedActivity()).setup().get();
            EditText field = channelType.findViewById(R.id.channelCode);
            field.setText(code);
            System.out.println("New list: typed " + code + " and Done");
            ShadowAlertDialog.reset();
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            waitFor(() -> channelType.btnAccess.isEnabled());
            if (lastMessage() != null) {
                System.out.println("Dialog: " + lastMessage());
                press(AlertDialog.BUTTON_NEGATIVE);
            }
            main = show(shadowOf(channelType).getNextStartedActivity());
        }
    }

    private static MainActivity show(Intent intent) throws InterruptedException {
        ShadowAlertDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = main.findViewById(R.id.listViewId);
        waitFor(() -> list.getAdapter() != null || main.getString(R.string.disabled_list).equals(lastMessage()));
        System.out.println("Main screen (" + main.getSupportActionBar().getTitle() + "):");
        if (list.getAdapter() == null) {
            System.out.println("  alert: " + lastMessage());
        } else {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView id = list.getChildAt(i).findViewById(R.id.ViewListId);
                TextView title = list.getChildAt(i).findViewById(R.id.ViewListTitle);
                System.out.println("  [" + id.getText() + "] " + title.getText());
            }
        }
        return main;
    }
}
