/*
 * Carries the last resume result and the buffer reference across suspensions of the buffer step.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Saved state for resuming FlowSteps.bufferStep after a suspension.
 */
public final class BufferContinuation extends ContinuationImpl {
    public Object savedValue;
    public Ref.ObjectRef savedBuffer;
    public int stateLabel;

    public BufferContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // Setting the top bit keeps the label's low bits intact, so label 1 becomes -2147483647.
        // bufferStep gets null arguments because its state lives in this object.
        this.stateLabel |= Integer.MIN_VALUE;
        return FlowSteps.bufferStep(null, null, this);
    }
}
