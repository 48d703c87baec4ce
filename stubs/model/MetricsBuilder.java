// Stand-in for Firebase transport's ClientMetrics.Builder: the parts of a metrics report, filled in
// one by one.
package model;

import java.util.ArrayList;

import metrics.GlobalMetrics;
import metrics.TimeWindow;

public final class MetricsBuilder {
    public TimeWindow window;
    public ArrayList logSourceMetrics = new ArrayList();
    public GlobalMetrics globalMetrics;
    public String appNamespace;
}
