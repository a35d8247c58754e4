package md

/** Half-readable name of retrofit2.Callback. */
typealias ResultCallback<T> = retrofit2.Callback<T>
