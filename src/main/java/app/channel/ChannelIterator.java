package app.channel;

/**
 * Goes over the elements waiting in a channel, removing each one it returns.
 */
public interface ChannelIterator extends channels.ChannelIterator {
}
