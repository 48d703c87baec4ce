// Stand-in for Firebase transport's DefaultScheduler, with the event store and work scheduler that
// MultiTask.execute() uses.
package scheduling;

public final class DefaultScheduler {
    public final Object eventStore;
    public final WorkScheduler workScheduler;

    public DefaultScheduler(Object eventStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
