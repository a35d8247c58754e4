package app.network

import okhttp3.OkHttpClient

/** The app's OkHttp client as discovery uses it: [rawClient] without any API-specific Retrofit layer. */
class ClientWrapper(val rawClient: OkHttpClient)
