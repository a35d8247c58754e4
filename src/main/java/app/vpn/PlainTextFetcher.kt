package app.vpn

import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The plain-text GET that RegionProbe calls as a suspend function (PlainTextFetcher.java is its
 * continuation-passing body, with TextResponseCallback reading the reply).
 */
object PlainTextFetcher {
    /**
     * Suspends until the GET finishes. Resumes with the body text, or null on any failure: a network
     * error, a non-successful status, or a body that is empty or reaches 4096 characters.
     */
    suspend fun fetchPlainText(client: OkHttpClient, url: String): String? = suspendCancellableCoroutine { slot ->
        val request = Request.Builder()
            .url(url)
            .header("Accept", "text/plain")
            .header("User-Agent", "EXAMPLEVPN-Android")
            // Every hop is asked to bypass caches, so the text is fetched fresh each time.
            .header("Cache-Control", "no-cache, no-store")
            .header("Pragma", "no-cache")
            .header("Connection", "close")
            .build()
        val call = client.newCall(request)
        // Cancelling the coroutine cancels the in-flight HTTP call.
        slot.invokeOnCancellation { call.cancel() }
        call.enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) = slot.resume(null)

                override fun onResponse(call: Call, response: Response) {
                    val text = response.use {
                        if (!it.isSuccessful) return@use null
                        runCatching {
                            val buffer = CharArray(0x1000)
                            var length = 0
                            it.body?.charStream()?.use { reader ->
                                while (length < buffer.size) {
                                    val read = reader.read(buffer, length, buffer.size - length)
                                    if (read < 0) break
                                    length += read
                                }
                            }
                            // A full buffer may mean the body was cut off, so it gives null.
                            if (length < 1 || length >= buffer.size) null else String(buffer, 0, length)
                        }.getOrNull()
                    }
                    slot.resume(text)
                }
            },
        )
    }
}
