/*
 * Wraps either column content or an imported profile together with an active flag and draws it
 * when invoked with a scope. Column content needs that scope to be a ColumnScope, while the
 * profile branch ignores it and emits chips.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.profile.ImportedProfile
import site.elrivan.marktunnel.R

/**
 * Only the two secondary constructors reach this one, so arityKey is 0 with a content lambda or 1
 * with a profile.
 */
class ContentLambda private constructor(
    val arityKey: Int,
    val captured: Any?,
    val active: Boolean,
) {
    constructor(profile: ImportedProfile, active: Boolean) : this(1, profile, active)

    constructor(active: Boolean, content: @Composable ColumnScope.() -> Unit) : this(0, content, active)

    @Composable
    operator fun invoke(scope: Any?) {
        when (arityKey) {
            // The rail content is left out while active
            0 -> if (!active) {
                @Suppress("UNCHECKED_CAST")
                (captured as @Composable ColumnScope.() -> Unit)(scope as ColumnScope)
            }
            else -> {
                val profile = captured as ImportedProfile
                // An inactive profile with pingMs 40 shows a neutral protocol chip and a positive
                // ping chip; an active one turns the protocol chip to accent and adds the active
                // chip.
                AppTextChip(profile.protocol.name, null, if (active) ChipColor.Accent else ChipColor.Neutral)
                val ping = profile.pingMs
                if (ping != null) {
                    AppTextChip(stringResource(R.string.servers_ping_value, ping), null, ChipColor.Positive)
                }
                if (active) {
                    AppTextChip(stringResource(R.string.tunnel_profiles_active), null, ChipColor.Accent)
                }
            }
        }
    }
}
