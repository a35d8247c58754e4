package app.net

import app.runtime.RuntimeApi
import data.remote.ApiService
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNamingStrategy
import network.SessionApi
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import remote.v2.FailoverApiService
import remote.v2.MarkTunApiService
import remote.v2.V2AuthApi
import remote.v2.e
import remote.v2.f
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.lang.reflect.Type
import java.net.UnknownServiceException
import java.util.concurrent.ConcurrentHashMap

/**
 * The backend's HTTP clients, built once by AppContainer: one Json, one OkHttp client, one Retrofit
 * per base URL, and the API interfaces on them.
 *
 * [accessToken] supplies the bearer token for calls that don't pass an Authorization header
 * themselves (the v2 calls made inside the session's withAuth); the v1 calls pass it explicitly.
 */
class ApiClient(private val accessToken: () -> String? = { null }) {

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectionSpecs(connectionSpecs())
        .addInterceptor(Interceptor { chain -> chain.proceed(authorize(requireTlsOffLoopback(chain.request()))) })
        .addNetworkInterceptor(Interceptor { chain -> chain.proceed(requireTlsOffLoopback(chain.request())) })
        .build()

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /** The Retrofit for [baseUrl] (a code-named URL; read through [BackendUrls]). */
    fun retrofit(baseUrl: String): Retrofit = retrofits.getOrPut(BackendUrls.url(baseUrl)) {
        Retrofit.Builder()
            .baseUrl(BackendUrls.url(baseUrl))
            .client(okHttpClient)
            .addCallAdapterFactory(HttpErrorCallAdapterFactory())
            .addConverterFactory(UntypedBodyConverterFactory)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    fun <T> create(service: Class<T>, baseUrl: String = API_BASE_URL): T = retrofit(baseUrl).create(service)

    /** v1 API (`mobile/...`). */
    val apiService: ApiService by lazy { create(ApiService::class.java) }

    /** v2 sign-in API. */
    val authApi: V2AuthApi by lazy { create(V2AuthApi::class.java) }

    /** v2 runtime API. */
    val runtimeApi: RuntimeApi by lazy { create(RuntimeApi::class.java) }

    /** v2 sessions API. */
    val sessionApi: SessionApi by lazy { create(SessionApi::class.java) }

    /** v2 API over every backend endpoint, failing over from one to the next. */
    val markTunApi: MarkTunApiService by lazy {
        FailoverApiService(FAILOVER_BASE_URLS.map { create(MarkTunApiService::class.java, it) })
    }

    private fun authorize(request: okhttp3.Request): okhttp3.Request {
        if (request.header("Authorization") != null) return request
        val token = accessToken()?.takeIf { it.isNotBlank() } ?: return request
        return request.newBuilder().header("Authorization", "Bearer $token").build()
    }

    /**
     * The code's TLS specs (ProviderSwitch's client: `ConnectionSpec.e`, `ConnectionSpec.f`), plus
     * cleartext, which [requireTlsOffLoopback] allows only towards a loopback address (the stand-in).
     */
    private fun connectionSpecs(): List<ConnectionSpec> =
        listOf(ConnectionSpec.e, ConnectionSpec.f, ConnectionSpec.CLEARTEXT)

    /** Refuses a plain-http request (also a redirect's) unless it goes to a loopback address. */
    private fun requireTlsOffLoopback(request: okhttp3.Request): okhttp3.Request {
        val url = request.url
        if (!url.isHttps && !BackendUrls.isLoopback(url.host)) {
            throw UnknownServiceException("CLEARTEXT communication to ${url.host} not permitted")
        }
        return request
    }

    /** Bodies of calls declared as returning a plain Object: the untyped JSON (or null for an empty body). */
    private object UntypedBodyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            if (type != Any::class.java) return null
            return Converter<ResponseBody, JsonElement?> { body ->
                body.string().takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it) }
            }
        }
    }

    companion object {
        /** The API's base URL: the primary endpoint of the app's discovery defaults. */
        const val API_BASE_URL = "https://api.vpn-provider.example/"

        /** The endpoints the v2 API fails over between (discovery's api and api-direct). */
        val FAILOVER_BASE_URLS = listOf(API_BASE_URL, "https://api-direct.vpn-provider.example/")

        /** The one Json of the API: unknown keys ignored, defaults written, snake_case keys. */
        @OptIn(ExperimentalSerializationApi::class)
        val json: Json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            namingStrategy = JsonNamingStrategy.SnakeCase
        }
    }
}
