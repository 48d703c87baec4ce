// Stand-in for Firebase transport's EventStoreConfig: the event store's size limits.
package persistence;

public final class EventStoreConfig {
    /** Firebase's defaults: 10 MB in all, 80 KB of payload per events row. */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10 * 1024 * 1024, 80 * 1024);

    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}
