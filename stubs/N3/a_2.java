// Stand-in for kotlinx.coroutines' ChannelIterator (obfuscated N3.a_2): the elements waiting in a
// receive channel, one at a time.
package N3;

public interface a_2 {
    boolean hasNext();

    Object next();
}
