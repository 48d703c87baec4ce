/*
 * Lets AbstractFlow.collect pick up after a suspension, with the SafeCollector it was using kept
 * in savedState.
 */
package app.flow;

import flow.AbstractFlow;
import flow.SafeCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object savedValue;
    public SafeCollector savedState;
    public int stateLabel;
    public final AbstractFlow collector;

    public FlowCollectContinuation(AbstractFlow step, Continuation continuation) {
        super(continuation);
        this.collector = step;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // The OR keeps the label number in the low bits. collect runs again on the same flow with
        // a null collector, since the state is held here.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
