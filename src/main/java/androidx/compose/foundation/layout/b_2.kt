package androidx.compose.foundation.layout

/** BoxWithConstraintsScope under its short name; [b] is its max width in dp. */
typealias b_2 = BoxWithConstraintsScope

fun b_2.b(): Float = maxWidth.value
