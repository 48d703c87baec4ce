/*
 * Holds no state or behavior, and its constructor ignores its argument.
 */
package util;

public final class Converter {
    public Converter(int unused) {
    }
}
