package app.ui

/** The paddings of a settings section in dp: around the section and under its title. */
data class SectionPadding(val sectionPadding: Float, val titlePadding: Float)

/** The spacing of a settings section. */
data class SectionSpacing(val padding: SectionPadding)

/** How a settings section is laid out: its spacing and its horizontal padding in dp. */
data class SectionStyle(val spacing: SectionSpacing, private val horizontal: Float) {
    fun horizontalPadding(): Float = horizontal
}
