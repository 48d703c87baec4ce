/*
 * Minimal resume state for FlowProcessor.emit, keeping only the last result and the label.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiveContinuation extends ContinuationImpl {
    public Object savedValue;
    public int stateLabel;
    public final FlowProcessor receiver;

    public ReceiveContinuation(FlowProcessor flowProcessor, Continuation continuation) {
        super(continuation);
        this.receiver = flowProcessor;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // Flags the resume as FilterContinuation does, but no other locals are saved before emit
        // is re-entered.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.receiver.emit(null, this);
    }
}
