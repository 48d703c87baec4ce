// Stand-in for kotlinx.coroutines' ChannelIterator: the elements waiting in a receive channel, one at
// a time.
package channels;

public interface ChannelIterator {
    boolean hasNext();

    Object next();
}
