package app.ui2

/** A button's look other than the filled default (which callers pass as null): Secondary is outlined. */
enum class ButtonStyle { Secondary }
