/*
 * Wraps an upstream flow with IdentityTransform and EqualityCombiner, which the constructor always
 * installs. Each collect call hands the upstream a new FlowProcessor holding this object, the
 * downstream emitter and a fresh accumulator seeded with NullSurrogate.NULL, so separate
 * collections never share an accumulator.
 */
package app.flow;

import flow.AbstractFlow;
import flow.NullSurrogate;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class SharedFlowImpl implements FlowCollector {
    public final FlowCollector upstream;
    public final Function1 transform;
    public final Function2 combiner;

    public SharedFlowImpl(AbstractFlow upstream) {
        Function1 transform = IdentityTransform.INSTANCE;
        Function2 combiner = EqualityCombiner.INSTANCE;
        this.upstream = upstream;
        this.transform = transform;
        this.combiner = combiner;
    }

    @Override
    public final Object collect(FlowEmitter emitter, Continuation $completion) {
        Ref.ObjectRef accumulator = new Ref.ObjectRef();
        accumulator.element = NullSurrogate.NULL;
        Object obj = this.upstream.collect(new FlowProcessor(this, accumulator, emitter), $completion);
        // A suspension marker from upstream is passed back unchanged, and any other return becomes
        // Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
