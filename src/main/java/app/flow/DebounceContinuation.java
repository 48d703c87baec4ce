/*
 * Besides the label and last result, keeps the buffer reference and the DebounceState that
 * debounceStep needs after it resumes.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Saved state for resuming FlowSteps.debounceStep after a suspension.
 */
public final class DebounceContinuation extends ContinuationImpl {
    public Object savedValue;
    public Ref.ObjectRef savedBuffer;
    public DebounceState savedState;
    public int stateLabel;

    public DebounceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // Uses the same top-bit marking as the other continuations. debounceStep receives only
        // this object, so all its state comes from these fields.
        this.stateLabel |= Integer.MIN_VALUE;
        return FlowSteps.debounceStep(null, this);
    }
}
