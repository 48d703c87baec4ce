package result;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// kotlin.random checks the Android version it runs on: run it on Android, as the app does.
@RunWith(RobolectricTestRunner.class)
public class RandomRequestCodeSupplierTest {
    // A draw falls under 65536 without the offset once in about 32768: a million draws find it.
    @Test
    public void requestCodesLieAboveTheSixteenBitRange() {
        for (int i = 0; i < 1000000; i++) {
            int code = (Integer) RandomRequestCodeSupplier.INSTANCE.invoke();
            assertTrue(String.valueOf(code), code >= 65536);
        }
    }
}
