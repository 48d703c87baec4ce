/*
 * Keeps a ChannelSender's place while send is suspended: the channel in use, the last result and
 * the state label.
 */
package app.flow;

import channels.SendChannel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelSendContinuation extends ContinuationImpl {
    public Object savedValue;
    public SendChannel savedChannel;
    public int stateLabel;
    public final ChannelSender sender;

    public ChannelSendContinuation(ChannelSender channelSender, Continuation continuation) {
        super(continuation);
        this.sender = channelSender;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedValue = $result;
        // Re-enters send on the same sender with a null value, so the saved fields supply the
        // state.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.sender.send(null, this);
    }
}
