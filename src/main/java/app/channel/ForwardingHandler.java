/*
 * Adapts a CancellableContinuationImpl to the Waiter interface. Its one method passes the segment
 * and code of a cancellation registration unchanged to the wrapped continuation.
 */
package app.channel;

import coroutine.CancellableContinuationImpl;
import coroutine.Waiter;
import segment.Segment;

public final class ForwardingHandler implements Waiter {
    public final CancellableContinuationImpl target;

    public ForwardingHandler(CancellableContinuationImpl target) {
        this.target = target;
    }

    @Override
    public final void invokeOnCancellation(Segment context, int code) {
        this.target.invokeOnCancellation(context, code);
    }
}
