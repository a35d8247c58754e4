/*
 * A no-argument provider whose kind picks the result: kind 0 returns a fresh random UUID string
 * and any other kind returns null.
 */
package ui

import java.util.UUID
import kotlin.jvm.internal.Lambda

class IdProvider(
    arity: Int,
    val kind: Int
) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> UUID.randomUUID().toString()
        1 -> null
        else -> null
    }

    /**
     * The three shared instances cover kinds 0, 1 and 2.
     */
    companion object {
        @JvmField
        val uuidProvider = IdProvider(0, 0)

        @JvmField
        val nullProvider = IdProvider(0, 1)

        @JvmField
        val emptyProvider = IdProvider(0, 2)
    }
}
