package news

/** State of the admin news composer: expanded flag and input fields. */
data class NewsComposerState(
    val isExpanded: Boolean = false,
    val title: String = "",
    val summary: String = "",
    val body: String = "",
    val isSubmitting: Boolean = false,
)
