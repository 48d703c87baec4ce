// Stand-in for kotlinx.coroutines' finishing state: the state of a coroutine that is finishing,
// and whether it is being cancelled.
package coroutine;

public final class FinishingState {
    private final boolean cancelling;

    public FinishingState(boolean cancelling) {
        this.cancelling = cancelling;
    }

    public boolean isCancelling() {
        return cancelling;
    }
}
