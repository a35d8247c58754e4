/*
 * Describes a primitive serial type for kotlinx.serialization by its name and PrimitiveKind alone.
 * It reports zero elements, no annotations, and false for nullable and inline. Every element query
 * throws IllegalStateException. Equality and hashCode depend only on serialName and kind.
 */
package serialization

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

public class PrimitiveDescriptor(
    override val serialName: String,
    override val kind: PrimitiveKind,
) : SerialDescriptor {
    /**
     * No element index is ever valid, since the element getters below throw for any index, even 0.
     */
    override val elementsCount: Int get() = 0

    override fun getElementIndex(name: String): Int =
        throw IllegalStateException("Primitive descriptor does not have elements")

    override fun getElementName(index: Int): String =
        throw IllegalStateException("Primitive descriptor does not have elements")

    override fun getElementAnnotations(index: Int): List<Annotation> =
        throw IllegalStateException("Primitive descriptor does not have elements")

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        throw IllegalStateException("Primitive descriptor does not have elements")

    override val isNullable: Boolean get() = false

    override val annotations: List<Annotation> get() = emptyList()

    override fun hashCode(): Int =
        serialName.hashCode() + 31 * kind.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An object of any other SerialDescriptor class is never equal to this one, even when it
        // has the same name and kind.
        if (other !is PrimitiveDescriptor) return false
        return this.serialName == other.serialName && this.kind == other.kind
    }

    override val isInline: Boolean get() = false

    override fun isElementOptional(index: Int): Boolean {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    /**
     * The kind is left out of the string, so two descriptors that differ only in kind print
     * identically while still comparing unequal.
     */
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
