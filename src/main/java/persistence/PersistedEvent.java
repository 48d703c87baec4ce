/*
 * Immutable value that pairs a numeric event id with its transport context and event data. equals
 * and hashCode both cover all three fields.
 */
package persistence;

import runtime.EventInternal;
import runtime.TransportContext;

public final class PersistedEvent {
  public final long eventId;

  public final TransportContext transportContext;

  public final EventInternal event;

  public PersistedEvent(long eventId, TransportContext transportContext, EventInternal event) {
    this.eventId = eventId;
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) o;
      // The context and event must not be null, because equals and hashCode call methods on them
      // directly.
      return (this.eventId == that.eventId) && (transportContext.equals(that.transportContext)) && (event.equals(that.event));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hash = 1000003;
    // XORing the upper and lower 32-bit halves folds the long id into the int hash, the same way
    // Long.hashCode does.
    hash ^= (int) ((eventId >>> 32) ^ (eventId));
    hash *= 1000003;
    hash ^= transportContext.hashCode();
    hash *= 1000003;
    hash ^= event.hashCode();
    return hash;
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
        + "id="
        + eventId
        + ", transportContext="
        + transportContext
        + ", event="
        + event
        + "}";
  }
}
