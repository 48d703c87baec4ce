// Stand-in for AppCompat's ListPopupWindow (obfuscated l.E0_2), with its popup G, its drop-down
// list j and dismiss(), which ItemClickListener uses.
package l;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

public class E0_2 {
    public final PopupWindow G;
    public final ListView j;

    public E0_2(Context context) {
        this.G = new PopupWindow(context);
        this.j = new ListView(context);
    }

    public void dismiss() {
        G.dismiss();
    }
}
