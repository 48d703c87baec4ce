package app.flow;

import F0.Step;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming a suspended collect call on the collector.
 */
public final class FlowCollectContinuation extends ContinuationImpl {
    public Object savedValue;
    public P3.o_2 savedState;
    public int stateLabel;
    public final Step collector;

    public FlowCollectContinuation(Step step, Continuation continuation) {
        super(continuation);
        this.collector = step;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // The sign bit marks a resumption, so collect continues from this frame instead of
        // starting over.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
