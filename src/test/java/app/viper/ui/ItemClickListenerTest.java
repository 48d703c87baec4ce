/*
 * Checks ItemClickListener against two targets chosen by its first argument. Type 2 with a
 * DropdownPopup selects the clicked position in its Spinner. Type 3 with a
 * MaterialAutoCompleteTextView puts the clicked item's text in the view, then calls the view's own
 * item click listener, giving the popup's list as the parent.
 */
package app.viper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import popup.DropdownPopup;

@RunWith(RobolectricTestRunner.class)
public class ItemClickListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Three entries, so positions 0 to 2 are valid.
     */
    private final ArrayAdapter<String> adapter =
            new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"zero", "one", "two"});

    @Test
    public void spinnerPopupSelectsTheClickedPosition() {
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);
        // Position 2 selects the third entry, two.
        new ItemClickListener(2, new DropdownPopup(spinner, adapter)).onItemClick(null, null, 2, 2);
        assertEquals(2, spinner.getSelectedItemPosition());
    }

    @Test
    public void autoCompleteClickFillsTheTextAndTellsTheListener() {
        MaterialAutoCompleteTextView view = new MaterialAutoCompleteTextView(context);
        view.setAdapter(adapter);
        List<Object> clicks = new ArrayList<>();
        view.setOnItemClickListener((parent, row, position, id) -> {
            clicks.add(parent);
            clicks.add(position);
        });
        // Position 1 is the entry one, which becomes the view's text.
        new ItemClickListener(3, view).onItemClick(null, view, 1, 1);
        assertEquals("one", view.getText().toString());
        assertSame(view.modalListPopup.mDropDownList, clicks.get(0));
        assertEquals(1, clicks.get(1));

        // No row: the popup's selection stands in, none while it is not showing.
        clicks.clear();
        new ItemClickListener(3, view).onItemClick(null, null, -1, 0);
        // The listener is still called, with -1 passed on as the position.
        assertEquals(-1, clicks.get(1));
    }
}
