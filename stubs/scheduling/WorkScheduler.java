// Stand-in for Firebase transport's WorkScheduler: schedules the upload of a context's events.
package scheduling;

import runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
