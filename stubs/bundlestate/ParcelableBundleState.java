// Stand-in for a library's Bundle-backed saved state, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 8); its state is the super state that AbsSavedState keeps.
package bundlestate;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class ParcelableBundleState extends AbsSavedState {
    public static final Parcelable.Creator<ParcelableBundleState> CREATOR = new StateCreator(8);

    public ParcelableBundleState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
