/*
 * Checks that a fresh NoneSettings equals the INSTANCE singleton and has the same hash code, and
 * that a String is not equal to it.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class NoneSettingsTest {
    @Test
    public void everyNoneSettingsIsEqualWithTheSameHash() {
        NoneSettings other = new NoneSettings();
        assertEquals(NoneSettings.INSTANCE, other);
        assertEquals(NoneSettings.INSTANCE.hashCode(), other.hashCode());
        assertNotEquals(NoneSettings.INSTANCE, "none");
    }
}
