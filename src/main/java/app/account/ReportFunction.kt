/*
 * Adapts a connection phase into progress for a generic callback. Each invoke builds a
 * ConnectProgress from the phase, the fixed attempt number, the size of the attempts list as the
 * total, and the fixed location. The FunctionReferenceImpl base gives the object a one-argument
 * function-reference identity named report.
 */
package app.account

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import site.elrivan.mobilevpn.domain.v2.ConnectProgress
import site.elrivan.mobilevpn.domain.v2.ManagedConnectionPhase
import site.elrivan.mobilevpn.domain.v2.ManagedLocation

/** Reference to the local `report` of connectWithinBudget: wraps a phase into a [ConnectProgress] for [callback]. */
class ReportFunction(
    val callback: (Any?) -> Unit,
    val attempt: Int,
    val attempts: List<*>,
    val location: ManagedLocation,
) : FunctionReferenceImpl(
    1,
    Intrinsics.Kotlin::class.java,
    "report",
    "connectWithinBudget\$report(Lkotlin/jvm/functions/Function1;ILjava/util/List;Lsite/elrivan/mobilevpn/domain/v2/ManagedLocation;Lsite/elrivan/mobilevpn/domain/v2/ManagedConnectionPhase;)V",
    0
), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val it = p1 as ManagedConnectionPhase
        callback(
            ConnectProgress(
                it,
                attempt,
                attempts.size,
                location
            )
        )
    }
}
