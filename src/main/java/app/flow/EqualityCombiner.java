/*
 * Compares two values, as a two-argument function that can fill the flow's combiner slot.
 */
package app.flow;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Returns whether the two values are equal, with null handled.
 */
public final class EqualityCombiner extends Lambda implements Function2 {
    public static final EqualityCombiner INSTANCE = new EqualityCombiner(2);

    public EqualityCombiner(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object left, Object right) {
        // Intrinsics.areEqual is true for two nulls and false when only one is null; otherwise it
        // calls equals.
        return Intrinsics.areEqual(left, right);
    }
}
