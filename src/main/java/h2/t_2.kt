package h2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

/** Obfuscated name of androidx.compose.ui.semantics.SemanticsPropertiesKt: the members the files call. */
object t_2 {
    /** `heading()`: marks the node as a heading. */
    @JvmStatic
    fun d(receiver: SemanticsPropertyReceiver) = receiver.heading()
}
