package y

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Compose foundation's BoxScope; [a] is `align`. */
typealias q_2 = BoxScope

fun q_2.a(modifier: Modifier, alignment: Alignment): Modifier = with(this) { modifier.align(alignment) }
