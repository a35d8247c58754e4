package remote.v2

import okhttp3.ConnectionSpec

/*
 * OkHttp's connection specs under the names the decompiled code reads them (`ConnectionSpec.e`,
 * `ConnectionSpec.f`): the two TLS specs the API client negotiates.
 */

/** ConnectionSpec.MODERN_TLS. */
val ConnectionSpec.Companion.e: ConnectionSpec get() = ConnectionSpec.MODERN_TLS

/** ConnectionSpec.COMPATIBLE_TLS. */
val ConnectionSpec.Companion.f: ConnectionSpec get() = ConnectionSpec.COMPATIBLE_TLS
