// Stand-in for kotlinx.coroutines' CancellableContinuationImpl, with invokeOnCancellation(segment,
// index): it remembers the slot to clear if it is cancelled.
package coroutine;

import segment.Segment;

public class CancellableContinuationImpl {
    public Segment segment;
    public int index;

    public void invokeOnCancellation(Segment segment, int index) {
        this.segment = segment;
        this.index = index;
    }
}
