/*
 * Checks ClickDispatcher, whose first constructor argument picks what a click does to the second.
 * Type 1 swaps a MaterialCalendar's selector between 1 and 2. Type 2 makes an AlertController send
 * a message through its handler. Type 4 collapses a Toolbar's expanded action view. Views are
 * built under Robolectric in an AppCompat-themed context.
 */
package app.viper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.datepicker.MaterialCalendar;
import dialogs.AlertController;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {
    /**
     * Wrapped in Theme.AppCompat so the AppCompat Toolbar can resolve its theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat);

    @Test
    public void calendarClickSwapsTheSelector() {
        MaterialCalendar calendar = new MaterialCalendar();
        calendar.calendarSelector = 2;
        ClickDispatcher dispatcher = new ClickDispatcher(1, calendar);
        // Worked: the selector starts at 2, the first click gives 1, and the second gives 2 again.
        // The clicked view is not read here, so null is passed.
        dispatcher.onClick(null);
        assertEquals(1, calendar.calendarSelector);
        dispatcher.onClick(null);
        assertEquals(2, calendar.calendarSelector);
    }

    @Test
    public void dialogButtonSendsTheDismissMessage() {
        List<Message> messages = new ArrayList<>();
        // Message.obtain copies each message, because the handled one is recycled once the
        // callback returns.
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
        Dialog dialog = new Dialog(context);
        new ClickDispatcher(2, new AlertController(dialog, null, handler)).onClick(null);
        // The message is only queued, and idling the main looper delivers it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        // Exactly one message, with what equal to 1 and the AlertController's dialog as obj.
        assertEquals(1, messages.get(0).what);
        assertSame(dialog, messages.get(0).obj);
    }

    @Test
    public void toolbarClickCollapsesTheExpandedActionView() {
        Toolbar toolbar = new Toolbar(context);
        MenuItem item = toolbar.getMenu().add("search").setActionView(new View(context));
        // COLLAPSE_ACTION_VIEW makes the action view collapsible; without it, expandActionView
        // would leave the item collapsed.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.expandActionView();
        assertTrue(item.isActionViewExpanded());
        // Here the toolbar itself is passed as the clicked view.
        new ClickDispatcher(4, toolbar).onClick(toolbar);
        assertFalse(item.isActionViewExpanded());
    }
}
