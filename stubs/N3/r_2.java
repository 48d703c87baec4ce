// Stand-in for kotlinx.coroutines' SendChannel (obfuscated N3.r_2), with the send that
// app.flow.ChannelSender calls; it returns COROUTINE_SUSPENDED when the send suspends.
package N3;

import kotlin.coroutines.Continuation;

public interface r_2 {
    Object send(Object element, Continuation continuation);
}
