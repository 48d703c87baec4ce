package result;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomRequestCodeSupplierTest {
    @Test
    public void requestCodesLieAboveTheSixteenBitRange() {
        for (int i = 0; i < 1000; i++) {
            int code = (Integer) RandomRequestCodeSupplier.INSTANCE.invoke();
            assertTrue(String.valueOf(code), code >= 65536);
        }
    }
}
