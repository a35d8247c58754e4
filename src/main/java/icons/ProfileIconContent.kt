package icons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import exception.ActiveProfile
import q0.callComposableFor

/**
 * The icon content of a location row (a composable slot invoked as `(composer, changed)`): AUTO's
 * icon, or the country's two-letter code. [kind] is the slot number its caller gives.
 */
class ProfileIconContent(val location: ActiveProfile, val kind: Int) : kotlin.Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        callComposableFor(composer as Composer) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (location == ActiveProfile.AUTO) Icon(Icons.Rounded.AutoAwesome, contentDescription = null)
                else Text(location.name)
            }
        }
        return Unit
    }
}
