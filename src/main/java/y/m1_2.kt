package y

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo

/** Compose ui's InspectableValueKt: [a] is `NoInspectorInfo`. */
object m1_2 {
    @JvmField
    val a: InspectorInfo.() -> Unit = NoInspectorInfo
}
