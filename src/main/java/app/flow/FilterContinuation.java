/*
 * Resume state for FlowProcessor.emit, kept alongside the collector it resumes.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FilterContinuation extends ContinuationImpl {
    public FlowProcessor savedEmitter;
    public Object savedValue;
    public Object savedItem;
    public int stateLabel;
    public final FlowProcessor collector;

    public FilterContinuation(FlowProcessor flowProcessor, Continuation continuation) {
        super(continuation);
        this.collector = flowProcessor;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Unlike its siblings, this puts the resume result into savedItem, and savedValue and
        // savedEmitter are left untouched here.
        this.savedItem = $result;
        this.stateLabel |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
