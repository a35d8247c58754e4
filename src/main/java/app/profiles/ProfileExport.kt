package app.profiles

import android.content.Context
import app.model.profile.ConnectionProfile

/** Shares the profile's link or config through the system chooser (ShareConfigAction). */
fun exportProfile(context: Context, profile: ConnectionProfile) {
    ShareConfigAction(profile, context, 0).invoke()
}
