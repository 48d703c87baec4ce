/*
 * Checks ChannelDelegate, which wraps a ChannelImpl and is itself a continuation. Sends and
 * receives pass through to the channel in arrival order. cancel closes the channel once, with a
 * JobCancellationException naming the delegate. A ChannelSender and FlowSteps.zipStep exchange
 * values through the channel. Resuming the delegate, with success or with a failure, closes it.
 * Each call is made directly in continuation-passing style, using the Completion from
 * SharedFlowImplTest, whose results list records every resume.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import coroutine.CompletedExceptionally;
import coroutine.JobCancellationException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.flow.FlowSteps;
import app.flow.ChannelSender;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.channels.ClosedSendChannelException;
import org.junit.Test;

import app.flow.SharedFlowImplTest.Completion;

public class ChannelDelegateTest {
    @Test
    public void forwardsSendAndReceiveToTheChannel() {
        ChannelDelegate channel = new ChannelDelegate(EmptyCoroutineContext.INSTANCE, new ChannelImpl());
        Completion receiver = new Completion();
        // An empty channel suspends the receiver until the next send.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, channel.receive(receiver));
        // The send goes straight to the suspended receiver, which is resumed with a before trySend
        // returns, so results already holds it.
        assertEquals(Boolean.TRUE, channel.trySend("a"));
        assertEquals(List.of("a"), receiver.results);
        channel.trySend("b");
        channel.trySend("c");
        channel.trySend("d");
        // b, c and d wait in send order. receive returns a buffered value directly instead of
        // suspending.
        assertEquals("b", channel.receive(receiver));
        assertEquals("c", channel.poll());
        // After receive took b and poll took c, only d is left for the iterator.
        ChannelIterator iterator = channel.iterator();
        assertEquals("d", iterator.next());
        assertFalse(iterator.hasNext());
        // poll on an empty channel returns null instead of suspending.
        assertEquals(null, channel.poll());
    }

    @Test
    public void cancelClosesTheChannelOnce() {
        ChannelDelegate channel = new ChannelDelegate(EmptyCoroutineContext.INSTANCE, new ChannelImpl());
        List<Throwable> closeCauses = new ArrayList<>();
        channel.invokeOnClose(closeCauses::add);
        Completion receiver = new Completion();
        channel.receive(receiver);

        // The second cancel must not close the channel again or call the close handler a second
        // time, as the size check below shows.
        channel.cancel(null);
        channel.cancel(null);

        assertTrue(channel.isClosedForSend());
        // Once closed, trySend reports FALSE instead of throwing.
        assertEquals(Boolean.FALSE, channel.trySend("late"));
        assertTrue(channel.getState() instanceof CompletedExceptionally);
        // One close, with a cause naming the coroutine; the waiting receiver fails.
        assertEquals(1, closeCauses.size());
        assertSame(channel, ((JobCancellationException) closeCauses.get(0)).job);
        // The first result is a failure Result, and throwOnFailure rethrows the
        // ClosedReceiveChannelException it carries.
        assertThrows(ClosedReceiveChannelException.class, () -> ResultKt.throwOnFailure(receiver.results.get(0)));
    }

    @Test
    public void aSenderAndZipStepMeetThroughTheChannel() {
        ChannelDelegate channel = new ChannelDelegate(EmptyCoroutineContext.INSTANCE, new ChannelImpl());
        ChannelSender sender = new ChannelSender(channel);
        Completion completion = new Completion();
        // Both sends return Unit at once, so the channel buffers a and b with no receiver waiting.
        assertEquals(Unit.INSTANCE, sender.send("a", completion));
        assertEquals(Unit.INSTANCE, sender.send("b", completion));

        List<Object> received = new ArrayList<>();
        // zipStep hands the buffered values to the lambda in order. The lambda returns Unit
        // because List.add returns true.
        assertEquals(Unit.INSTANCE, FlowSteps.zipStep((value, cont) -> received.add(value) ? Unit.INSTANCE : null,
                channel, true, completion));
        assertEquals(List.of("a", "b"), received);
        // Consumed: the channel is cancelled, and refuses the next send.
        assertTrue(channel.isClosedForSend());
        assertThrows(ClosedSendChannelException.class, () -> sender.send("c", completion));
    }

    @Test
    public void endingTheCoroutineClosesTheChannel() {
        ChannelDelegate ended = new ChannelDelegate(EmptyCoroutineContext.INSTANCE, new ChannelImpl());
        List<Throwable> closeCauses = new ArrayList<>();
        ended.invokeOnClose(closeCauses::add);
        // Resuming with Unit is a normal end: the channel closes and the handler gets a null
        // cause.
        ended.resumeWith(Unit.INSTANCE);
        assertTrue(ended.isClosedForSend());

        ChannelDelegate failed = new ChannelDelegate(EmptyCoroutineContext.INSTANCE, new ChannelImpl());
        failed.invokeOnClose(closeCauses::add);
        IllegalStateException failure = new IllegalStateException("failed");
        // A failure Result closes the channel with that exception as its cause. The shared list
        // then holds null from the first delegate and the failure from this one.
        failed.resumeWith(ResultKt.createFailure(failure));
        assertTrue(failed.isClosedForSend());
        assertEquals(Arrays.asList(null, failure), closeCauses);
    }
}
