package fc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Obfuscated name of kotlinx.coroutines.Dispatchers; `b` is the IO dispatcher (DNS lookups run on it). */
object p0_2 {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}
