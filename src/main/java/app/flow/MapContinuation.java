/*
 * Resume state for MapStage.map: the last result, the stage and emitter it was using, and the
 * label.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation extends ContinuationImpl {
    public Object savedValue;
    public MapStage savedMapper;
    public FlowEmitter savedEmitter;
    public int stateLabel;
    public final MapStage mapper;

    public MapContinuation(MapStage mapStage, Continuation continuation) {
        super(continuation);
        this.mapper = mapStage;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // Flags the resume in the sign bit, then calls map again on the same stage with a null
        // value.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.mapper.map(null, this);
    }
}
