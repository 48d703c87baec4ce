// Stand-in for Firebase transport's LogEventDropped: how many events were dropped, and why.
package metrics;

public final class LogEventDropped {
    public final long eventsDroppedCount;
    public final DropReason reason;

    public LogEventDropped(long eventsDroppedCount, DropReason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
