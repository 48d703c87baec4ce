// Stand-in for AndroidX's shared Parcelable creator, with just the ActivityResult kind (5) that
// result.ActivityResult uses.
package creators;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import result.ActivityResult;

public final class SharedParcelableCreator implements Parcelable.Creator<ActivityResult> {
    /** The kind selects the class built; 5, ActivityResult, is the only one here. */
    public SharedParcelableCreator(int kind) {
    }

    /** Reads what ActivityResult.writeToParcel writes: the code, a 0/1 flag, then the intent if 1. */
    @Override
    public ActivityResult createFromParcel(Parcel parcel) {
        int resultCode = parcel.readInt();
        Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
        return new ActivityResult(data, resultCode);
    }

    @Override
    public ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
