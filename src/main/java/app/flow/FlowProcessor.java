package app.flow;

import flow.NullSurrogate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

/**
 * The collector SharedFlowImpl hands upstream: a value goes on to the emitter unless its key (the
 * flow's transform of it) is equal, by the flow's combiner, to the key of the last value passed on.
 * The accumulator holds that key, and NullSurrogate.NULL until the first value. A downstream emit
 * that suspends resumes this one from its frame, which ends it: nothing is emitted again.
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
        if (continuation instanceof ReceiveContinuation
                && (((ReceiveContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            ReceiveContinuation resumed = (ReceiveContinuation) continuation;
            resumed.stateLabel -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(resumed.savedValue);
            return Unit.INSTANCE;
        }
        FilterContinuation frame;
        if (continuation instanceof FilterContinuation
                && (((FilterContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (FilterContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new FilterContinuation(this, continuation);
        }
        if (frame.stateLabel == 0) {
            Object key = flow.transform.invoke(value);
            if (accumulator.element != NullSurrogate.NULL && (Boolean) flow.combiner.invoke(accumulator.element, key)) {
                return Unit.INSTANCE;
            }
            accumulator.element = key;
            frame.stateLabel = 1;
            if (emitter.emit(value, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(frame.savedItem);
        }
        return Unit.INSTANCE;
    }
}
