package app.ui2

/** How the app's button (app.ui.components.ConsentScreens.AppButton) is drawn: filled, outlined or as text only. */
enum class ButtonStyle { Primary, Secondary, Text }
