/*
 * A one-argument function that returns its input unchanged. SharedFlowImpl uses the shared
 * INSTANCE as its default transform.
 */
package app.flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdentityTransform extends Lambda implements Function1 {
    public static final IdentityTransform INSTANCE = new IdentityTransform(1);

    public IdentityTransform(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object value) {
        return value;
    }
}
