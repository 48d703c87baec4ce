// Stand-in for kotlinx.coroutines' JobCancellationException: a cancellation that names the
// coroutine (job) it cancels.
package coroutine;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public final AbstractCoroutine job;

    public JobCancellationException(String message, Throwable cause, AbstractCoroutine job) {
        super(message);
        initCause(cause);
        this.job = job;
    }
}
