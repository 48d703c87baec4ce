/*
 * Holds what StateFlowImpl.merge needs across a suspension: the source flow, the current item, the
 * Job result, the emitter and the AtomicStateHolder slot.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

/**
 * Saved state for resuming a suspended merge call on the StateFlowImpl.
 */
public final class MergeContinuation extends ContinuationImpl {
    public Object savedValue;
    public StateFlowImpl savedSource;
    public Object savedItem;
    public Job savedResult;
    public FlowEmitter savedEmitter;
    public AtomicStateHolder savedState;
    public int stateLabel;
    public final StateFlowImpl merger;

    public MergeContinuation(StateFlowImpl stateFlow, Continuation continuation) {
        super(continuation);
        this.merger = stateFlow;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // ORing with Integer.MIN_VALUE leaves the label's low bits unchanged, and merge is
        // re-entered on the same StateFlowImpl with a null first argument.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.merger.merge(null, this);
    }
}
