/*
 * Resume state for Source.take, keeping the source it runs on, the last result and the label.
 */
package app.flow;

import flow.Source;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TakeContinuation extends ContinuationImpl {
    public Object savedValue;
    public Source savedSource;
    public int stateLabel;
    public final Source source;

    public TakeContinuation(Source source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // With the sign bit set, take is called again on the same source with a null argument.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.source.take(null, this);
    }
}
