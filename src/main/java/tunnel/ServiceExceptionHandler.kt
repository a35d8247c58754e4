package tunnel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import site.elrivan.mobilevpn.vpn.MarkVpnService

/** Reports an uncaught failure of a service coroutine as a failed task. */
class ServiceExceptionHandler(
    private val service: MarkVpnService,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        service.onTaskFailed("VpnService.scope", exception)
    }
}
