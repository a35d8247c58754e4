package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.Path. */
typealias s_2 = retrofit2.http.Path
