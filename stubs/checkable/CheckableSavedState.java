// Stand-in for Material's CheckableImageButton.SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 3); its state is the super state that AbsSavedState keeps.
package checkable;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class CheckableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new StateCreator(3);

    public CheckableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
