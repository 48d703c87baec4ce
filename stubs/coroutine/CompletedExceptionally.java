// Stand-in for kotlinx.coroutines' CompletedExceptionally: the state of a coroutine that failed or
// was cancelled, with its cause.
package coroutine;

public final class CompletedExceptionally {
    public final Throwable cause;

    public CompletedExceptionally(Throwable cause) {
        this.cause = cause;
    }
}
