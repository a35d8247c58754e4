package o2

import androidx.compose.ui.text.font.FontWeight

/** Compose ui-text's FontWeight; the companion's weights by their short field names. */
typealias s_2 = FontWeight

/** `FontWeight.W600`. */
val FontWeight.Companion.f: FontWeight get() = FontWeight.W600

/** `FontWeight.Medium`. */
val FontWeight.Companion.n: FontWeight get() = FontWeight.Medium

/** `FontWeight.SemiBold`. */
val FontWeight.Companion.o: FontWeight get() = FontWeight.SemiBold
