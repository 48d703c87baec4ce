// Stand-in for kotlinx.coroutines' Waiter: something suspended in a segment's slot that can be told
// which slot to clear when it is cancelled.
package coroutine;

import segment.Segment;

public interface Waiter {
    void invokeOnCancellation(Segment segment, int index);
}
