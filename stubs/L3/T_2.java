// Stand-in for kotlinx.coroutines' Job (obfuscated L3.T_2), the type of MergeContinuation's
// savedResult; the code uses no member of it.
package L3;

public interface T_2 {
}
