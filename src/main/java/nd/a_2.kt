package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.Body. */
typealias a_2 = retrofit2.http.Body
