package wb

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import q0.callComposableFor
import q0.uncheckedCast

/**
 * A merged class: static members of several libraries (Kotlin's Result, Compose's state and
 * geometry helpers, material icons, DataStore) under one name, each calling its own real
 * target. Some decompiled classes extend it, so it is an (empty) abstract class.
 */
abstract class a_2 {
    companion object {
        /** `Result.throwOnFailure()` on a raw result value (a continuation's resume value). */
        @JvmStatic
        fun K(result: Any?) = ResultInternals.throwOnFailure(result)

        /** `Result.failure(exception)`'s raw value, as `runCatching` makes it. */
        @JvmStatic
        fun l(exception: Throwable): Any = ResultInternals.createFailure(exception)

        /** `Size(width, height)`, packed. */
        @JvmStatic
        fun a(width: Float, height: Float): Long =
            (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)

        /** `flow.collectAsState(initial)`. */
        @JvmStatic
        fun <T> i(flow: Flow<T>, initial: T, composer: Composer): State<T> =
            callComposableFor(composer) { flow.collectAsState(initial) }

        /** `flow.collectAsState(initial)`, called from composable code. */
        @Composable
        @JvmStatic
        fun <T> i(flow: Flow<T>, initial: T): State<T> = flow.collectAsState(initial)

        /** `stateFlow.collectAsState()`. */
        @JvmStatic
        fun <T> j(flow: StateFlow<T>, composer: Composer): State<T> =
            callComposableFor(composer) { flow.collectAsState() }

        /** `dataStore.edit(transform)`. */
        @JvmStatic
        suspend fun o(dataStore: DataStore<Preferences>, transform: kotlin.Function2<*, *, *>): Preferences =
            dataStore.edit(uncheckedCast<suspend (MutablePreferences) -> Unit>(transform))

        /** `Icons.AutoMirrored.Filled.ArrowBack`. */
        @JvmStatic
        fun r(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

        /** `Icons.Filled.CheckCircle`. */
        @JvmStatic
        fun t(): ImageVector = Icons.Filled.CheckCircle
    }
}
