// Stand-in for Firebase transport's SynchronizationGuard.CriticalSection: work run under the guard.
package sync;

public interface CriticalSection {
    Object execute();
}
