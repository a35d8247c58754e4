/*
 * Turns a fixed integer index into a value on demand: each invoke call runs one branch of the
 * when. Entries built with mutableStateOf, StartRequestQueue(), Counter(1) or OkHttpClient.Builder
 * yield a new object per call, while object references such as ComposeUtils and Dependencies are
 * returned as they are. The index is set once at construction, and no other state is held. Indices
 * outside 0 to 28 fall back to mutableStateOf(false). The file-level suppress and opt-in
 * annotations let the code reach members of the serialization internal package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package remote.v2

import android.os.Build
import androidx.compose.runtime.mutableStateOf
import app.auth.ui.AuthMode
import app.compose.util.ComposeUtils
import app.device.Region
import app.vpn2.RegionSource
import app.device.UiDensity
import app.di.Dependencies
import app.layout.resolveAdaptiveSpec
import app.theme.AdaptiveProfile
import app.theme.DeviceClass
import app.theme.HeightClass
import app.theme.LayoutParams
import app.theme.ScreenMetrics
import app.theme.ScreenOrientation
import app.theme.WidthClass
import app.tunnel.ui2.ConnectionMode
import app.tunnel.ui2.createAddProfileState
import app.util.Counter
import app.vpn.StartRequestQueue
import app.vpn.UnderlyingNetworkMonitor
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import java.util.Locale

/**
 * Implements () -> Any?, so callers get an untyped value and must cast it to whatever the chosen
 * index yields.
 */
class ProviderSwitch(val index: Int) : () -> Any? { override fun invoke(): Any? {
    return when (index) {
        // Indices 0 to 2 build enum serializers whose serial name is the given qualified string
        // and whose entries come from values() in declaration order.
        0 -> EnumSerializer("org.example.vpn.data.remote.v2.V2RuntimeLocation", V2RuntimeLocation.values())
        1 -> EnumSerializer("org.example.vpn.data.remote.v2.V2RuntimePath", V2RuntimePath.values())
        2 -> EnumSerializer("org.example.vpn.data.remote.v2.V2RuntimeUnavailableReason", V2RuntimeUnavailableReason.values())
        3 -> {
            // Default layout for a portrait phone of 360x800 dp
            val metrics = ScreenMetrics(360, 800, 360, 0, 1, WidthClass.Compact, HeightClass.Medium, DeviceClass.NormalPhone, ScreenOrientation.Portrait, 1.0f, 3.0f, UiDensity.COMPACT, false, false, false)
            val profile = AdaptiveProfile(WidthClass.Compact, HeightClass.Medium, DeviceClass.NormalPhone, ScreenOrientation.Portrait, false, false, false, false, false, false)
            // The spec is derived from these same metrics and profile, and all three are kept
            // together in one LayoutParams so they stay consistent.
            val spec = resolveAdaptiveSpec(metrics, profile)
            LayoutParams(metrics, profile, spec)
        }
        4 -> ComposeUtils
        5 -> createAddProfileState(ConnectionMode.QR, null)
        6 -> mutableStateOf(false)
        7 -> mutableStateOf(null)
        8 -> {
            // Detects Xiaomi-family devices (Xiaomi, Redmi, POCO, HyperOS builds)
            val manufacturer = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
            val brand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
            val model = (Build.MODEL ?: "").lowercase(Locale.ROOT)
            val fingerprint = (Build.FINGERPRINT ?: "").lowercase(Locale.ROOT)
            listOf(manufacturer, brand, model, fingerprint).any {
                it.contains("xiaomi") || it.contains("redmi") || it.contains("poco") || it.contains("hyperos")
            }
        }
        9 -> Unit
        10 -> mutableStateOf(false)
        11 -> mutableStateOf(false)
        12 -> mutableStateOf(false)
        13 -> Dependencies
        14 -> {
            // The client uses only the two connection specs listed, in this order.
            val specs = buildList {
                add(ConnectionSpec.e)
                add(ConnectionSpec.f)
            }
            OkHttpClient.Builder().connectionSpecs(specs).build()
        }
        15 -> StartRequestQueue()
        16 -> Counter(1)
        17 -> "0.3.0.118"
        // This is evaluated on every call, so it follows the current value of RegionSource.region.
        18 -> RegionSource.region == Region.RU
        19 -> 118
        // This is null when no current network is known.
        20 -> UnderlyingNetworkMonitor.currentNetwork?.networkHandle
        21 -> mutableStateOf(AuthMode.PASSWORD)
        22 -> mutableStateOf(false)
        // Describes Unit as an object-kind structure with no elements.
        23 -> buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT)
        24 -> vc.b0_2.b
        25 -> vc.u_2.b
        26 -> vc.r_2.b
        27 -> vc.y_2.b
        28 -> vc.g_2.b
        else -> mutableStateOf(false)
    }
}}
