package app.coroutine

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs [block] with [argument] and returns its result. */
fun SuspendInvocation(block: suspend (Any?) -> Any?, argument: Any?): suspend CoroutineScope.() -> Any? =
    { block(argument) }
