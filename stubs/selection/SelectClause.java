// Stand-in for kotlinx.coroutines' select clause; the code only passes it on.
package selection;

public interface SelectClause {
}
