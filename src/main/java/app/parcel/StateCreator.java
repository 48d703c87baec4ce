/*
 * Rebuilds saved-state objects from a parcel, choosing the class from the type fixed at
 * construction: 0 yields the shared AbsSavedState.EMPTY, 1 through 7 each map to one saved-state
 * class, and any other value falls through to ParcelableBundleState. All three methods use the
 * same numbering, so a type names the same class in createFromParcel and newArray. The two
 * createFromParcel overloads differ only in passing the caller's class loader or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import bottomsheet.BottomSheetSavedState;

import searchview.SearchViewSavedState;

import expandable.ExpandableSavedState;

import bundlestate.ParcelableBundleState;

import listview.ListSavedState;

import slider.SliderSavedState;

import checkable.CheckableSavedState;

import tabs.TabSavedState;

// Creator shared by several saved-state classes; the type selects which one is built.
public final class StateCreator implements Parcelable.ClassLoaderCreator {
   /**
    * Any value outside 0 to 7, negatives included, selects ParcelableBundleState.
    */
   public final int type;

   public StateCreator(int type) {
      this.type = type;
   }

   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      switch(this.type) {
      case 0:
         // EMPTY writes a null parent state, so a non-null value here means the parcel did not
         // come from EMPTY and is rejected. Returning the singleton keeps the identity check
         // against EMPTY in AbsSavedState's constructor working.
         Parcelable superState = parcel.readParcelable(loader);
         if (superState != null) {
            throw new IllegalStateException("superState must be null");
         }

         return AbsSavedState.EMPTY;
      case 1:
         return new ListSavedState(parcel, loader);
      case 2:
         return new SliderSavedState(parcel, loader);
      case 3:
         return new CheckableSavedState(parcel, loader);
      case 4:
         return new BottomSheetSavedState(parcel, loader);
      case 5:
         return new SearchViewSavedState(parcel, loader);
      case 6:
         return new TabSavedState(parcel, loader);
      case 7:
         return new ExpandableSavedState(parcel, loader);
      default:
         return new ParcelableBundleState(parcel, loader);
      }
   }

   public final Object createFromParcel(Parcel parcel) {
      switch(this.type) {
      case 0:
         // A null loader leaves class lookup to the Parcel's default.
         Parcelable superState = parcel.readParcelable((ClassLoader)null);
         if (superState != null) {
            throw new IllegalStateException("superState must be null");
         }

         return AbsSavedState.EMPTY;
      case 1:
         return new ListSavedState(parcel, (ClassLoader)null);
      case 2:
         return new SliderSavedState(parcel, (ClassLoader)null);
      case 3:
         return new CheckableSavedState(parcel, (ClassLoader)null);
      case 4:
         return new BottomSheetSavedState(parcel, (ClassLoader)null);
      case 5:
         return new SearchViewSavedState(parcel, (ClassLoader)null);
      case 6:
         return new TabSavedState(parcel, (ClassLoader)null);
      case 7:
         return new ExpandableSavedState(parcel, (ClassLoader)null);
      default:
         return new ParcelableBundleState(parcel, (ClassLoader)null);
      }
   }

   public final Object[] newArray(int size) {
      switch(this.type) {
      case 0:
         // Type 0 creates an AbsSavedState array, so it can hold any subclass, not only EMPTY.
         return new AbsSavedState[size];
      case 1:
         return new ListSavedState[size];
      case 2:
         return new SliderSavedState[size];
      case 3:
         return new CheckableSavedState[size];
      case 4:
         return new BottomSheetSavedState[size];
      case 5:
         return new SearchViewSavedState[size];
      case 6:
         return new TabSavedState[size];
      case 7:
         return new ExpandableSavedState[size];
      default:
         return new ParcelableBundleState[size];
      }
   }
}
