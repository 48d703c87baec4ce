// Stand-in for Firebase transport's PriorityMapping: the number a Priority is stored as.
package priority;

import transport.Priority;

public final class PriorityMapping {
    /** DEFAULT is 0, VERY_LOW 1, HIGHEST 2: the enum's order. */
    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
