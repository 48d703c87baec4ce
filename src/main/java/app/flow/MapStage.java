package app.flow;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * A map step of a flow: each value goes through the transform, a suspending (value, continuation)
 * function, and its result goes on to the downstream emitter.
 */
public final class MapStage {
    public final Function2 transform;
    public final FlowEmitter downstream;

    public MapStage(Function2 transform, FlowEmitter downstream) {
        this.transform = transform;
        this.downstream = downstream;
    }

    /** Returns COROUTINE_SUSPENDED while the transform or the emit is suspended. */
    public Object map(Object value, Continuation continuation) {
        MapContinuation frame;
        if (continuation instanceof MapContinuation
                && (((MapContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (MapContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new MapContinuation(this, continuation);
        }
        Object mapped;
        switch (frame.stateLabel) {
            case 0:
                frame.savedMapper = this;
                frame.savedEmitter = downstream;
                frame.stateLabel = 1;
                mapped = transform.invoke(value, frame);
                if (mapped == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return mapped;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(frame.savedValue);
                mapped = frame.savedValue;
                break;
            default:
                // Resumed after the emit: the value is through.
                ResultKt.throwOnFailure(frame.savedValue);
                return frame.savedValue;
        }
        frame.stateLabel = 2;
        return frame.savedEmitter.emit(mapped, frame);
    }
}
