package app.channel;

import coroutine.CoroutineScope;

/**
 * A coroutine scope that also offers the channel's send and close operations.
 */
public interface DelegatingChannelApi extends CoroutineScope, ChannelOps {}
