/*
 * A FlowCollector subtype that adds no methods of its own.
 */
package app.flow;

public interface StateFlowCollector extends FlowCollector {
}
