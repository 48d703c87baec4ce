// Stand-in for a tab layout's SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 6); its state is the super state that AbsSavedState keeps.
package tabs;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class TabSavedState extends AbsSavedState {
    public static final Parcelable.Creator<TabSavedState> CREATOR = new StateCreator(6);

    public TabSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
