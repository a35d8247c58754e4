/*
 * Wraps openLink as a two-argument function reference with navController and context bound, so
 * callers pass just the two strings, the second of which may be null.
 */
package app.navigation2

import android.content.Context
import androidx.navigation.NavHostController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

class OpenLinkFunction(
    val navController: NavHostController,
    val context: Context,
    val id: Int
) : FunctionReferenceImpl(
    2,
    Intrinsics.Kotlin::class.java,
    "openLink",
    "MarkVpnNavGraph\$openLink(Landroidx/navigation/NavHostController;Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V",
    0
), Function2<String, String?, Unit> {
    override fun invoke(p1: String, p2: String?) {
        openLink(navController, context, p1, p2)
    }
}
