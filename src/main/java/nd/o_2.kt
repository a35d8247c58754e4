package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.POST. */
typealias o_2 = retrofit2.http.POST
