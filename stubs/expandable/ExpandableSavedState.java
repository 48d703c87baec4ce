// Stand-in for Material's ExtendableSavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 7); its state is the super state that AbsSavedState keeps.
package expandable;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class ExpandableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new StateCreator(7);

    public ExpandableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
