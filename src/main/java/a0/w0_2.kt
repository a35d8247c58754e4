package a0

import androidx.security.crypto.MasterKey
import java.security.Security

/**
 * androidx.security's `MasterKey.Builder` under the short name the decompiled files use:
 * `k()` sets the AES-256-GCM key scheme, `d()` builds the key. Where the JVM has no Android key
 * store (the Robolectric runs), `d()` gives null and the preferences opened with it are plain.
 */
typealias w0_2 = MasterKey.Builder

fun w0_2.k(): w0_2 = setKeyScheme(MasterKey.KeyScheme.AES256_GCM)

fun w0_2.d(): MasterKey? = if (Security.getProvider("AndroidKeyStore") == null) null else build()
