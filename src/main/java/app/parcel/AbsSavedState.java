/*
 * Base for saved-state objects that chain a parent's saved state, with the shared EMPTY instance
 * standing for no parent state. In memory EMPTY is stored as null, while reading from a parcel
 * turns null back into EMPTY.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {
   public static final EmptySavedState EMPTY = new EmptySavedState();
   /**
    * Type 0 reads back EMPTY itself instead of building a new instance.
    */
   public static final Parcelable.Creator<AbsSavedState> CREATOR = new StateCreator(0);
   public final Parcelable superState;

   public AbsSavedState() {
      this.superState = null;
   }

   /**
    * Callers with no parent state must pass EMPTY, not null.
    */
   public AbsSavedState(Parcelable superState) {
      if (superState == null) {
         throw new IllegalArgumentException("superState must not be null");
      } else {
         Parcelable state = superState;
         if (superState == EMPTY) {
            state = null;
         }

         this.superState = state;
      }
   }

   public AbsSavedState(Parcel parcel, ClassLoader loader) {
      Parcelable state = parcel.readParcelable(loader);
      // A missing super state is replaced by the shared empty one.
      this.superState = state == null ? EMPTY : state;
   }

   public final int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeParcelable(this.superState, flags);
   }
}
