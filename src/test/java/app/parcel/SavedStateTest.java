/*
 * Round-trips saved states through a Parcel under Robolectric. AbsSavedState.EMPTY reads back as
 * the same object. A StateCreator of type 6 builds TabSavedState objects whose null super state
 * becomes EMPTY. EMPTY's own creator refuses a parcel that carries a super state.
 */
package app.parcel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tabs.TabSavedState;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    private static Parcel written(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        // Rewinds the parcel so the next read starts at the written data instead of past its end.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void savedStatesRoundTripThroughAParcel() {
        ClassLoader loader = getClass().getClassLoader();
        // EMPTY comes back as itself.
        assertSame(AbsSavedState.EMPTY, written(AbsSavedState.EMPTY).readParcelable(loader));

        // Type 6 builds a TabSavedState; a null super state is read back as EMPTY.
        TabSavedState state = (TabSavedState) new StateCreator(6).createFromParcel(written(null), loader);
        assertSame(AbsSavedState.EMPTY, state.superState);
        Parcelable again = written(state).readParcelable(loader);
        assertTrue(again instanceof TabSavedState);
        assertSame(AbsSavedState.EMPTY, ((TabSavedState) again).superState);
        // newArray must give an array of the concrete TabSavedState type, not of Parcelable.
        assertTrue(new StateCreator(6).newArray(1) instanceof TabSavedState[]);
    }

    @Test
    public void emptyStateRejectsASuperState() {
        // The Bundle is read back as a non-null super state, which EMPTY's creator refuses with
        // IllegalStateException.
        Parcel parcel = written(new Bundle());
        assertThrows(IllegalStateException.class, () -> AbsSavedState.CREATOR.createFromParcel(parcel));
    }
}
