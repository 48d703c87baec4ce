package app.channel;

/**
 * A whole channel: its receive side and its send and close side.
 */
public interface ChannelApi extends ChannelView, ChannelOps {}
