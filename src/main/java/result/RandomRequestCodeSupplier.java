/*
 * Kotlin no-argument function object that supplies random Integer request codes through its shared
 * INSTANCE, which is built with arity 0 to match Function0.
 */
package result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;

public final class RandomRequestCodeSupplier extends Lambda implements Function0 {
    public static final RandomRequestCodeSupplier INSTANCE = new RandomRequestCodeSupplier(0);

    public RandomRequestCodeSupplier(int arity) {
        super(arity);
    }

    // Random request code above the 16-bit range
    @Override
    public final Object invoke() {
        // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to 2147483647
        // and never overflows.
        return Integer.valueOf(Random.Default.nextInt(2147418112) + 65536);
    }
}
