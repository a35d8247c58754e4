package app.ui2

/** A status chip's coloring: accent, highlight, strong (foreground) or neutral. */
enum class ChipTone { Active, Highlight, Strong, Neutral }
