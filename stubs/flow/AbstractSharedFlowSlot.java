// Stand-in for kotlinx.coroutines' internal AbstractSharedFlowSlot, the base of
// app.flow.AtomicStateHolder; it has no members of its own here.
package flow;

public abstract class AbstractSharedFlowSlot {
}
