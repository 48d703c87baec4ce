// Stand-in for Firebase transport's TimeWindow: the span from the last metrics upload to now, in
// milliseconds.
package metrics;

public final class TimeWindow {
    public final long startMs;
    public final long endMs;

    public TimeWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
