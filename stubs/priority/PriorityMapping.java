// Stand-in for Firebase transport's PriorityMapping: the number a Priority is stored as.
package priority;

import transport.Priority;

public final class PriorityMapping {
    /** The priority's position in its enum. */
    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
