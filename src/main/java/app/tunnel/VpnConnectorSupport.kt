package app.tunnel

import app.crashreport.CrashDiagnostics
import app.vpn.ConnectSource
import app.vpn.ConsentManager

/** The callback the connector runs when a connect is requested, before the permission prompt. */
typealias ScreenActionHandler = () -> Any?

/** Only a start from the app's own screens may show prompts. */
val ConnectSource.userInitiated: Boolean get() = this == ConnectSource.ACTIVITY

/** Asks for the VPN disclosure consent; only a user-initiated request may prompt. */
suspend fun ConsentManager.requestConsent(userInitiated: Boolean): Boolean = requestConsent(interactive = userInitiated)

fun CrashDiagnostics.logFailure(message: String, error: Throwable) = logWarning(message, error)
