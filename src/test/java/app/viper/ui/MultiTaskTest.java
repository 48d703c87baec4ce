/*
 * Exercises MultiTask, whose last constructor argument picks the job it does against an
 * SQLiteEventStore. Type 0 stores an event and has DefaultScheduler schedule its context. Type 2
 * stores one event inside inTransaction and returns its row id, or -1 when there is no room. Type
 * 3 turns event rows from a cursor into PersistedEvent objects. Type 4 folds the dropped table
 * into ClientMetrics. The checks cover table row counts, payload chunking and field-by-field round
 * trips on Robolectric's SQLite.
 */
package app.viper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import metrics.ClientMetrics;
import metrics.DropReason;
import metrics.LogEventDropped;
import metrics.LogSourceMetrics;
import model.MetricsBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import persistence.EventStoreConfig;
import persistence.PersistedEvent;
import persistence.SQLiteEventStore;
import runtime.EncodedPayload;
import runtime.EventInternal;
import runtime.TransportContext;
import scheduling.DefaultScheduler;
import transport.Encoding;
import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskTest {
    /**
     * One context for every event, so both stored events share a single transport_contexts row.
     */
    private static final TransportContext CONTEXT = new TransportContext("cct", new byte[]{1, 2}, Priority.HIGHEST);

    /**
     * Code 5, event time 100, uptime 200 and one metadata entry k=v. productId is null and
     * pseudonymousId is set, and both are checked after reading back.
     */
    private static EventInternal event(String name, byte[] payload) {
        return new EventInternal(name, 5, new EncodedPayload(new Encoding("json"), payload), 100L, 200L,
                Collections.singletonMap("k", "v"), null, "pseudo", null, null);
    }

    private static int count(SQLiteEventStore store, String table) {
        // The function reads the single COUNT(*) value, and gives 0 if there is no row.
        return (Integer) SQLiteEventStore.tryWithCursor(store.getDb().rawQuery("SELECT COUNT(*) FROM " + table, null),
                cursor -> ((Cursor) cursor).moveToNext() ? ((Cursor) cursor).getInt(0) : 0);
    }

    @Test
    public void storesEventsInlineAndInChunksAndReadsThemBack() {
        // The first value is the storage limit, as the second test's "no room" config of 0 shows.
        // The 2500-byte payload is split into 1000-byte chunks, giving three chunk rows.
        SQLiteEventStore store = new SQLiteEventStore(RuntimeEnvironment.getApplication(), new EventStoreConfig(1 << 20, 1000));
        byte[] small = {7, 8, 9};
        byte[] large = new byte[2500];
        for (int i = 0; i < large.length; i++) {
            // The byte cast wraps every 256, so the pattern repeats. A chunk read back out of
            // order would not match.
            large[i] = (byte) i;
        }
        // Through execute, as the scheduler's critical section: stored, then scheduled.
        List<TransportContext> scheduled = new ArrayList<>();
        // Records each context the scheduler hands on and ignores attempt and force.
        DefaultScheduler scheduler = new DefaultScheduler(store, (context, attempt, force) -> scheduled.add(context));
        new MultiTask(scheduler, CONTEXT, event("small", small), 0).execute();
        assertEquals(List.of(CONTEXT), scheduled);
        // Type 2 stores without scheduling. Its returned id is kept to match the second row read
        // below.
        long largeId = (Long) store.inTransaction(new MultiTask(store, event("large", large), CONTEXT, 2));

        // One context row for both; 1000 + 1000 + 500 bytes of chunks; one metadata row each.
        assertEquals(1, count(store, "transport_contexts"));
        // Worked: 2500 bytes give three chunk rows. The small event adds none, since it is stored
        // inline.
        assertEquals(3, count(store, "event_payloads"));
        assertEquals(2, count(store, "event_metadata"));

        List<PersistedEvent> read = new ArrayList<>();
        String query = "SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline,"
                + " product_id, pseudonymous_id, experiment_ids_clear_blob, experiment_ids_encrypted_blob FROM events ORDER BY _id";
        // Type 3 is the cursor callback. It appends one PersistedEvent per row and returns null.
        Object result = SQLiteEventStore.tryWithCursor(store.getDb().rawQuery(query, null), new MultiTask(store, read, CONTEXT, 3));
        assertEquals(null, result);
        assertEquals(2, read.size());
        EventInternal first = read.get(0).event;
        assertEquals("small", first.transportName);
        // The small payload comes back from the inline column byte for byte.
        assertArrayEquals(small, first.payload.bytes);
        assertEquals("json", first.payload.encoding.name);
        assertEquals(Integer.valueOf(5), first.code);
        assertEquals(null, first.productId);
        assertEquals("pseudo", first.pseudonymousId);
        assertEquals(100L, first.eventMillis);
        assertEquals(200L, first.uptimeMillis);
        // The second row is the large event. It has the id inTransaction returned, its chunks are
        // joined back into the original 2500 bytes, and its context is restored.
        assertEquals(largeId, read.get(1).eventId);
        assertArrayEquals(large, read.get(1).event.payload.bytes);
        assertEquals(CONTEXT, read.get(1).transportContext);
        // The same rows read again give equal events.
        List<PersistedEvent> again = new ArrayList<>();
        SQLiteEventStore.tryWithCursor(store.getDb().rawQuery(query, null), new MultiTask(store, again, CONTEXT, 3));
        assertEquals(read, again);
        store.getDb().close();
    }

    @Test
    public void metricsGroupDroppedCountsPerLogSource() {
        // No room at all: the event is dropped as CACHE_FULL.
        SQLiteEventStore store = new SQLiteEventStore(RuntimeEnvironment.getApplication(), new EventStoreConfig(0, 1000));
        // -1 means the event was not stored, and it is counted as one CACHE_FULL drop for logA.
        assertEquals(-1L, store.inTransaction(new MultiTask(store, event("logA", new byte[1]), CONTEXT, 2)));
        store.recordLogEventDropped(3, DropReason.MESSAGE_TOO_OLD, "logA");
        // The two MESSAGE_TOO_OLD drops for logA are summed: 3 + 2 = 5.
        store.recordLogEventDropped(2, DropReason.MESSAGE_TOO_OLD, "logA");
        // A raw row for logB with a reason number of 9 comes out below as REASON_UNKNOWN with a
        // count of 4.
        store.getDb().execSQL("INSERT INTO dropped VALUES ('logB', 9, 4)");

        // Taken before building, so the check can show that the metrics window covers this moment.
        long before = System.currentTimeMillis();
        // Type 4 groups the rows per source, using the given map and MetricsBuilder.
        ClientMetrics metrics = (ClientMetrics) SQLiteEventStore.tryWithCursor(store.getDb().rawQuery(
                "SELECT source, reason, count FROM dropped ORDER BY source, reason", null),
                new MultiTask(store, new HashMap<>(), new MetricsBuilder(), 4));

        Map<String, List<String>> drops = new HashMap<>();
        for (Object source : metrics.logSourceMetrics) {
            List<String> list = new ArrayList<>();
            for (Object drop : ((LogSourceMetrics) source).logEventDropped) {
                list.add(((LogEventDropped) drop).reason + "=" + ((LogEventDropped) drop).eventsDroppedCount);
            }
            drops.put(((LogSourceMetrics) source).logSource, list);
        }
        // Within logA the order follows the query's reason ordering, so MESSAGE_TOO_OLD's stored
        // reason number sorts before CACHE_FULL's.
        assertEquals(Map.of("logA", List.of("MESSAGE_TOO_OLD=5", "CACHE_FULL=1"), "logB", List.of("REASON_UNKNOWN=4")), drops);
        assertTrue(metrics.window.startMs <= before && metrics.window.endMs >= before);
        // The reported cache limit is the default one, not the 0 this store was built with.
        assertEquals(EventStoreConfig.DEFAULT.maxStorageSizeInBytes, metrics.globalMetrics.storageMetrics.maxCacheSizeBytes);
        // appNamespace is the application's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), metrics.appNamespace);
        store.getDb().close();
    }
}
