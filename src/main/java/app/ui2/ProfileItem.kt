package app.ui2

/** One choice of a components.ChoiceList: the value it selects and its label. */
class ProfileItem<T>(val value: T, val label: String) {
    companion object {
        /** The settings sections name the label `title`. */
        operator fun <T> invoke(value: T, title: String): ProfileItem<T> = ProfileItem(value, label = title)
    }
}
