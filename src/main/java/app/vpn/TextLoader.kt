package app.vpn

/**
 * The loader behind loadTextTask. The first commit names it only there, and nothing starts that
 * task; it hands the task's text back as loaded.
 */
class TextLoader {
    @Suppress("UNUSED_PARAMETER")
    fun load(text: String, value: Int?): String = text
}
