// Stand-in for kotlinx.coroutines' ReceiveChannel (obfuscated N3.t_2), with the iterator and cancel
// that app.flow.ButtonClickListener.zipStep uses.
package N3;

import java.util.concurrent.CancellationException;

public interface t_2 {
    a_2 iterator();

    void cancel(CancellationException cause);
}
