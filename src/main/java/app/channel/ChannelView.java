package app.channel;

import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

/**
 * Receive-side operations of a channel, plus cancelling it.
 */
public interface ChannelView {

    void cancel(CancellationException cause);

    Object receive(Continuation cont);

    Object poll();

    ChannelIterator iterator();
}
