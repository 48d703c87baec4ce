// Stand-in for kotlinx.coroutines' flow marker (obfuscated P3.m_2): the marker "no value
// yet", distinct from a null value.
package P3;

public final class m_2 {
    public static final Object a = new Object();
}
