package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.GET. */
typealias f_2 = retrofit2.http.GET
