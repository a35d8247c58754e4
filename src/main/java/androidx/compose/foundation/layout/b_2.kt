package androidx.compose.foundation.layout

/** BoxWithConstraintsScope's [b]: its max width in dp. */
fun BoxWithConstraintsScope.b(): Float = maxWidth.value
