package androidx.compose.foundation.layout

/** BoxScopeInstance under its short name: [a] is the BoxScope a Box hands its content. */
object a_2 {
    @JvmField
    val a: BoxScope = y.LayoutInternals.boxScope()
}
