// Stand-in for Material's Slider SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 2); its state is the super state that AbsSavedState keeps.
package slider;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class SliderSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SliderSavedState> CREATOR = new StateCreator(2);

    public SliderSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
