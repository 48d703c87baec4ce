// Stand-in for Material's MaterialAutoCompleteTextView, with its list popup modalListPopup and
// updateText(view, item), which puts the item's text in the view.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import popup.ListPopupWindow;

public class MaterialAutoCompleteTextView extends AutoCompleteTextView {
    public final ListPopupWindow modalListPopup;

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
        this.modalListPopup = new ListPopupWindow(context);
    }

    public static void updateText(MaterialAutoCompleteTextView view, Object selectedItem) {
        view.setText(view.convertSelectionToString(selectedItem), false);
    }
}
