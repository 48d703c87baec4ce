/*
 * Parcelable holder for an activity result code and an optional Intent. It is written as the code,
 * then a 0/1 flag that records whether an Intent is present, then the Intent itself when there is
 * one.
 */
package result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import creators.SharedParcelableCreator;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResult implements Parcelable {
    public final int resultCode;

    public final Intent data;
    public static final Parcelable.Creator<ActivityResult> CREATOR = new SharedParcelableCreator(5);

    /**
     * The Intent comes before the code in the constructor's arguments, but the code is written to
     * the parcel first.
     */
    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        int resultCode = this.resultCode;
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code, such as 3, prints as
        // the number "3".
        sb.append(resultCode != -1 ? resultCode != 0 ? String.valueOf(resultCode) : "RESULT_CANCELED" : "RESULT_OK");
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // A null parcel throws a NullPointerException that names the parameter "dest".
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
