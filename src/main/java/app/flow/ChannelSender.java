/*
 * Adapts a channel's suspending send to a resumable call. send saves the channel in a frame, moves
 * it to state 1 and hands that frame to the channel. A send that suspends returns
 * COROUTINE_SUSPENDED and later re-enters here through the same frame.
 */
package app.flow;

import channels.SendChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Sends each value it is given into its channel.
 */
public final class ChannelSender {
    public final SendChannel channel;

    public ChannelSender(SendChannel channel) {
        this.channel = channel;
    }

    /** Returns COROUTINE_SUSPENDED while the channel's send is suspended. */
    public Object send(Object value, Continuation continuation) {
        ChannelSendContinuation frame;
        // A resuming frame carries the sign bit in its label, and clearing it restores the real
        // state; a first call instead wraps the caller's continuation in a new frame.
        if (continuation instanceof ChannelSendContinuation
                && (((ChannelSendContinuation) continuation).stateLabel & Integer.MIN_VALUE) != 0) {
            frame = (ChannelSendContinuation) continuation;
            frame.stateLabel -= Integer.MIN_VALUE;
        } else {
            frame = new ChannelSendContinuation(this, continuation);
        }
        if (frame.stateLabel == 0) {
            frame.savedChannel = channel;
            frame.stateLabel = 1;
            if (frame.savedChannel.send(value, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            // State 1 means the channel's send already ran and this is its resumption, so a failed
            // send is rethrown here instead of completing.
            ResultKt.throwOnFailure(frame.savedValue);
        }
        return Unit.INSTANCE;
    }
}
