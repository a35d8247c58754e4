package actions

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * A click action that needs a Context. Kind 4 opens the system VPN settings (where always-on VPN
 * is switched on); it is the only kind the settings rows build.
 */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 4) {
            context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
