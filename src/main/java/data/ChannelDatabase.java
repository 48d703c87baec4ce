/*
 * Keeps the subscribed lists and their notifications in a local SQLite database with two tables.
 * lista is keyed by a text id, and notificacion is keyed by an integer id and names its list in
 * the lista column. Saves insert or replace on those keys, and deleting a list also deletes the
 * notifications with its id. Reads map each row back by column position through channel and
 * detail.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.ChannelDto;
import model.DetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of subscribed lists and their notifications. Lists are kept by list id and
 * notifications by notification id, so saving one again replaces it.
 */
public final class ChannelDatabase extends SQLiteOpenHelper {

    public ChannelDatabase(Context context) {
        // This opens database version 1 with no cursor factory, and SQLiteOpenHelper runs onCreate
        // the first time the file is opened for reading or writing.
        super(context, "viper.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lista (id TEXT PRIMARY KEY, nombre TEXT, banner TEXT, imagen TEXT)");
        // detail reads this column order by index, so adding or moving a column also means
        // changing detail.
        db.execSQL("CREATE TABLE notificacion (id INTEGER PRIMARY KEY, lista TEXT, nombre TEXT, descripcion TEXT,"
                + " html TEXT, fecha TEXT, lat TEXT, lon TEXT, respuesta1 TEXT, respuesta2 TEXT, respuesta3 TEXT,"
                + " respuesta4 TEXT, respuesta5 TEXT)");
    }

    /**
     * Nothing runs on upgrade, so passing a higher version to the constructor would keep the
     * existing tables as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final ArrayList<ChannelDto> getChannels() {
        ArrayList<ChannelDto> channels = new ArrayList<>();
        // A null column list selects every column in table order, which channel relies on, and the
        // rows come back sorted by name.
        try (Cursor c = getReadableDatabase().query("lista", null, null, null, null, null, "nombre")) {
            while (c.moveToNext()) {
                channels.add(channel(c));
            }
        }
        return channels;
    }

    // An unknown id gives an empty list whose status is "vacio".
    public final ChannelDto fetchChannel(String id) {
        try (Cursor c = getReadableDatabase().query("lista", null, "id = ?", new String[]{id}, null, null, null)) {
            // The cursor is closed by try-with-resources even though the result is returned from
            // inside the block.
            return c.moveToNext() ? channel(c) : new ChannelDto(0);
        }
    }

    public final void saveChannel(ChannelDto channel) {
        ContentValues values = new ContentValues();
        values.put("id", channel.id);
        values.put("nombre", channel.name);
        values.put("banner", channel.banner);
        values.put("imagen", channel.imageUrl);
        // CONFLICT_REPLACE removes any row with the same id before inserting, so saving a known
        // list overwrites all four columns.
        getWritableDatabase().insertWithOnConflict("lista", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void deleteChannel(String id) {
        getWritableDatabase().delete("lista", "id = ?", new String[]{id});
        // Notifications are matched on their lista column, and the schema has no foreign key, so
        // this call is what removes them with the list.
        deleteNotifications(id);
    }

    public final void deleteNotifications(String listId) {
        getWritableDatabase().delete("notificacion", "lista = ?", new String[]{listId});
    }

    public final void insertNotification(DetailResult n) {
        ContentValues values = new ContentValues();
        values.put("id", n.id);
        values.put("lista", n.listId);
        values.put("nombre", n.title);
        values.put("descripcion", n.summary);
        values.put("html", n.html);
        values.put("fecha", n.tags);
        values.put("lat", n.latitude);
        values.put("lon", n.longitude);
        values.put("respuesta1", n.link1);
        values.put("respuesta2", n.link2);
        values.put("respuesta3", n.link3);
        values.put("respuesta4", n.link4);
        values.put("respuesta5", n.link5);
        // A notification already stored under this id is replaced. tags is stored in the fecha
        // column, and detail reads it back into tags.
        getWritableDatabase().insertWithOnConflict("notificacion", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Newest first, as the server lists them.
    public final List<DetailResult> getNotifications(String listId) {
        List<DetailResult> notifications = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("notificacion", null, "lista = ?", new String[]{listId}, null, null, "id DESC")) {
            while (c.moveToNext()) {
                notifications.add(detail(c));
            }
        }
        return notifications;
    }

    // An unknown id gives an empty DetailResult with id 0.
    public final DetailResult fetchDetail(String id) {
        try (Cursor c = getReadableDatabase().query("notificacion", null, "id = ?", new String[]{id}, null, null, null)) {
            return c.moveToNext() ? detail(c) : new DetailResult(0);
        }
    }

    /**
     * This reads indexes 0 to 3 as id, nombre, banner and imagen, so it works only on a query that
     * selects all lista columns.
     */
    private static ChannelDto channel(Cursor c) {
        ChannelDto channel = new ChannelDto();
        channel.id = c.getString(0);
        channel.name = c.getString(1);
        channel.banner = c.getString(2);
        channel.imageUrl = c.getString(3);
        return channel;
    }

    /**
     * Indexes 0 to 12 follow the notificacion CREATE TABLE order; the id is read with getInt and
     * every other column as a string.
     */
    private static DetailResult detail(Cursor c) {
        DetailResult n = new DetailResult();
        n.id = c.getInt(0);
        n.listId = c.getString(1);
        n.title = c.getString(2);
        n.summary = c.getString(3);
        n.html = c.getString(4);
        n.tags = c.getString(5);
        n.latitude = c.getString(6);
        n.longitude = c.getString(7);
        n.link1 = c.getString(8);
        n.link2 = c.getString(9);
        n.link3 = c.getString(10);
        n.link4 = c.getString(11);
        n.link5 = c.getString(12);
        return n;
    }
}
