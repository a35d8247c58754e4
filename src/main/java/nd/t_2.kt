package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.Query. */
typealias t_2 = retrofit2.http.Query
