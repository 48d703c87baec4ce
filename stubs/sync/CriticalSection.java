// Stand-in for Firebase transport's critical section: work run under a lock.
package sync;

public interface CriticalSection {
    Object execute();
}
