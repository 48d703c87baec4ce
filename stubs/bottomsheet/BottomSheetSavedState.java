// Stand-in for Material's BottomSheetBehavior.SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 4); its state is the super state that AbsSavedState keeps.
package bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class BottomSheetSavedState extends AbsSavedState {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new StateCreator(4);

    public BottomSheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
