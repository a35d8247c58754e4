package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.Headers. */
typealias k_2 = retrofit2.http.Headers
