// Stand-in for a kotlinx.coroutines shared flow slot (obfuscated P3.c_2), the base of
// app.flow.AtomicStateHolder; it has no members of its own here.
package P3;

public abstract class c_2 {
}
