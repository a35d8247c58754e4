package m0

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** material3's Typography; its styles by their short field names, in the constructor's order. */
typealias x5_2 = Typography

val x5_2.a: TextStyle get() = displayLarge
val x5_2.b: TextStyle get() = displayMedium
val x5_2.c: TextStyle get() = displaySmall
val x5_2.d: TextStyle get() = headlineLarge
val x5_2.e: TextStyle get() = headlineMedium
val x5_2.f: TextStyle get() = headlineSmall
val x5_2.g: TextStyle get() = titleLarge
val x5_2.h: TextStyle get() = titleMedium
val x5_2.i: TextStyle get() = titleSmall
val x5_2.j: TextStyle get() = bodyLarge
val x5_2.k: TextStyle get() = bodyMedium
val x5_2.l: TextStyle get() = bodySmall
val x5_2.m: TextStyle get() = labelLarge
val x5_2.n: TextStyle get() = labelMedium
val x5_2.o: TextStyle get() = labelSmall
