package app.ui3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import q0.callComposable
import site.elrivan.marktunnel.R

/** The label of the notification prompt's confirm button, as PermissionComposables' default content. */
object NotificationPermissionButton : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            callComposable(composer) { Text(stringResource(R.string.notification_permission_allow)) }
        }
    }
}
