package c1

import androidx.compose.ui.Modifier

/** Modifier's [f], as the decompiled code calls `then`. */
fun Modifier.f(other: Modifier): Modifier = then(other)
