package app.flow;

import channels.ReceiveChannel;
import flow.NullSurrogate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

/**
 * Suspending steps of the buffer, debounce and channel flows. Each returns COROUTINE_SUSPENDED
 * when it suspends, and continues from its frame when that frame resumes it.
 */
public final class FlowSteps {

    /**
     * Emits the value in the buffer (NullSurrogate.NULL stands for null) downstream, then empties the
     * buffer.
     */
    public static Object bufferStep(FlowEmitter downstream, Ref.ObjectRef buffer, Continuation continuation) {
        BufferContinuation frame;
        if (continuation instanceof BufferContinuation
                && (((BufferContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (BufferContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new BufferContinuation(continuation);
        }
        if (frame.stateLabel == 0) {
            frame.savedBuffer = buffer;
            frame.stateLabel = 1;
            Object value = buffer.element == NullSurrogate.NULL ? null : buffer.element;
            if (downstream.emit(value, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(frame.savedValue);
        }
        frame.savedBuffer.element = null;
        return Unit.INSTANCE;
    }

    /** The upstream has ended: the last value, if one waits, goes downstream, then the state is done. */
    public static Object debounceStep(DebounceState state, Continuation continuation) {
        DebounceContinuation frame;
        if (continuation instanceof DebounceContinuation
                && (((DebounceContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (DebounceContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new DebounceContinuation(continuation);
        }
        if (frame.stateLabel == 0) {
            frame.savedBuffer = state.lastValue;
            frame.savedState = state;
            if (state.lastValue.element != null) {
                frame.stateLabel = 1;
                if (bufferStep(state.downstream, state.lastValue, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            }
        } else {
            ResultKt.throwOnFailure(frame.savedValue);
        }
        frame.savedState.done = true;
        return Unit.INSTANCE;
    }

    /**
     * Emits each element waiting in the channel to the emitter, in order; with consume set (the
     * frame keeps it as hasNext) the channel is cancelled once they are all out.
     */
    public static Object zipStep(FlowEmitter emitter, ReceiveChannel channel, boolean consume, Continuation continuation) {
        ZipContinuation frame;
        if (continuation instanceof ZipContinuation
                && (((ZipContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (ZipContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.savedValue);
        } else {
            frame = new ZipContinuation(continuation);
            frame.savedEmitter = emitter;
            frame.savedChannel = channel;
            frame.hasNext = consume;
            frame.savedIterator = channel.iterator();
            frame.stateLabel = 1;
        }
        while (frame.savedIterator.hasNext()) {
            if (frame.savedEmitter.emit(frame.savedIterator.next(), frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        if (frame.hasNext) {
            frame.savedChannel.cancel(null);
        }
        return Unit.INSTANCE;
    }
}
