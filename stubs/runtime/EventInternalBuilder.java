// Stand-in for Firebase transport's EventInternal.Builder: fields set one by one, then build().
package runtime;

import java.util.Map;

/**
 * build() skips the library's IllegalStateException for unset required fields.
 */
public final class EventInternalBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload payload;
    public long eventMillis;
    public long uptimeMillis;
    public Map metadata;
    public Integer productId;
    public String pseudonymousId;
    public byte[] experimentIdsClear;
    public byte[] experimentIdsEncrypted;

    public EventInternal build() {
        return new EventInternal(transportName, code, payload, eventMillis, uptimeMillis, metadata,
                productId, pseudonymousId, experimentIdsClear, experimentIdsEncrypted);
    }
}
