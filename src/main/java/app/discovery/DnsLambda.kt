package app.discovery

import okhttp3.Dns
import okhttp3.OkHttpClient
import java.net.InetAddress

/** `OkHttpClient.Builder.dns { hostname -> addresses }`: OkHttp 4's Dns is no fun interface, so the lambda is wrapped here. */
internal fun OkHttpClient.Builder.dns(lookup: (String) -> List<InetAddress>): OkHttpClient.Builder =
    dns(object : Dns {
        override fun lookup(hostname: String): List<InetAddress> = lookup(hostname)
    })
