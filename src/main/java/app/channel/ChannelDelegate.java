/*
 * Runs a coroutine that owns a channel and forwards every channel operation to the delegate, while
 * the coroutine's lifecycle closes or cancels that channel. Normal completion closes the channel
 * without a cause, and cancellation closes it with the cause. Cancelling through the channel API
 * cancels both the delegate channel and the coroutine.
 */
package app.channel;

import common.CloseHandler;
import coroutine.AbstractCoroutine;
import coroutine.CompletedExceptionally;
import coroutine.FinishingState;
import coroutine.JobCancellationException;
import functions.SelectFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlin.Unit;
import kotlinx.coroutines.selects.SelectClause;

import java.util.concurrent.CancellationException;

public final class ChannelDelegate extends AbstractCoroutine
        implements DelegatingChannelApi, ChannelApi {
    /**
     * Receives every forwarded channel call. The constructor requires a ChannelImpl, but the field
     * is typed only by the ChannelApi interface.
     */
    public final ChannelApi delegate;

    public ChannelDelegate(CoroutineContext context, ChannelImpl delegate) {
        super(context, true);
        this.delegate = delegate;
    }

    /**
     * Returns without action once the coroutine has failed or is already cancelling, so repeated
     * cancels do not cancel the channel again. A null cause is replaced by a
     * JobCancellationException that names this coroutine.
     */
    @Override
    public final void cancel(CancellationException cause) {
        Object state = getState();
        if (state instanceof CompletedExceptionally) return;

        if (state instanceof FinishingState && ((FinishingState) state).isCancelling()) return;

        CancellationException newCause;
        if (cause != null) {
            newCause = cause;
        } else {
            newCause = new JobCancellationException(cancellationExceptionMessage(), null, this);
        }

        cancelInternal(newCause);
    }

    @Override
    public final void onCancelled(Throwable cause, boolean handled) {
        // If the channel was already closed, the cause has not reached it, so it goes to the
        // context's exception handler unless handled is set.
        boolean closed = this.delegate.close(cause);

        if (!closed && !handled) {
            CoroutineExceptionHandlerKt.handleCoroutineException(this.context, cause);
        }
    }

    /**
     * On normal completion the channel is closed with a null cause.
     */
    @Override
    public final void onCompleted(Object value) {
        Unit result = (Unit) value;
        this.delegate.close(null);
    }

    /**
     * The channel is cancelled before the coroutine itself, so one cancel reaches both; cancelImpl
     * then drives the coroutine's own cancellation.
     */
    @Override
    public final void cancelInternal(CancellationException cause) {
        this.delegate.cancel(cause);
        this.cancelImpl(cause);
    }

    /**
     * This method and the ones below pass their arguments unchanged to the delegate and return its
     * result.
     */
    @Override
    public final Object receive(Continuation cont) {
        return this.delegate.receive(cont);
    }

    @Override
    public final Object poll() {
        return this.delegate.poll();
    }

    @Override
    public final ChannelIterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public final boolean close(Throwable cause) {
        return this.delegate.close(cause);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public final void invokeOnClose(CloseHandler handler) {
        this.delegate.invokeOnClose(handler);
    }

    @Override
    public final Object registerSelect(SelectFunction select, SelectClause clauses) {
        return this.delegate.registerSelect(select, clauses);
    }

    @Override
    public final Object trySend(Object element) {
        return this.delegate.trySend(element);
    }

    @Override
    public final Object send(Object element, Continuation continuation) {
        return this.delegate.send(element, continuation);
    }
}
