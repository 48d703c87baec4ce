/*
 * Declares the receiving side on top of ReceiveChannel: cancelling with a cause, a suspending
 * receive, a non-blocking poll and iteration.
 */
package app.channel;

import channels.ReceiveChannel;
import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

public interface ChannelView extends ReceiveChannel {

    void cancel(CancellationException cause);

    Object receive(Continuation cont);

    Object poll();

    ChannelIterator iterator();
}
