// Stand-in for Firebase transport's SQLiteEventStore.Function: work done on a database or a
// cursor.
package persistence;

public interface SqlFunction {
    Object apply(Object input);
}
