/*
 * Pushes a flow's values into the given emitter, possibly suspending.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
    Object collect(FlowEmitter flowEmitter, Continuation continuation);
}
