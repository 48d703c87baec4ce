/*
 * Drives flow operators with hand-written upstreams, emitters and Completion continuations.
 * SharedFlowImpl drops consecutive equal values, nulls included, and starts afresh for each
 * collect. A downstream that suspends leaves collect suspended until its saved continuation is
 * resumed. StateFlowImpl passes each distinct new value to a merged collector, and MapStage
 * forwards the transform's later result downstream.
 */
package app.flow;

import static org.junit.Assert.assertEquals;

import flow.AbstractFlow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import org.junit.Test;

public class SharedFlowImplTest {
    /** A completion that keeps what it is resumed with. */
    public static final class Completion implements Continuation<Object> {
        /**
         * Gains one entry per resume, so its size tells whether a call completed and how often.
         */
        public final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void dropsValuesEqualToTheOneBefore() {
        AbstractFlow upstream = new AbstractFlow() {
            @Override
            public Object collectSafely(FlowEmitter collector, Continuation continuation) {
                // Runs of equal values, null among them, check that only repeats of the value just
                // before are dropped. The last 1 follows null, so it passes.
                for (Object value : Arrays.asList(1, 1, 2, 2, null, null, 1)) {
                    collector.emit(value, continuation);
                }
                return Unit.INSTANCE;
            }
        };
        SharedFlowImpl flow = new SharedFlowImpl(upstream);
        List<Object> received = new ArrayList<>();
        for (int run = 0; run < 2; run++) {
            // Each collect starts afresh, so the second one also gets the first 1.
            assertEquals(Unit.INSTANCE, flow.collect((value, cont) -> received.add(value) ? Unit.INSTANCE : null, new Completion()));
        }
        // Worked: 1 1 2 2 null null 1 becomes 1 2 null 1 on each collect, and the two collects
        // append one after the other.
        assertEquals(Arrays.asList(1, 2, null, 1, 1, 2, null, 1), received);
    }

    @Test
    public void aSuspendedDownstreamResumesTheDistinctFlowWithoutAnotherValue() {
        AbstractFlow upstream = new AbstractFlow() {
            @Override
            public Object collectSafely(FlowEmitter collector, Continuation continuation) {
                return collector.emit(1, continuation);
            }
        };
        List<Object> received = new ArrayList<>();
        List<Continuation> suspended = new ArrayList<>();
        // Records the value and its continuation, then suspends, so the emit cannot finish until
        // the continuation is resumed.
        FlowEmitter downstream = (value, cont) -> {
            received.add(value);
            suspended.add(cont);
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        };
        Completion completion = new Completion();
        // The suspension travels back up through the upstream's emit to collect.
        assertEquals(CoroutineSingletons.COROUTINE_SUSPENDED, new SharedFlowImpl(upstream).collect(downstream, completion));
        // Resuming the saved continuation ends the upstream, whose only value was already taken.
        // completion gets Unit, and no value is emitted again.
        suspended.get(0).resumeWith(Unit.INSTANCE);
        assertEquals(Arrays.asList(1), received);
        assertEquals(Arrays.asList(Unit.INSTANCE), completion.results);

        // A resumed ReceiveContinuation ends the emit the same way.
        Completion other = new Completion();
        // Built directly around a FlowProcessor with the same downstream and null for its first
        // two arguments. Resuming it with Unit completes other without calling downstream, so
        // received keeps a single entry.
        new ReceiveContinuation(new FlowProcessor(null, null, downstream), other).resumeWith(Unit.INSTANCE);
        assertEquals(Arrays.asList(1), received);
        assertEquals(Arrays.asList(Unit.INSTANCE), other.results);
    }

    @Test
    public void stateFlowHandsTheCollectorEachNewValue() {
        StateFlowImpl state = new StateFlowImpl("a");
        List<Object> received = new ArrayList<>();
        Completion completion = new Completion();
        state.merge((value, cont) -> received.add(value) ? Unit.INSTANCE : null, completion);
        state.setValue("a");
        state.setValue("b");
        state.setValue("b");
        state.setValue("c");
        // Of the initial a and the values set after it (a, b, b, c), the collector sees each
        // distinct value once, in order.
        assertEquals(Arrays.asList("a", "b", "c"), received);
        // Never completes.
        assertEquals(0, completion.results.size());
    }

    @Test
    public void mapContinuesFromItsFrameWhenTheTransformResumesIt() {
        List<Continuation> suspended = new ArrayList<>();
        List<Object> received = new ArrayList<>();
        // Saves its continuation and suspends, so map must keep its place and continue later.
        Function2<Object, Object, Object> transform = (value, cont) -> {
            suspended.add((Continuation) cont);
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        };
        MapStage stage = new MapStage(transform, (value, cont) -> received.add(value) ? Unit.INSTANCE : null);
        Completion completion = new Completion();
        assertEquals(CoroutineSingletons.COROUTINE_SUSPENDED, stage.map(5, completion));
        // Worked: map was given 5, but the transform resumes with 50. map passes 50 downstream and
        // then completes with Unit.
        suspended.get(0).resumeWith(50);
        assertEquals(Arrays.asList(50), received);
        assertEquals(Arrays.asList(Unit.INSTANCE), completion.results);
    }
}
