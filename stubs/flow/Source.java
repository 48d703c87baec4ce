// Stand-in for a library's flow source: take() hands its next value to an emitter.
package flow;

import app.flow.FlowEmitter;
import app.flow.TakeContinuation;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Iterator;

public final class Source {
    public final Iterator values;

    public Source(Iterator values) {
        this.values = values;
    }

    /**
     * Emits the next value, if there is one; returns whether more values wait (false at once when
     * none is left), or COROUTINE_SUSPENDED when the emit suspends.
     */
    public Object take(FlowEmitter emitter, Continuation continuation) {
        TakeContinuation frame;
        if (continuation instanceof TakeContinuation
                && (((TakeContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (TakeContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new TakeContinuation(this, continuation);
        }
        if (frame.stateLabel == 0) {
            if (!values.hasNext()) {
                return Boolean.FALSE;
            }
            frame.savedSource = this;
            frame.stateLabel = 1;
            if (emitter.emit(values.next(), frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(frame.savedValue);
        }
        return Boolean.valueOf(frame.savedSource.values.hasNext());
    }
}
