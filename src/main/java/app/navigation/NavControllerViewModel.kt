/*
 * Keeps one ViewModelStore per string key, in insertion order. When this view model is cleared,
 * every store is cleared and then the map is emptied. toString lists the keys.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import factories.ViewModelFactory

/**
 * [ViewModel] that keeps a [ViewModelStore] per key.
 */
class NavControllerViewModel : ViewModel() {

    @JvmField
    val viewModelStores = LinkedHashMap<String, ViewModelStore>()

    /**
     * Each store is cleared before the map is emptied, so the view models it holds get their own
     * clear step; the map is empty afterwards.
     */
    override fun onCleared() {
        for(viewModelStore in this.viewModelStores.values) {
            viewModelStore.clear();
        }

        this.viewModelStores.clear();
    }

    /**
     * Example: two keys home and detail give NavControllerViewModel{hex identity hash}
     * ViewModelStores (home, detail), in insertion order and with no trailing separator.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NavControllerViewModel{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append("} ViewModelStores (")
        val iterator = this.viewModelStores.keys.iterator()
        while (iterator.hasNext()) {
            sb.append(iterator.next())
            if (iterator.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }

    companion object {
        /**
         * Factory that creates this view model.
         */
        @JvmField
        val DEFAULT_FACTORY = ViewModelFactory(2)
    }
}
