// Stand-in for kotlinx.coroutines' internal flow marker NULL: the marker "no value yet", distinct
// from a null value.
package flow;

public final class NullSurrogate {
    public static final Object NULL = new Object();
}
