// Stand-in for Firebase transport's EventInternal: one event as stored, with the fields MultiTask
// writes and reads.
package runtime;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * An event's fields, with equality over all of them; unlike the library class, a null
 * transportName, payload or metadata is accepted here instead of throwing NullPointerException.
 */
public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map metadata;
    public final Integer productId;
    public final String pseudonymousId;
    public final byte[] experimentIdsClear;
    public final byte[] experimentIdsEncrypted;

    public EventInternal(String transportName, Integer code, EncodedPayload payload, long eventMillis,
            long uptimeMillis, Map metadata, Integer productId, String pseudonymousId,
            byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
        this.productId = productId;
        this.pseudonymousId = pseudonymousId;
        this.experimentIdsClear = experimentIdsClear;
        this.experimentIdsEncrypted = experimentIdsEncrypted;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventInternal)) {
            return false;
        }
        EventInternal that = (EventInternal) o;
        return transportName.equals(that.transportName) && Objects.equals(code, that.code)
                && payload.equals(that.payload) && eventMillis == that.eventMillis
                && uptimeMillis == that.uptimeMillis && Objects.equals(metadata, that.metadata)
                && Objects.equals(productId, that.productId) && Objects.equals(pseudonymousId, that.pseudonymousId)
                && Arrays.equals(experimentIdsClear, that.experimentIdsClear)
                && Arrays.equals(experimentIdsEncrypted, that.experimentIdsEncrypted);
    }

    @Override
    public int hashCode() {
        return Objects.hash(transportName, code, payload, eventMillis, uptimeMillis, metadata, productId,
                pseudonymousId, Arrays.hashCode(experimentIdsClear), Arrays.hashCode(experimentIdsEncrypted));
    }
}
