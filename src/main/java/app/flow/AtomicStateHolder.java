package app.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicStateHolder extends P3.c_2 {
    private volatile Object _state;
    /**
     * The updater needs a volatile field named exactly _state, so renaming the field fails at
     * runtime.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");
}
