package tokens

/** The layout tokens the privacy cards are drawn with: the gap between a card's sections (dp). */
class UiTokens(val dimens: Dimens = Dimens()) {
    class Dimens(val spacing: Spacing = Spacing())

    class Spacing(val section: Float = 16f)
}
