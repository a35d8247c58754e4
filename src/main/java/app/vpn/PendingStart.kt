/*
 * Pairs a start Intent with the deferred that receives its Int result.
 */
package app.vpn

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

class PendingStart(
    val intent: Intent,
    val result: CompletableDeferred<Int>,
)
