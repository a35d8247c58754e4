package app.ui2

/** How ConsentScreens.AppButton draws a button: filled (the default) or as text only. */
enum class ButtonVariant { Primary, Text }
