package iterators

import io.nekohasekai.libbox.StringIterator

/** A list of strings handed to libbox as its StringIterator. */
class StringListIterator(private val values: List<String>) : StringIterator {
    private var index = 0

    override fun len(): Int = values.size

    override fun hasNext(): Boolean = index < values.size

    override fun next(): String = values[index++]
}
