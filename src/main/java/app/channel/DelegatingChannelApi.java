/*
 * Combines a coroutine scope and the ChannelOps sending operations into one type.
 */
package app.channel;

import kotlinx.coroutines.CoroutineScope;

public interface DelegatingChannelApi extends CoroutineScope, ChannelOps {}
