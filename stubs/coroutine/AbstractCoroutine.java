// Stand-in for kotlinx.coroutines' AbstractCoroutine: a coroutine's context and state, with the
// cancellation steps that app.channel.ChannelDelegate calls and overrides, and its end (resumeWith).
package coroutine;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public abstract class AbstractCoroutine implements CoroutineScope, Continuation<Object> {
    public final CoroutineContext context;
    /** null while active, a cancelling FinishingState during onCancelled, then CompletedExceptionally. */
    private Object state;

    /** This stand-in always starts active. */
    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        this.context = parentContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /** The coroutine ends: its value goes to onCompleted, a failure to onCancelled. */
    @Override
    public final void resumeWith(Object result) {
        if (result instanceof Result.Failure) {
            Throwable cause = ((Result.Failure) result).exception;
            onCancelled(cause, cause instanceof CancellationException);
        } else {
            onCompleted(result);
        }
    }

    public final Object getState() {
        return state;
    }

    public String cancellationExceptionMessage() {
        return "Job was cancelled";
    }

    public void cancelInternal(CancellationException cause) {
        cancelImpl(cause);
    }

    /** Runs on cancellation; handled is set for a CancellationException, which needs no handler. */
    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onCompleted(Object value) {
    }

    public final void cancelImpl(Throwable cause) {
        state = new FinishingState(true);
        onCancelled(cause, cause instanceof CancellationException);
        state = new CompletedExceptionally(cause);
    }
}
