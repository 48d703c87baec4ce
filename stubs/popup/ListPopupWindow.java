// Stand-in for AppCompat's ListPopupWindow, with its popup mPopup, its drop-down list mDropDownList
// and dismiss(), which ItemClickListener uses.
package popup;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupWindow {
    public final PopupWindow mPopup;
    public final ListView mDropDownList;

    public ListPopupWindow(Context context) {
        this.mPopup = new PopupWindow(context);
        this.mDropDownList = new ListView(context);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
