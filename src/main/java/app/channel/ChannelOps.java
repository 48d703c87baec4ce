/*
 * Declares the sending side of a channel on top of SendChannel: closing with a cause, a
 * non-suspending send, the closed-for-send check, close handlers and select registration.
 */
package app.channel;

import channels.SendChannel;
import common.CloseHandler;
import functions.SelectFunction;
import kotlinx.coroutines.selects.SelectClause;

public interface ChannelOps extends SendChannel {

    boolean close(Throwable cause);

    Object trySend(Object element);

    boolean isClosedForSend();

    void invokeOnClose(CloseHandler handler);

    Object registerSelect(SelectFunction select, SelectClause clauses);
}
