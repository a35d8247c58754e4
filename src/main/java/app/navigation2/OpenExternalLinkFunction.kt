/*
 * Adapts two kinds of callback to one Function1, chosen by constructor. The Context constructor
 * takes id 0 or 1 and forwards a String to openExternalLink, returning its result. The o_2
 * constructor fixes id 2 and keeps the o_2 in the same context field, which invoke casts back to
 * whichever type the id implies.
 */
package app.navigation2

import android.content.Context
import j1.f0_2
import y1.n_2
import g0.o_2
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

class OpenExternalLinkFunction : FunctionReferenceImpl, Function1<Any?, Any?> {

    val id: Int

    val context: Any

    constructor(context: Context, id: Int) : super(
        1,
        Intrinsics.Kotlin::class.java,
        "openExternalLink",
        "MarkVpnNavGraph\$openExternalLink(Landroid/content/Context;Ljava/lang/String;)Z",
        0
    ) {
        this.id = id
        this.context = context
    }

    constructor(viewModel: o_2) : super(
        1,
        Intrinsics.Kotlin::class.java,
        "localToScreen",
        "startInput\$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter\$LegacyPlatformTextInputNode;[F)V",
        0
    ) {
        this.id = 2

        this.context = viewModel
    }

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                return openExternalLink(context as Context, p1 as String)
            }

            1 -> {
                return openExternalLink(
                    context as Context,
                    p1 as String
                )
            }

            else -> {
                ((context as o_2)
                    .x
                    .value as n_2?).run {
                        // F is called only when x holds a non-null n_2 whose z() returns true;
                        // otherwise nothing runs, and Unit is returned either way.
                        this?.takeIf {
                            it.z()
                        }
                    }
                    ?.F((p1 as f0_2).a)
                return Unit
            }
        }
    }
}
