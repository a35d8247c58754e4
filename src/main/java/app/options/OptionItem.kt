package app.options

/** One choice of a [CalmOptionList]: the value it selects and its label. */
data class OptionItem<T>(val value: T, val label: String)
