/*
 * Click handler that returns from AddList to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. An
 * existing MainActivity in the task is brought forward and the screens above it are finished.
 */
package app.viper.ui;

import android.content.Intent;
import android.view.View;

import com.tortavo.viper.AddList;
import com.tortavo.viper.MainActivity;

public final class OpenMainClickListener implements View.OnClickListener {
    public final int id;
    public final AddList list;

    public OpenMainClickListener(AddList list, int id) {
        this.id = id;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // The id only picks a branch; 0 and every other value start MainActivity the same way.
        switch (this.id) {
            case 0:
                AddList list = this.list;
                Intent i = new Intent(list, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                list.startActivity(i);
                break;
            default:
                AddList list2 = this.list;
                Intent i2 = new Intent(list2, MainActivity.class);
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                list2.startActivity(i2);
                break;
        }
    }
}
