// Stand-in for Material's MaterialAutoCompleteTextView (obfuscated p2.t_2), with its list popup l and
// a(view, item), which puts the item's text in the view as updateText does.
package p2;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import popup.ListPopupWindow;

public class t_2 extends AutoCompleteTextView {
    public final ListPopupWindow l;

    public t_2(Context context) {
        super(context);
        this.l = new ListPopupWindow(context);
    }

    public static void a(t_2 view, Object selectedItem) {
        view.setText(view.convertSelectionToString(selectedItem), false);
    }
}
