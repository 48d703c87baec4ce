// Stand-in for Firebase transport's EncodedPayload: an event's bytes and their encoding.
package runtime;

import java.util.Arrays;
import java.util.Objects;

import transport.Encoding;

/**
 * Null encoding or bytes are accepted here; the library constructor throws NullPointerException.
 */
public final class EncodedPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EncodedPayload)) {
            return false;
        }
        EncodedPayload that = (EncodedPayload) o;
        return encoding.equals(that.encoding) && Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(encoding, Arrays.hashCode(bytes));
    }
}
