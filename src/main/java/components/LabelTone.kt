package components

import app.ui2.ChipTone

/** A tinted label's coloring, as the decompiled cards name it; drawn with the status chip's tones. */
enum class LabelTone(val chipTone: ChipTone) {
    Accent(ChipTone.Active),
    Neutral(ChipTone.Neutral),
}
