// Stand-in for AppCompat's AppCompatSpinner.DropdownPopup (obfuscated l.N_2): the spinner N whose
// items it lists and the adapter K it shows them from.
package l;

import android.widget.ListAdapter;
import android.widget.Spinner;

public final class N_2 extends E0_2 {
    public final Spinner N;
    public final ListAdapter K;

    public N_2(Spinner spinner, ListAdapter adapter) {
        super(spinner.getContext());
        this.N = spinner;
        this.K = adapter;
    }
}
