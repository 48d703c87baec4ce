// Stand-in for kotlinx.coroutines' internal Segment, a block of a channel's slots; the code only
// passes it on.
package segment;

public abstract class Segment {
}
