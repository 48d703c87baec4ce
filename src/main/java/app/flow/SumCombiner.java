package app.flow;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Whatever its name says, this returns whether the two values are equal, with null handled.
 */
public final class SumCombiner extends Lambda implements Function2 {
    public static final SumCombiner INSTANCE = new SumCombiner(2);

    public SumCombiner(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object left, Object right) {
        return Intrinsics.areEqual(left, right);
    }
}
