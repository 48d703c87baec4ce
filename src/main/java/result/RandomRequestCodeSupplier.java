package result;

import C3.i;

import B3.a_2;

public final class RandomRequestCodeSupplier extends i implements a_2 {
    public static final RandomRequestCodeSupplier INSTANCE = new RandomRequestCodeSupplier(0);

    public RandomRequestCodeSupplier(int arity) {
        super(arity);
    }

    // Random request code above the 16-bit range
    @Override
    public final Object a() {
        E3.e.j.getClass();
        // nextInt gives 0..2147418111, so with 65536 added the result spans 65536..2147483647 and
        // never overflows an int.
        return Integer.valueOf(E3.e.k.a().nextInt(2147418112) + 65536);
    }
}
