package app.attrs;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class StyleableAttrsTest {
    @Test
    public void everyArrayIsAscendingWithoutRepeats() throws IllegalAccessException {
        for (Field field : StyleableAttrs.class.getFields()) {
            int[] attrs = (int[]) field.get(null);
            for (int i = 1; i < attrs.length; i++) {
                assertTrue(field.getName() + "[" + i + "]", attrs[i - 1] < attrs[i]);
            }
        }
    }
}
