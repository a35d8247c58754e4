package locale

/**
 * The app's UI language. Ordinal order matters: LanguageController maps 0 to the system locale,
 * 1 to "en" and 2 to "ru". [code] is the stored language code.
 */
enum class AppLanguage(val code: String) {
    SYSTEM("system"),
    ENGLISH("en"),
    RUSSIAN("ru"),
}
