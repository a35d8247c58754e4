/*
 * Passes Android DnsResolver results into a libbox ExchangeContext, then wakes the coroutine
 * waiting on the query. Kind 0 expects raw answer bytes and any other kind expects a collection of
 * addresses. Both outcomes and errors resume the continuation with success, so the result travels
 * only through the ExchangeContext.
 */
package app.vpn

import android.net.DnsResolver
import android.system.ErrnoException
import io.nekohasekai.libbox.ExchangeContext
import java.net.InetAddress
import kotlinx.coroutines.CancellableContinuation

class DnsAnswerCallback(
    private val exchangeContext: ExchangeContext,
    private val continuation: CancellableContinuation<Unit>,
    private val kind: Int,
) : DnsResolver.Callback<Any> {
    override fun onAnswer(answer: Any, rcode: Int) {
        when (this.kind) {
            0 -> {
                val bs = answer as ByteArray
                // An rcode of 0 is the DNS NOERROR code; any other rcode is forwarded unchanged.
                if (rcode == 0) {
                    this.exchangeContext.rawSuccess(bs)
                } else {
                    this.exchangeContext.errorCode(rcode)
                }
            }
            else -> {
                val list = answer as Collection<InetAddress>
                if (rcode == 0) {
                    this.exchangeContext.success(list.mapNotNull { it.hostAddress }.joinToString("\n"))
                } else {
                    this.exchangeContext.errorCode(rcode)
                }
            }
        }
        // Resumes only while the wait is still active, so a cancelled query is not resumed.
        if (this.continuation.isActive) {
            this.continuation.resumeWith(Result.success(Unit))
        }
    }

    override fun onError(error: DnsResolver.DnsException) {
        val cause = error.cause
        // A system errno is passed through as is; other failures report 2, the DNS SERVFAIL code.
        if (cause is ErrnoException) {
            this.exchangeContext.errnoCode(cause.errno)
        } else {
            this.exchangeContext.errorCode(2)
        }
        if (this.continuation.isActive) {
            this.continuation.resumeWith(Result.success(Unit))
        }
    }
}
