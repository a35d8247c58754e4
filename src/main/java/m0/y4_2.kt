package m0

/** material3's SnackbarData. */
typealias y4_2 = androidx.compose.material3.SnackbarData
