package j8

import androidx.compose.ui.graphics.vector.ImageVector

/** Icon caches: each field holds an icon its caller builds on first use. */
object b_2 {
    /** The "account circle" icon. */
    @JvmField
    var c: ImageVector? = null

    /** The "description" (documents) icon. */
    @JvmField
    var d: ImageVector? = null

    /** The "newspaper" icon. */
    @JvmField
    var e: ImageVector? = null
}
