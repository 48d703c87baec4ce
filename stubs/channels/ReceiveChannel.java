// Stand-in for kotlinx.coroutines' ReceiveChannel, with the iterator and cancel that
// app.flow.FlowSteps.zipStep uses.
package channels;

import java.util.concurrent.CancellationException;

public interface ReceiveChannel {
    ChannelIterator iterator();

    void cancel(CancellationException cause);
}
