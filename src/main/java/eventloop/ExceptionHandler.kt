package eventloop

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * kotlinx.coroutines' CoroutineExceptionHandler in the one-argument form the decompiled handlers
 * implement (app.vpn.BackgroundErrorHandler): the context is not used.
 */
interface ExceptionHandler : CoroutineExceptionHandler {
    fun handleException(error: Throwable)

    override fun handleException(context: CoroutineContext, exception: Throwable) = handleException(exception)
}
