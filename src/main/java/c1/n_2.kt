package c1

import androidx.compose.ui.Modifier

/** Modifier's companion (the empty modifier); [a] is the companion itself. */
typealias n_2 = Modifier.Companion

val n_2.a: Modifier.Companion get() = Modifier
