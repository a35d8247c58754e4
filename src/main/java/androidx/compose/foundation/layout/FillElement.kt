package androidx.compose.foundation.layout

/**
 * The decompiled files type the fill modifiers (`fillMaxWidth()`, kept in `d_2.a`) by the
 * library's element class, which is private to its file; the value is used as a Modifier.
 */
typealias FillElement = androidx.compose.ui.Modifier
