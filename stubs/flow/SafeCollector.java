// Stand-in for kotlinx.coroutines' internal SafeCollector: the collector AbstractFlow hands to
// collectSafely, passing each value on to the collector it wraps.
package flow;

import app.flow.FlowEmitter;
import kotlin.coroutines.Continuation;

public final class SafeCollector implements FlowEmitter {
    public final FlowEmitter collector;

    public SafeCollector(FlowEmitter collector) {
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }
}
