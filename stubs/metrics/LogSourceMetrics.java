// Stand-in for Firebase transport's LogSourceMetrics: the drops recorded for one log source.
package metrics;

import java.util.List;

public final class LogSourceMetrics {
    public final String logSource;
    public final List logEventDropped;

    public LogSourceMetrics(String logSource, List logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
