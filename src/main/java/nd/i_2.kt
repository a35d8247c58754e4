package nd

/** Obfuscated name of the Retrofit annotation retrofit2.http.Header. */
typealias i_2 = retrofit2.http.Header
