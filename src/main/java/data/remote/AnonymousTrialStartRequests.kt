package data.remote

import site.elrivan.mobilevpn.BuildConfig

/** A guest-trial request from this device, with the app's version. */
fun AnonymousTrialStartRequest(deviceId: String): AnonymousTrialStartRequest =
    AnonymousTrialStartRequest(deviceId = deviceId, appVersion = BuildConfig.VERSION_NAME)
