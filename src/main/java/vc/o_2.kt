@file:OptIn(kotlinx.serialization.SealedSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package vc

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * kotlinx.serialization.json's `defer { descriptor }` (internal to the library): a descriptor that
 * asks [provider] for the real one on first use, so recursive JSON element descriptors can name
 * each other.
 */
fun o_2(provider: kotlin.Function0<SerialDescriptor>): SerialDescriptor = DeferredDescriptor(provider)

private class DeferredDescriptor(provider: () -> SerialDescriptor) : SerialDescriptor {
    private val original: SerialDescriptor by lazy(provider)
    override val serialName: String get() = original.serialName
    override val kind get() = original.kind
    override val elementsCount: Int get() = original.elementsCount
    override fun getElementName(index: Int): String = original.getElementName(index)
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
}
