/*
 * A shared-flow slot with one volatile state reference, which the single static STATE_UPDATER
 * reads and swaps atomically for every instance.
 */
package app.flow;

import flow.AbstractSharedFlowSlot;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicStateHolder extends AbstractSharedFlowSlot {
    private volatile Object _state;
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");
}
