// Stand-in for a kotlinx.coroutines collector wrapper (obfuscated P3.o_2): the collector F0.Step
// hands to collectSafely, passing each value on to the collector it wraps.
package P3;

import app.flow.FlowEmitter;
import kotlin.coroutines.Continuation;

public final class o_2 implements FlowEmitter {
    public final FlowEmitter collector;

    public o_2(FlowEmitter collector) {
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }
}
