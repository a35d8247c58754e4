package n7

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A merged class: Compose geometry helpers and cached material icons. (Members of other
 * libraries that the decompiled files call on this name belong here too.)
 */
object a_2 {
    /** `Offset(x, y)`, packed. */
    @JvmStatic
    fun h(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    /** Whether a packed Offset is specified (not `Offset.Unspecified`, whose halves are NaN). */
    @JvmStatic
    fun K(offset: Long): Boolean = (offset and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L

    /** `Icons.Rounded.Add`. */
    @JvmStatic
    fun A(): ImageVector = Icons.Rounded.Add

    /** The cached "palette" icon, built on first use by its caller. */
    @JvmField
    var d: ImageVector? = null

    /** The cached profile icon, built on first use by its caller. */
    @JvmField
    var e: ImageVector? = null

    /**
     * The routing check of StartupCheck's kinds other than 0 (the routing diagnostics' resolver).
     * Neither the call nor its arguments can be told from the tree, so it is refused rather than
     * guessed.
     */
    @JvmStatic
    fun V(state: Any?, context: android.content.Context): Any? =
        throw UnsupportedOperationException("The routing check of StartupCheck's other kinds is not known.")
}
