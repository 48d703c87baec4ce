// Stand-in for kotlinx.coroutines' AbstractFlow: collect wraps the emitter in a SafeCollector and
// hands it to collectSafely, which a flow implements.
package flow;

import app.flow.FlowCollectContinuation;
import app.flow.FlowCollector;
import app.flow.FlowEmitter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class AbstractFlow implements FlowCollector {

    /** Emits the flow's values to the collector; returns COROUTINE_SUSPENDED when it suspends. */
    public abstract Object collectSafely(FlowEmitter collector, Continuation continuation);

    @Override
    public final Object collect(FlowEmitter emitter, Continuation continuation) {
        FlowCollectContinuation frame;
        if (continuation instanceof FlowCollectContinuation
                && (((FlowCollectContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (FlowCollectContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new FlowCollectContinuation(this, continuation);
        }
        if (frame.stateLabel == 0) {
            frame.savedState = new SafeCollector(emitter);
            frame.stateLabel = 1;
            if (collectSafely(frame.savedState, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(frame.savedValue);
        }
        return Unit.INSTANCE;
    }
}
