// Stand-in for kotlin.Unit, the value a coroutine completes with; the code only casts to it.
package values;

public final class UnitValue {
}
