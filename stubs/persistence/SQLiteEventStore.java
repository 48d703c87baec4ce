// Stand-in for Firebase transport's SQLiteEventStore: a real SQLite database with the tables that
// MultiTask writes and reads, and the helpers it calls.
package persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.function.Supplier;

import metrics.DropReason;
import priority.PriorityMapping;
import runtime.TransportContext;
import transport.Encoding;

public final class SQLiteEventStore {
    /** The store's clock: the current time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public static final Encoding defaultEncoding = new Encoding("proto");

    public final EventStoreConfig config;
    public final Clock clock = System::currentTimeMillis;
    public final Supplier packageNameProvider;
    private final SQLiteDatabase db;

    public SQLiteEventStore(Context context, EventStoreConfig config) {
        this.config = config;
        this.packageNameProvider = context::getPackageName;
        this.db = context.openOrCreateDatabase("events.db", Context.MODE_PRIVATE, null);
        // A new database (version 0) gets its tables once, and the metrics window starts now.
        if (db.getVersion() == 0) {
            db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                    + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                    + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
                    + " payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,"
                    + " inline BOOLEAN NOT NULL, product_id INTEGER, pseudonymous_id TEXT,"
                    + " experiment_ids_clear_blob BLOB, experiment_ids_encrypted_blob BLOB)");
            db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL,"
                    + " bytes BLOB NOT NULL, PRIMARY KEY (sequence_num, event_id))");
            db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                    + " name TEXT NOT NULL, value TEXT NOT NULL)");
            db.execSQL("CREATE TABLE dropped (source TEXT NOT NULL, reason INTEGER NOT NULL,"
                    + " count INTEGER NOT NULL, PRIMARY KEY (source, reason))");
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER PRIMARY KEY)");
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
            db.setVersion(1);
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /** Runs the function on the database in one transaction and returns its result. */
    public Object inTransaction(SqlFunction function) {
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the drops recorded for this log source and reason. */
    public void recordLogEventDropped(long count, DropReason reason, String logSource) {
        db.execSQL("INSERT INTO dropped (source, reason, count) VALUES (?, ?, ?)"
                + " ON CONFLICT (source, reason) DO UPDATE SET count = count + ?",
                new Object[]{logSource, reason.ordinal(), count, count});
    }

    /** The id of the context's transport_contexts row (extras as stored: Base64), or null when none. */
    public static Long getTransportContextId(SQLiteDatabase database, TransportContext transportContext) {
        String backendName = transportContext.backendName;
        String priority = String.valueOf(PriorityMapping.toInt(transportContext.priority));
        String sql = "SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ? AND extras ";
        Cursor cursor = transportContext.extras == null
                ? database.rawQuery(sql + "IS NULL", new String[]{backendName, priority})
                : database.rawQuery(sql + "= ?", new String[]{backendName, priority,
                        Base64.encodeToString(transportContext.extras, 0)});
        return (Long) tryWithCursor(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    /** Applies the function to the cursor, then closes the cursor. */
    public static Object tryWithCursor(Cursor cursor, SqlFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
