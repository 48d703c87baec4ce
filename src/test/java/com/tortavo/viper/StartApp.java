/*
 * Runs the app end to end inside one JUnit test and prints each screen's outcome to standard
 * output, with few assertions. start drives the splash, main and add-list screens in turn. answer
 * dismisses whatever the last screen showed and collects the next intent. show builds MainActivity
 * from that intent and prints its lists or its alert. Dialogs and toasts are reset before each
 * step, so the latest ones read belong to the step just taken.
 */
package com.tortavo.viper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the stand-in server, then the app under Robolectric from its
 * launcher screen, printing what the main screen shows; then, as a user would, it adds the lists
 * that -Dlists names (default 101; code, code:password or code:name:password) through the menu,
 * answering the password screen where the app opens it, and prints the main screen that it opens.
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
        // Items are comma separated, so -Dlists=101,202:pw adds two lists. With no property set,
        // only 101 is added.
        for (String item : System.getProperty("lists", "101").split(",")) {
            // code, code:password or code:name:password
            String[] given = item.split(":");
            shadowOf(main).clickMenuItem(R.id.action_newchannel);
            // The menu click queued ChannelType's intent on the main screen, and that intent is
            // taken here to build it.
            ChannelType channelType = Robolectric.buildActivity(ChannelType.class, shadowOf(main).getNextStartedActivity()).setup().get();
            EditText field = channelType.findViewById(R.id.channelCode);
            field.setText(given[0]);
            System.out.println("New list: typed " + given[0] + " and Done");
            // Resetting first means the dialog or toast that answer reads comes from this submit,
            // not from an earlier list.
            ShadowAlertDialog.reset();
            ShadowToast.reset();
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            waitFor(() -> channelType.btnAccess.isEnabled());
            Intent next = answer(channelType);
            // Only a list that needs a password leads to AddList. Any other outcome is handed
            // straight to show, which asserts it opens MainActivity.
            if (next.getComponent().getClassName().equals(AddList.class.getName())) {
                AddList addList = Robolectric.buildActivity(AddList.class, next).setup().get();
                EditText name = addList.findViewById(R.id.editText);
                boolean asksName = name.getVisibility() == View.VISIBLE;
                // A code given alone leaves the password screen unanswered and only prints what
                // its fields ask. answer then finds nothing started and leaves through the back
                // arrow.
                if (given.length == 1) {
                    System.out.println("Password screen asks: " + (asksName ? name.getHint() + ", " : "") + addList.passwordField.getHint());
                } else {
                    Button button = addList.findViewById(R.id.btnADD);
                    // The password is always the last part, so "202:pw" and "303:club:pw" both
                    // yield "pw".
                    String typed = given[given.length - 1];
                    // A name is typed only when the item has three parts and the screen shows the
                    // name field. With code:password, only the password is typed.
                    if (asksName && given.length > 2) {
                        name.setText(given[1]);
                        typed = given[1] + ", " + typed;
                    }
                    addList.passwordField.setText(given[given.length - 1]);
                    System.out.println("Password screen: typed " + typed + " and pressed " + button.getText());
                    ShadowAlertDialog.reset();
                    button.performClick();
                    // The button is clickable again once the request has ended, as AddListTest
                    // checks after a refusal.
                    waitFor(button::isClickable);
                }
                next = answer(addList);
            }
            main = show(next);
        }
    }

    /**
     * Prints the dialog or notice that the screen gave and presses the dialog's OK; where that
     * leaves the user on the screen, presses its back arrow. Returns the intent that the app
     * started next.
     */
    private static Intent answer(Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + lastMessage());
            // If the dialog has no visible positive button, its negative button is pressed
            // instead.
            press(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE
                    ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        } else if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Notice: " + ShadowToast.getTextOfLatestToast());
        }
        // peek leaves the intent queued, so the getNextStartedActivity below still returns it.
        if (shadowOf(screen).peekNextStartedActivity() == null) {
            System.out.println("Back arrow");
            screen.findViewById(R.id.iv_back).performClick();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private static MainActivity show(Intent intent) throws InterruptedException {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ShadowAlertDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Its notification permission request is left unanswered.
        shadowOf(main).clearNextStartedActivities();
        ListView list = main.findViewById(R.id.listViewId);
        // The screen ends either with an adapter on its list or with the no-lists alert, so either
        // one ends the wait.
        waitFor(() -> list.getAdapter() != null || main.getString(R.string.disabled_list).equals(lastMessage()));
        System.out.println("Main screen (" + main.getSupportActionBar().getTitle() + "):");
        if (list.getAdapter() == null) {
            System.out.println("  alert: " + lastMessage());
        } else {
            // populateItems makes the rows exist as children, so each row's id and title can be
            // read below.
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
