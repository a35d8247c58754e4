package a0

import androidx.security.crypto.MasterKey
import java.security.Security

/**
 * Short members of androidx.security's `MasterKey.Builder` that the decompiled files call:
 * `k()` sets the AES-256-GCM key scheme, `d()` builds the key. Where the JVM has no Android key
 * store (the Robolectric runs), `d()` gives null and the preferences opened with it are plain.
 */
fun MasterKey.Builder.k(): MasterKey.Builder = setKeyScheme(MasterKey.KeyScheme.AES256_GCM)

fun MasterKey.Builder.d(): MasterKey? = if (Security.getProvider("AndroidKeyStore") == null) null else build()
