package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/**
 * The collector SharedFlowImpl hands upstream: a value goes on to the emitter unless its key (the
 * flow's transform of it) is equal, by the flow's combiner, to the key of the last value passed on.
 * The accumulator holds that key, and P3.m_2.a until the first value.
 */
public final class FlowProcessor implements FlowEmitter {
    public final SharedFlowImpl flow;
    public final Ref.ObjectRef accumulator;
    public final FlowEmitter emitter;

    public FlowProcessor(SharedFlowImpl flow, Ref.ObjectRef accumulator, FlowEmitter emitter) {
        this.flow = flow;
        this.accumulator = accumulator;
        this.emitter = emitter;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object key = flow.transform.invoke(value);
        if (accumulator.element != P3.m_2.a && (Boolean) flow.combiner.invoke(accumulator.element, key)) {
            return Unit.INSTANCE;
        }
        accumulator.element = key;
        return emitter.emit(value, continuation);
    }
}
