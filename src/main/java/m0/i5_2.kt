package m0

/** material3's SnackbarResult. */
typealias i5_2 = androidx.compose.material3.SnackbarResult
