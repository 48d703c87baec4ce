/*
 * Checks that ActivityResult survives being written to and read back from a Parcel, both with an
 * intent and with none, and how toString prints a null intent.
 */
package result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    private static ActivityResult roundTrip(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinding to the start is needed because writing leaves the position at the end. Without
        // it, CREATOR would read past the written data.
        parcel.setDataPosition(0);
        return ActivityResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void creatorReadsWhatWriteToParcelWrote() {
        // The result code -1 and an intent with an action and an int extra must all come back
        // unchanged.
        ActivityResult read = roundTrip(new ActivityResult(new Intent("pick").putExtra("id", 7), -1));
        assertEquals(-1, read.resultCode);
        assertEquals("pick", read.data.getAction());
        assertEquals(7, read.data.getIntExtra("id", 0));

        ActivityResult empty = roundTrip(new ActivityResult(null, 3));
        assertEquals(3, empty.resultCode);
        assertNull(empty.data);
        // A null intent is printed as data=null.
        assertEquals("ActivityResult{resultCode=3, data=null}", empty.toString());
    }
}
