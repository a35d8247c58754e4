package hb

/** Obfuscated name of kotlin.Unit; `b0_2.a` is its instance (needs `import hb.a` outside package hb). */
typealias b0_2 = kotlin.Unit

/** `Unit.INSTANCE` as the decompiled code writes it: `b0_2.a`. */
val kotlin.Unit.a: kotlin.Unit get() = kotlin.Unit
