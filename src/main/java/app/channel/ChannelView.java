package app.channel;

import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

/**
 * Receive-side operations of a channel, plus cancelling it.
 */
public interface ChannelView extends N3.t_2 {

    void cancel(CancellationException cause);

    Object receive(Continuation cont);

    Object poll();

    ChannelIterator iterator();
}
