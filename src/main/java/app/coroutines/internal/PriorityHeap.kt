/*
 * Array-backed binary min-heap of `ManifestEntry`, ordered by the entries' own `compareTo`. Each
 * entry stores its current slot in `index` and its owning heap in `heap`. `swap` keeps `index` in
 * step with the array, so `removeAt` can take out an entry at any position, not only the root.
 * None of the methods synchronize; `_size` is volatile and is exposed through `sizeUpdater`.
 */
package app.coroutines.internal

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import eventloop.ManifestEntry
import eventloop.SignedManifest

public open class PriorityHeap {
    @JvmField
    public var nodes: Array<ManifestEntry?>? = null

    @Volatile
    private var _size = 0

    public fun add(entry: ManifestEntry) {
        entry.heap = this as SignedManifest?
        var arr = nodes
        val size = _size
        // The array is allocated lazily with 4 slots and doubles when full, so capacity goes 4 → 8
        // → 16.
        if (arr == null) {
            arr = arrayOfNulls(4)
            nodes = arr
        } else if (size >= arr.size) {
            arr = arr.copyOf(size * 2)
            nodes = arr
        }
        // Append
        _size = size + 1
        val i = size
        arr[i] = entry
        entry.index = i
        // Bubble
        siftUp(i)
    }

    public fun removeAt(ix: Int): ManifestEntry {
        var index = ix
        val list = nodes!!
        // Swap with last
        val last = _size - 1
        _size = last
        // Read before the swap: this is the last entry, which is about to fill the vacated slot
        // `index`.
        var i = list[last]
        if (index < last) {
            swap(index, last)
            // Move up or down
            val p = (index - 1) / 2
            // The moved entry may be smaller than its new parent; if so it goes up and no downward
            // pass is needed.
            if (index > 0) {
                val x = i!!
                val pv = list[p]!!
                if (x < pv) {
                    swap(index, p)
                    siftUp(p)
                    // After the swaps the removed entry sits at `last`, outside the live range. It
                    // is detached (heap null, index -1) and its slot is cleared.
                    val result = list[last]!!
                    result.heap = null
                    result.index = -1
                    list[last] = null
                    return result
                }
            }
            // Sift down within indices `[0, last)`. For example, removing index 0 from size 5
            // gives `last` = 4: slots 0 and 4 are swapped, and the new root sinks among slots
            // 0..3.
            while (true) {
                val l = 2 * index + 1
                if (l >= last) break
                val r = 2 * index + 2
                // The right child is chosen only when it is strictly smaller than the left, so
                // ties go left.
                val pickedLeft = r >= last || list[r]!! >= list[l]!!
                val c = if (pickedLeft) l else r
                if (list[index]!! <= list[c]!!) break
                swap(index, c)
                index = c
            }
        }
        val result = list[last]!!
        result.heap = null
        result.index = -1
        list[last] = null
        return result
    }

    public fun siftUp(index: Int) {
        var k = index
        while (k > 0) {
            val arr = nodes!!
            val parent = (k - 1) / 2
            val a = arr[parent]!!
            val b = arr[k]!!
            // The loop stops on equal keys, so equal entries never swap upward.
            if (a <= b) break
            swap(k, parent)
            k = parent
        }
    }

    public fun swap(a: Int, b: Int) {
        val arr = nodes!!
        val bb = arr[b]!!
        val aa = arr[a]!!
        arr[a] = bb
        arr[b] = aa
        // Both entries' `index` fields are updated, so every live entry's `index` always names its
        // array slot.
        bb.index = a
        aa.index = b
    }

    public companion object {
        // Updater over the volatile `_size` field.
        @JvmField
        public val sizeUpdater: AtomicIntegerFieldUpdater<PriorityHeap> =
            AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "_size")
    }
}
