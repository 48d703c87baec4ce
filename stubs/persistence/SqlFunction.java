// Stand-in for Firebase transport's database function (obfuscated persistence.h): work done on a
// database or a cursor.
package persistence;

public interface SqlFunction {
    Object apply(Object input);
}
