package app.flow;

import java.util.Objects;

import flow.NullSurrogate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Holds one value (a state flow with one collector slot): merge hands the value to its collector,
 * then again after each change to a different value.
 */
public final class StateFlowImpl {
    private volatile Object value;
    /** While the collector waits for a change, the slot's state is its frame. */
    public final AtomicStateHolder slot = new AtomicStateHolder();

    public StateFlowImpl(Object value) {
        this.value = value;
    }

    /** Sets the value and resumes the collector waiting in the slot. */
    public void setValue(Object value) {
        this.value = value;
        Object waiter = AtomicStateHolder.STATE_UPDATER.getAndSet(slot, null);
        if (waiter != null) {
            ((Continuation) waiter).resumeWith(Unit.INSTANCE);
        }
    }

    /** Never completes: it returns COROUTINE_SUSPENDED once it waits for the next change. */
    public Object merge(FlowEmitter collector, Continuation continuation) {
        MergeContinuation frame;
        if (continuation instanceof MergeContinuation
                && (((MergeContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (MergeContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.savedValue);
        } else {
            frame = new MergeContinuation(this, continuation);
            frame.savedSource = this;
            frame.savedEmitter = collector;
            frame.savedState = slot;
            // Nothing emitted yet: the marker equals no value.
            frame.savedItem = NullSurrogate.NULL;
        }
        Object newValue = frame.savedSource.value;
        while (!Objects.equals(frame.savedItem, newValue)) {
            frame.savedItem = newValue;
            if (frame.savedEmitter.emit(newValue, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            newValue = frame.savedSource.value;
        }
        AtomicStateHolder.STATE_UPDATER.set(frame.savedState, frame);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
