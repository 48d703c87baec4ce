// Stand-in for Firebase transport's EventStoreConfig: the event store's size limits.
package persistence;

public final class EventStoreConfig {
    /** 1 MB in all, 64 KB of payload per events row. */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(1024 * 1024, 64 * 1024);

    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}
