// Stand-in for a library list view's SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 1); its state is the super state that AbsSavedState keeps.
package listview;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class ListSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ListSavedState> CREATOR = new StateCreator(1);

    public ListSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
