// Stand-in for kotlinx.coroutines' SendChannel, with the send that app.flow.ChannelSender calls; it
// returns COROUTINE_SUSPENDED when the send suspends.
package channels;

import kotlin.coroutines.Continuation;

public interface SendChannel {
    Object send(Object element, Continuation continuation);
}
