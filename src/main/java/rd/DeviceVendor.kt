package rd

import android.os.Build
import java.util.Locale

/** The device maker, for the workarounds and diagnostics that depend on it. */
object DeviceVendor {
    private val xiaomiBrands = setOf("xiaomi", "redmi", "poco")

    val isXiaomiFamily: Boolean
        get() = listOf(Build.MANUFACTURER, Build.BRAND)
            .any { it.orEmpty().lowercase(Locale.ROOT) in xiaomiBrands }
}
