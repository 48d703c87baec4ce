/*
 * Bundles several unrelated callbacks into one class, and each entry point reads the four
 * constructor fields as different types. As a SqlFunction, apply chooses by kind: it writes one
 * event with its context, payload chunks and metadata; or it reads cursor rows back into
 * PersistedEvent objects; or it turns dropped-event counts into ClientMetrics. As a
 * CriticalSection, execute logs an event, runs a kind-2 instance inside the store's transaction
 * and then schedules work. As a success listener it checks a fetched token for the AddList screen,
 * and as a continuation it saves a new token and notifies on change.
 */
package app.viper.ui;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;

import com.tortavo.viper.AddList;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

import util.DialogHelper;
import metrics.ClientMetrics;
import metrics.DropReason;
import metrics.GlobalMetrics;
import metrics.LogEventDropped;
import metrics.LogSourceMetrics;
import metrics.StorageMetrics;
import metrics.TimeWindow;
import model.MetricsBuilder;
import model.UserSession;
import persistence.EventStoreConfig;
import persistence.MetricsWindowFunction;
import persistence.PersistedEvent;
import persistence.SQLiteEventStore;
import persistence.SqlFunction;
import priority.PriorityMapping;
import runtime.EncodedPayload;
import runtime.EventInternal;
import runtime.EventInternalBuilder;
import runtime.TransportContext;
import scheduling.DefaultScheduler;
import sync.CriticalSection;
import transport.Encoding;
import transport.Priority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MultiTask implements OnSuccessListener, CriticalSection, SqlFunction, SuccessContinuation {
    /**
     * These fields have no fixed type. apply reads owner as the SQLiteEventStore, execute reads it
     * as the DefaultScheduler, onSuccess as the AddList activity and then as FirebaseMessaging.
     * payload and argument are cast just as differently, so pairing the wrong values with an entry
     * point fails with ClassCastException.
     */
    public final Object payload;
    public final Object argument;
    /**
     * Only apply reads kind; execute, onSuccess and then ignore it.
     */
    public final int kind;
    public final Object owner;

    public MultiTask(Object owner, Object payload, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.argument = argument;
    }

    // kind 2 stores an event, kind 3 reads stored events, any other kind collects client metrics
    @Override
    public Object apply(Object param) {
        Object result;
        // CACHE_FULL is used twice: for a full store in kind 2 and for reason code 2 in the
        // default branch.
        DropReason cache_full = DropReason.CACHE_FULL;

        switch (this.kind) {
            case 2: {
                SQLiteDatabase database = (SQLiteDatabase) param;
                SQLiteEventStore store = (SQLiteEventStore) this.owner;
                // The database size in bytes is page_size times page_count. For example, 250 pages
                // of 4096 bytes give 1,024,000 bytes, which is over a limit of 1,000,000.
                long pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageSize = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                EventStoreConfig config = store.config;
                long maxStorageSize = config.maxStorageSizeInBytes;
                EventInternal event = (EventInternal) this.payload;
                Long eventId;
                // Reaching the limit exactly also drops the event. The drop is counted as
                // CACHE_FULL for the event's transport name, and -1 is returned instead of a row
                // id.
                if (storageSize >= maxStorageSize) {
                    store.recordLogEventDropped(1L, cache_full, event.transportName);
                    eventId = -1L;
                } else {
                    TransportContext transportContext = (TransportContext) this.argument;
                    // An existing context row is reused. Otherwise a new row is inserted with
                    // next_request_ms 0, and extras are added only when present, base64-encoded
                    // with flag 0 (Base64.DEFAULT).
                    Long existingId = SQLiteEventStore.getTransportContextId(database, transportContext);
                    long contextId;
                    if (existingId != null) {
                        contextId = existingId;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("backend_name", transportContext.backendName);
                        values.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.priority)));
                        values.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = transportContext.extras;
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", null, values);
                    }
                    byte[] payloadBytes = event.payload.bytes;
                    int maxBlobSize = config.maxBlobByteSizePerRow;
                    // A payload of at most maxBlobByteSizePerRow bytes, the limit included, stays
                    // in the events row. A larger one leaves the payload column as an empty array
                    // and goes to event_payloads.
                    boolean inline = payloadBytes.length <= maxBlobSize;
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(contextId));
                    values.put("transport_name", event.transportName);
                    values.put("timestamp_ms", Long.valueOf(event.eventMillis));
                    values.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                    values.put("payload_encoding", event.payload.encoding.name);
                    values.put("code", event.code);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(inline));
                    values.put("payload", inline ? payloadBytes : new byte[0]);
                    values.put("product_id", event.productId);
                    values.put("pseudonymous_id", event.pseudonymousId);
                    values.put("experiment_ids_clear_blob", event.experimentIdsClear);
                    values.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted);
                    // insertedId links the chunk and metadata rows below to this event, so the
                    // event row has to be written first.
                    long insertedId = database.insert("events", null, values);
                    if (!inline) {
                        // payloads larger than one row are split into numbered chunks
                        int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
                        for (int sequence = 1; sequence <= chunkCount; sequence++) {
                            byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxBlobSize,
                                    Math.min(sequence * maxBlobSize, payloadBytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insertedId));
                            chunkValues.put("sequence_num", Integer.valueOf(sequence));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row; an empty map adds
                    // none.
                    for (Iterator entries = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); entries.hasNext();) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insertedId));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    // The id is whatever insert returned, which Android reports as -1 when the
                    // insert fails.
                    eventId = insertedId;
                }
                result = eventId;
                break;
            }
            case 3: {
                Cursor cursor = (Cursor) param;
                SQLiteEventStore store = (SQLiteEventStore) this.owner;
                // Columns are read by position: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9 pseudonymous
                // id, 10 and 11 the experiment id blobs.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    EventInternalBuilder builder = new EventInternalBuilder();
                    builder.metadata = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A null transport name stops the whole read with NullPointerException, and
                    // events already added to the list stay there.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = transportName;
                    builder.eventMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A NULL encoding name falls back to SQLiteEventStore.defaultEncoding.
                        Encoding encoding = encodingName == null ? SQLiteEventStore.defaultEncoding : new Encoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.payload = new EncodedPayload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        Encoding encoding = encodingName == null ? SQLiteEventStore.defaultEncoding : new Encoding(encodingName);
                        // Chunks are fetched in sequence_num order, so they are joined in the
                        // order kind 2 wrote them.
                        Cursor payloadCursor = store.getDb()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] bytes;
                        try {
                            ArrayList chunks = new ArrayList<>();
                            int totalLength = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] chunk = payloadCursor.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            // Example: chunks of 1000, 1000 and 500 bytes give a 2500-byte array
                            // filled at offsets 0, 1000 and 2000. With no chunk rows, the payload
                            // becomes an empty array.
                            bytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // Closing in finally releases the chunk cursor even when reading a
                            // blob throws.
                            payloadCursor.close();
                        }
                        builder.payload = new EncodedPayload(encoding, bytes);
                    }
                    // Optional columns are set only when they are not NULL; otherwise the builder
                    // keeps its defaults.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6);
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = cursor.getInt(8);
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9);
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClear = cursor.getBlob(10);
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncrypted = cursor.getBlob(11);
                    }
                    EventInternal event = builder.build();
                    // Every event read in this call is tagged with the same transport context,
                    // taken from argument.
                    TransportContext transportContext = (TransportContext) this.argument;
                    PersistedEvent persistedEvent = new PersistedEvent(eventId, transportContext, event);
                    ((List) this.payload).add(persistedEvent);
                }
                // Results go into the list passed as payload, and apply itself returns null.
                result = null;
                break;
            }
            default: {
                Cursor cursor = (Cursor) param;
                SQLiteEventStore store = (SQLiteEventStore) this.owner;
                // payload is the map that collects drop records by log source. Rows are appended
                // to it, so entries already in it are kept and also reported.
                Map map = (Map) this.payload;
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    // Reason codes 1 to 6 map to fixed DropReason values and 0 stays
                    // REASON_UNKNOWN without a message. Any other code, such as 7, logs a warning
                    // and also becomes REASON_UNKNOWN.
                    int reasonCode = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cache_full;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            Log.w("SQLiteEventStore", String.format(
                                    "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    reasonCode));
                        }
                    }
                    long count = cursor.getLong(2);
                    // The first row of a log source creates its list, and later rows for the same
                    // source add to it. For example, two rows for one source give one list of two
                    // entries.
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, new ArrayList<>());
                    }
                    ((List) map.get(logSource)).add(new LogEventDropped(count, reason));
                }
                // builder.logSourceMetrics is cast to ArrayList, so the builder has to hold an
                // ArrayList there.
                MetricsBuilder builder = (MetricsBuilder) this.argument;
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    new ArrayList<>();
                    String key = (String) entry.getKey();
                    // Each source gets one LogSourceMetrics that wraps its drop list as an
                    // unmodifiable view, in the map's iteration order.
                    List list = Collections.unmodifiableList((List) entry.getValue());
                    LogSourceMetrics sourceMetrics = new LogSourceMetrics(key, list);
                    ((ArrayList) builder.logSourceMetrics).add(sourceMetrics);
                }
                // MetricsWindowFunction builds the time window from the stored last upload time
                // and the clock's current time. The read runs in a transaction that finally always
                // ends.
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDb();
                database.beginTransaction();
                TimeWindow window;
                try {
                    window = (TimeWindow) SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]), new MetricsWindowFunction(now));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                builder.window = window;
                // Storage metrics compare the current size against the limit from
                // EventStoreConfig.DEFAULT, not the limit in this store's config.
                long pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageSize = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxStorageSize = EventStoreConfig.DEFAULT.maxStorageSizeInBytes;
                StorageMetrics storageMetrics = new StorageMetrics(storageSize, maxStorageSize);
                builder.globalMetrics = new GlobalMetrics(storageMetrics);
                builder.appNamespace = (String) store.packageNameProvider.get();
                // The result copies the builder's fields and wraps the source list as
                // unmodifiable.
                result = new ClientMetrics((TimeWindow) builder.window, Collections.unmodifiableList((ArrayList) builder.logSourceMetrics),
                        (GlobalMetrics) builder.globalMetrics, (String) builder.appNamespace);
                break;
            }
        }

        return result;
    }

    /**
     * Stores one event in the scheduler's store; payload is the TransportContext and argument is
     * the EventInternal.
     */
    @Override
    public Object execute() {
        DefaultScheduler scheduler = (DefaultScheduler) this.owner;
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) scheduler.eventStore;
        // A null store throws here, before anything is logged or written.
        Objects.requireNonNull(sQLiteEventStore);
        TransportContext transportContext = (TransportContext) this.payload;
        Priority priority = transportContext.priority;
        EventInternal eventInternal = (EventInternal) this.argument;
        String name = eventInternal.transportName;

        String logTag = "TRuntime.".concat("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable(logTag, 3)) {
            String logData =
                    "Storing event with priority=" + priority +
                            ", name=" + name +
                            " for destination " + transportContext.backendName;
            Log.d(logTag, logData);
        }

        // The values are reordered for apply, which expects the store as owner, the event as
        // payload and the context as argument.
        MultiTask action = new MultiTask (sQLiteEventStore, eventInternal, transportContext,
                2);
        sQLiteEventStore.inTransaction(action);
        // Scheduling happens only after inTransaction returns, which includes the case where the
        // event was dropped as cache full.
        scheduler.workScheduler.schedule(transportContext, 1, false);
        return null;
    }

    /**
     * Receives the fetched token on the main thread. owner is the AddList activity, payload its
     * UserSession and argument the subscribe button.
     */
    @Override
    public void onSuccess(Object param) {
        String fcmToken = (String) param;
        DialogHelper dialogHelper;
        String msg;
        String ok;
        Boolean boolField;
        AddList arrayList = (AddList) this.owner;
        // Only modes 2 and 3 act; any other mode returns without doing anything.
        int mode = arrayList.mode;
        dialogHelper = arrayList.dialogHelper;
        UserSession session = (UserSession) this.payload;
        Button button = (Button) this.argument;

        switch (mode) {
            case 2:
                // Mode 2 needs only a non-empty password. A token that is empty or the literal
                // text "null" shows an alert instead of starting AddListTask.
                if (!((String) session.password).equals("")) {
                    if (!fcmToken.equals("null") && !fcmToken.isEmpty()) {
                        AddListTask addListTask = new AddListTask(arrayList, session);
                        addListTask.execute(new Void[0]);
                    } else {
                        arrayList.showAlert(arrayList.getString(2131820791));
                    }
                } else {
                    // Making the button clickable again lets the user fill in the field and tap
                    // again after the dialog.
                    button.setClickable(true);

                    msg = arrayList.getString(2131820632);
                    ok = arrayList.getString(2131820787);
                    boolField = Boolean.FALSE;

                    Objects.requireNonNull(dialogHelper);
                    DialogHelper.showDialog(arrayList, msg, ok, boolField);

                }
                break;
            case 3:
                // Mode 3 also needs a non-empty channel name. The token check and the task are the
                // same as in mode 2, but the dialog uses a different button string.
                if (!((String) session.password).equals("") && !((String) session.channelName).equals("")) {
                    if (!fcmToken.equals("null") && !fcmToken.isEmpty()) {
                        AddListTask addListTask = new AddListTask(arrayList, session);
                        addListTask.execute(new Void[0]);
                    } else {
                        arrayList.showAlert(arrayList.getString(2131820791));
                    }
                } else {
                    button.setClickable(true);

                    msg = arrayList.getString(2131820632);
                    ok = arrayList.getString(2131820639);
                    boolField = Boolean.FALSE;

                    Objects.requireNonNull(dialogHelper);
                    DialogHelper.showDialog(arrayList, msg, ok, boolField);
                }

        }
    }

    /**
     * Continuation after a token fetch: owner is FirebaseMessaging, payload is a string placed in
     * the storage key, argument is the token stored earlier or null, and param is the new token.
     */
    @Override
    public Task then(Object param) {
        FirebaseMessaging f = (FirebaseMessaging) this.owner;
        String str = (String) this.payload;
        Store.Token earlier = (Store.Token) this.argument;
        String token = (String) param;
        Store tokenStore = FirebaseMessaging.getStore(f.context);
        FirebaseApp n_f = f.firebaseApp;
        // Throws if the app was deleted, before anything is written.
        n_f.checkNotDeleted();
        // The default app gets an empty prefix, and other apps use their persistence key, so their
        // entries get different keys.
        String name = "[DEFAULT]".equals(n_f.name) ? "" : n_f.getPersistenceKey();
        String appVersion = f.metadata.getAppVersionCode();

        // The write holds the store's lock, and commit writes synchronously, so the entry is saved
        // before the refresh check runs.
        synchronized(tokenStore) {
            // The token is encoded together with the app version and the current time; nothing is
            // written when encoding returns null.
            String values = Store.Token.encode(token, appVersion, System.currentTimeMillis());
            if (values != null) {
                SharedPreferences.Editor edit =
                        tokenStore.store.edit();
                // Example: for the default app and payload string s, the key is "|T|s|*".
                edit.putString(name + "|T|" + str + "|*", values);
                edit.commit();
            }
        }

        // invokeOnTokenRefresh runs only when there was no earlier entry or the token changed.
        if (earlier == null || !token.equals(earlier.token) ) {
            f.invokeOnTokenRefresh(token);
        }

        // The new token is handed on as an already completed task.
        return Tasks.forResult(token);
    }

}
