/*
 * Boxes one Waiter in a final field; toString prints it wrapped as WaiterEB(waiter).
 */
package app.channel;

import coroutine.Waiter;

public final class WaiterWrapper {
    public final Waiter waiter;

    public WaiterWrapper(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.waiter + ")";
    }
}
