package app.channel;

import common.CloseHandler;
import functions.SelectFunction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.channels.ClosedSendChannelException;
import kotlinx.coroutines.selects.SelectClause;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;

/**
 * A small unlimited channel: sent elements wait in order until received, and a receive on an empty
 * channel suspends until the next send. Closing fails the waiting receivers; cancelling also drops
 * the waiting elements.
 */
public final class ChannelImpl implements ChannelApi {
    private final LinkedList<Object> elements = new LinkedList<>();
    private final LinkedList<Continuation> receivers = new LinkedList<>();
    private boolean closed;
    private Throwable closeCause;
    private CloseHandler closeHandler;

    @Override
    public Object trySend(Object element) {
        if (closed) {
            return Boolean.FALSE;
        }
        if (receivers.isEmpty()) {
            elements.add(element);
        } else {
            receivers.remove().resumeWith(element);
        }
        return Boolean.TRUE;
    }

    /** A send never suspends on this unlimited channel; a closed channel refuses it. */
    @Override
    public Object send(Object element, Continuation continuation) {
        if (trySend(element) == Boolean.FALSE) {
            ClosedSendChannelException exception = new ClosedSendChannelException("Channel was closed");
            exception.initCause(closeCause);
            throw exception;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object receive(Continuation cont) {
        if (!elements.isEmpty()) {
            return elements.remove();
        }
        if (closed) {
            throw closedException();
        }
        receivers.add(cont);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /** The next element, or null when none waits. */
    @Override
    public Object poll() {
        return elements.poll();
    }

    @Override
    public ChannelIterator iterator() {
        return new ChannelIterator() {
            @Override
            public boolean hasNext() {
                return !elements.isEmpty();
            }

            @Override
            public Object next() {
                return elements.remove();
            }
        };
    }

    /** Closes the channel once, failing the waiting receivers and running the close handler. */
    @Override
    public boolean close(Throwable cause) {
        if (closed) {
            return false;
        }
        closed = true;
        closeCause = cause;
        while (!receivers.isEmpty()) {
            receivers.remove().resumeWith(ResultKt.createFailure(closedException()));
        }
        if (closeHandler != null) {
            closeHandler.invoke(cause);
        }
        return true;
    }

    @Override
    public void cancel(CancellationException cause) {
        close(cause);
        elements.clear();
    }

    @Override
    public boolean isClosedForSend() {
        return closed;
    }

    /** The handler runs when the channel closes, or at once if it is already closed. */
    @Override
    public void invokeOnClose(CloseHandler handler) {
        closeHandler = handler;
        if (closed) {
            handler.invoke(closeCause);
        }
    }

    @Override
    public Object registerSelect(SelectFunction select, SelectClause clauses) {
        return select.invoke(this, clauses);
    }

    /** A receive on a closed channel fails with this; its cause is the close cause. */
    private ClosedReceiveChannelException closedException() {
        ClosedReceiveChannelException exception = new ClosedReceiveChannelException("Channel was closed");
        exception.initCause(closeCause);
        return exception;
    }
}
