package persistence;

import android.database.Cursor;

import metrics.TimeWindow;

/**
 * Reads the first column of the next cursor row and pairs it with the stored id.
 */
public final class CursorEventMapper implements SqlFunction {

    public final long transportId;

    public CursorEventMapper(long transportId) {
        this.transportId = transportId;
    }



    @Override
    public Object apply(final Object input) {
        final Cursor cursor = (Cursor) input;
        // Expects the cursor to have another row; each call moves it forward by one before reading
        // column 0.
        cursor.moveToNext();
        return new TimeWindow(
                cursor.getLong(0), transportId);
    }
}
