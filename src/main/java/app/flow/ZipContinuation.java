/*
 * Keeps the receive channel, its iterator, the emitter and a hasNext flag so that zipStep can
 * continue over the channel after suspending.
 */
package app.flow;

import channels.ChannelIterator;
import channels.ReceiveChannel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming FlowSteps.zipStep after a suspension.
 */
public final class ZipContinuation extends ContinuationImpl {
    public boolean hasNext;
    public Object savedValue;
    public ReceiveChannel savedChannel;
    public ChannelIterator savedIterator;
    public FlowEmitter savedEmitter;
    public int stateLabel;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        this.stateLabel |= Integer.MIN_VALUE;
        // zipStep is re-entered with nulls and false in place of its arguments, and the real
        // values come from these fields.
        return FlowSteps.zipStep(null, null, false, this);
    }

    public ZipContinuation(Continuation continuation) {
        super(continuation);
    }
}
