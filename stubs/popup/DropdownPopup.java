// Stand-in for AppCompat's AppCompatSpinner.DropdownPopup: the spinner whose items it lists and the
// adapter mAdapter it shows them from.
package popup;

import android.widget.ListAdapter;
import android.widget.Spinner;

public final class DropdownPopup extends ListPopupWindow {
    public final Spinner spinner;
    public final ListAdapter mAdapter;

    public DropdownPopup(Spinner spinner, ListAdapter adapter) {
        super(spinner.getContext());
        this.spinner = spinner;
        this.mAdapter = adapter;
    }
}
