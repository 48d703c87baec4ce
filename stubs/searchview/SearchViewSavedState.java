// Stand-in for Material's SearchView.SavedState, with the parcel constructor that app.parcel.StateCreator
// uses and its CREATOR (StateCreator type 5); its state is the super state that AbsSavedState keeps.
package searchview;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbsSavedState;
import app.parcel.StateCreator;

public class SearchViewSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new StateCreator(5);

    public SearchViewSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
