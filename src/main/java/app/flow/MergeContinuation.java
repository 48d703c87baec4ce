package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

/**
 * Saved state for resuming a suspended merge call on the LinkWebViewClient.
 */
public final class MergeContinuation extends ContinuationImpl {
    public Object savedValue;
    public LinkWebViewClient savedSource;
    public Object savedItem;
    public Job savedResult;
    public FlowEmitter savedEmitter;
    public AtomicStateHolder savedState;
    public int stateLabel;
    public final LinkWebViewClient merger;

    public MergeContinuation(LinkWebViewClient linkWebViewClient, Continuation continuation) {
        super(continuation);
        this.merger = linkWebViewClient;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        this.stateLabel |= Integer.MIN_VALUE;
        return this.merger.merge(null, this);
    }
}
