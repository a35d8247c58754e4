package status

import app.ui2.ChipTone

/** A status chip's tone as the privacy cards name it; drawn with app.ui2's chip tones. */
enum class StatusTone(val chipTone: ChipTone) {
    Active(ChipTone.Active),
    Warning(ChipTone.Highlight),
    Neutral(ChipTone.Neutral),
}
