// Stand-in for kotlinx.coroutines' AbstractFlow (obfuscated F0.Step): collect wraps the emitter in a
// safe collector (P3.o_2) and hands it to collectSafely, which a flow implements.
package F0;

import P3.o_2;
import app.flow.FlowCollectContinuation;
import app.flow.FlowCollector;
import app.flow.FlowEmitter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class Step implements FlowCollector {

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
            frame.savedState = new o_2(emitter);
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
