package app.flow;

import kotlin.jvm.internal.Ref;

/**
 * A debounce in progress: where its values go, the last value waiting to go there
 * (NullSurrogate.NULL stands for a null value), and whether the upstream has ended.
 */
public final class DebounceState {
    public final FlowEmitter downstream;
    public final Ref.ObjectRef lastValue = new Ref.ObjectRef();
    public boolean done;

    public DebounceState(FlowEmitter downstream) {
        this.downstream = downstream;
    }
}
