package persistence;

import android.database.Cursor;

import metrics.TimeWindow;

/**
 * Reads the last metrics upload time (column 0 of the next cursor row) and makes the TimeWindow from
 * it to the stored current time.
 */
public final class MetricsWindowFunction implements SqlFunction {

    public final long currentTime;

    public MetricsWindowFunction(long currentTime) {
        this.currentTime = currentTime;
    }



    @Override
    public Object apply(final Object input) {
        final Cursor cursor = (Cursor) input;
        // Expects the cursor to have another row; each call moves it forward by one before reading
        // column 0.
        cursor.moveToNext();
        return new TimeWindow(
                cursor.getLong(0), currentTime);
    }
}
