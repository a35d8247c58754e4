package app.ui2

/** Whether a selectable surface is the chosen one. */
enum class SelectionState { Default, Selected }
