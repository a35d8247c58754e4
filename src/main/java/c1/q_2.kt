package c1

import androidx.compose.ui.Modifier

/** Compose ui's Modifier; [f] is `then`. */
typealias q_2 = Modifier

fun q_2.f(other: Modifier): Modifier = then(other)
