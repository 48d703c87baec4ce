// Stand-in for kotlinx.coroutines' select registration function: registers a clause of the given
// clause object (a channel) with a select.
package functions;

import kotlinx.coroutines.selects.SelectClause;

public interface SelectFunction {
    Object invoke(Object clauseObject, SelectClause clause);
}
