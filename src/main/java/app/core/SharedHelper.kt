/*
 * Bundles several unrelated helpers behind one class whose three untyped slots, primary, secondary
 * and tertiary, are filled by whichever constructor is used; each method casts those slots to the
 * types it expects, so an instance only supports the methods that match its constructor. The
 * kind-24 constructor prepares a clock, a five-minute skew and a pinned-key lookup for the
 * signed-document checks. The kind-else constructor prepares a counter, flag and token for the
 * version methods. The key-bytes constructor sets up AES-CMAC state for a(). The owner constructor
 * sets up a value stack for push, pop and reset. The remaining methods cover pointer-node trees,
 * work-tag storage and sequence matching over text.
 */
package app.core

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent

import androidx.lifecycle.j0
import androidx.work.impl.WorkDatabase_Impl

import discovery.DiscoveryDocumentKind
import discovery.PinnedKeys
import app.discovery.PublicKeyDescriptor
import app.discovery.SignedEnvelope
import discovery.VerifiedDocument

import errors.CorruptException

import json.CanonicalJson

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Arrays
import java.util.Base64
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import kotlin.math.ceil
import kotlin.math.max
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density

/**
 * Calling a method whose casts do not match the constructor used fails with ClassCastException or
 * NullPointerException, so callers must pair constructors and methods.
 */
class SharedHelper : f8.a_2, z5.b_2 {
    /**
     * Holds a value whose type depends on the constructor: a Clock, an AtomicLong, a
     * SecretKeySpec, a Runnable, an owner, parameters or a database, for example.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    /**
     * Stores the three values as given; methods such as encodeObject, buildAesCmacKey, the
     * work-tag queries and processEmojiSequence expect this form with their own types in each
     * slot.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?) {
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Picks the slot contents by kind; any kind other than 8, 14, 16 and 24, including 0, falls
     * through to the counter, flag and token used by matchesToken and recordNewVersion.
     */
    constructor(kind: Int) {
        when (kind) {
            8 -> {
                this.primary = IntArray(10)
                this.secondary = IntArray(10)
                this.tertiary = IntArray(10)
            }
            // Only tertiary is set here; primary and secondary stay null.
            14 -> {
                this.tertiary = p1.e_2(2)
            }
            16 -> {
                this.primary = WeakHashMap<Any?, Any?>()
                this.secondary = WeakHashMap<Any?, Any?>()
                this.tertiary = WeakHashMap<Any?, Any?>()
            }
            // The skew lets issued_at run up to five minutes ahead of the clock in
            // verifySignedDocument, and the descriptor function is what both verify methods call
            // to get the pinned key for a document kind.
            24 -> {
                val clock = Clock.systemUTC()
                val skew = Duration.ofMinutes(5)
                val descriptor: (DiscoveryDocumentKind) -> PublicKeyDescriptor = PinnedKeys::descriptor
                this.primary = clock
                this.secondary = skew
                this.tertiary = descriptor
            }
            else -> {
                this.primary = AtomicLong(0L)
                this.secondary = AtomicBoolean(false)
                this.tertiary = AtomicReference<Any?>(null)
            }
        }
    }

    // AES-CMAC: stores the key and derives both subkeys by doubling
    @Throws(GeneralSecurityException::class)
    constructor(key: ByteArray) {
        // The key is wrapped as primary before the mode check, and the subkeys are derived by
        // encrypting one all-zero 16-byte block under the key. secondary then holds the first
        // subkey and tertiary the second, which a() uses for full and partial final blocks
        // respectively.
        h8.n_2.a(key.size)
        val secretKey = SecretKeySpec(key, "AES")
        primary = secretKey
        if (!te.l_2.a(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        val cipher = h8.i_2.b.a.k("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val firstSubkey = n7.a_2.v(cipher.doFinal(ByteArray(16)))
        secondary = firstSubkey
        tertiary = n7.a_2.v(firstSubkey)
    }

    /**
     * The launcher goes into primary, with an empty CopyOnWriteArrayList and HashMap beside it.
     */
    constructor(launcher: Runnable) {
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = HashMap<Any?, Any?>()
        primary = launcher
    }

    constructor(signatureVerifier: Function1<*, *>, publicKeySource: Function1<*, *>, trustStore: ComposableLambda) {
        primary = signatureVerifier
        secondary = publicKeySource
        tertiary = trustStore
    }

    /**
     * Both primary and tertiary start as the owner, so the stack's current value starts at the
     * owner and reset can return to it.
     */
    constructor(owner: a2.g0_2) {
        primary = owner
        secondary = ArrayList<Any?>()
        tertiary = owner
    }

    constructor()

    /**
     * The four setters and the matching getters all write or read fields of tertiary's a object,
     * so tertiary must hold an l1.b_2 for any of them.
     */
    fun setListener(value: j1.r_2) {
        (tertiary as l1.b_2).a.c = value
    }

    fun setHandler(value: Density) {
        (tertiary as l1.b_2).a.a = value
    }

    fun setFilter(value: v2.k_2) {
        (tertiary as l1.b_2).a.b = value
    }

    fun setTimeout(value: Long) {
        (tertiary as l1.b_2).a.d = value
    }

    /**
     * Restores the value saved by the matching push into tertiary; on an empty stack it calls
     * q0.d_2.T before throwing, so tertiary is left unchanged.
     */
    fun pop() {
        val stack = secondary as ArrayList<*>
        if (stack.isEmpty()) {
            q0.d_2.T("empty stack")
            throw NullPointerException()
        }
        tertiary = stack.removeAt(stack.size - 1)
    }

    /**
     * Checks run in a fixed order: the signing key id and signature are checked before any payload
     * field is read, so a payload that fails verification never reaches revision or time parsing.
     * Any failure throws CorruptException, and success returns the kind, envelope and parsed
     * revision.
     */
    fun verifySignedDocument(kind: DiscoveryDocumentKind, envelope: SignedEnvelope, rollbackFloor: Long?): VerifiedDocument {
        val kindName = kind.wireName
        val payload = envelope.payload
        val descriptor = (tertiary as (DiscoveryDocumentKind) -> PublicKeyDescriptor).invoke(kind)
        // The envelope must name the exact key id pinned for this kind, so a signature by any
        // other key is rejected before decoding.
        if (envelope.keyId != descriptor.keyId) {
            throw CorruptException("Unexpected $kindName signing key id.", null)
        }
        val publicKeyBytes = decodeBase64Url(descriptor.publicKey, "public key")
        val signatureBytes = decodeBase64Url(envelope.signature, "signature")
        // Decoded lengths must be exactly 32 bytes for the key and 64 for the signature; any other
        // size, including an empty string decoding to zero bytes, is rejected.
        if (publicKeyBytes.size != 32 || signatureBytes.size != 64) {
            throw CorruptException("Invalid Ed25519 key or signature length.", null)
        }
        // The signature is checked over the canonical JSON encoding of the payload as UTF-8, so
        // the signer must have produced the same canonical text for it to match.
        val canonicalString = CanonicalJson.encode(payload).toByteArray(Charsets.UTF_8)
        val verifier = fd.a_2()
        val publicKey = r6.i_2(publicKeyBytes)
        cd.d_2.a.get() as cd.c_2
        verifier.reset()
        verifier.write(canonicalString, 0, canonicalString.size)
        if (!verifier.d(publicKey, signatureBytes)) {
            throw CorruptException("Invalid $kindName signature.", null)
        }
        // The revision must be a JSON primitive that t4.o_2 parses; a wc.h_2 parse error, a
        // missing field or a negative value all end in the same exception.
        val revision = (payload["revision"] as? JsonPrimitive)?.let {
            try {
                t4.o_2(it.b()).h()
            } catch (e: wc.h_2) {
                null
            }
        }?.takeIf { it >= 0L }
            ?: throw CorruptException("Missing or invalid revision.", null)
        // Equal revisions pass, so with rollbackFloor 8 a revision of 8 is accepted and 7 is
        // rejected; a null floor skips the check.
        if (rollbackFloor != null && revision < rollbackFloor) {
            throw CorruptException("Rejected $kindName revision rollback.", null)
        }
        val issuedAt = readInstant(payload, "issued_at")
        val expiresAt = readInstant(payload, "expires_at")
        // With the clock at 12:00 and the five-minute skew, issued_at 12:04 passes and 12:06 is
        // rejected.
        val now = (primary as Clock).instant()
        if (issuedAt.isAfter(now + (secondary as Duration))) {
            throw CorruptException("Signed document issued_at is in the future.", null)
        }
        // Expiry must be strictly later than now, so a document expiring at exactly the current
        // instant is already rejected.
        if (!expiresAt.isAfter(now)) {
            throw CorruptException("Signed document has expired.", null)
        }
        if (!expiresAt.isAfter(issuedAt)) {
            throw CorruptException("Signed document expiry is not after issuance.", null)
        }
        return VerifiedDocument(kind, envelope, revision)
    }

    /**
     * Compares against the key pinned for REMOTE_CONFIG only. The algorithm must be exactly
     * "Ed25519", and key id and key text must be string-equal, so the same key in different base64
     * spelling does not match.
     */
    fun verifyPublicKeyDescriptor(descriptor: PublicKeyDescriptor) {
        val pinned = (tertiary as (DiscoveryDocumentKind) -> PublicKeyDescriptor).invoke(DiscoveryDocumentKind.REMOTE_CONFIG)
        if (descriptor.algorithm != "Ed25519" || descriptor.keyId != pinned.keyId || descriptor.publicKey != pinned.publicKey) {
            throw CorruptException("Public key endpoint does not match the pinned remote_config key.", null)
        }
    }

    /**
     * Produces a tag of length bytes, truncated from the 16-byte final block; a negative length
     * makes Arrays.copyOf throw NegativeArraySizeException.
     */
    @Throws(GeneralSecurityException::class)
    override fun a(length: Int, data: ByteArray): ByteArray {
        if (length > 16) {
            throw InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes")
        }
        if (!te.l_2.a(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        val cipher = h8.i_2.b.a.k("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, primary as SecretKeySpec)
        // Empty data still counts as one block. For 20 bytes, blockCount is ceil(1.25) = 2, so
        // block 0 goes through the loop and bytes 16 to 19 form the padded last block.
        val blockCount = max(1, ceil(data.size / 16.0).toInt())
        val subkey: ByteArray
        // A full last block, such as 32 bytes, uses the first subkey; a partial or empty one uses
        // the second.
        if (16 * blockCount == data.size) {
            subkey = j8.b_2.R(data, 16 * (blockCount - 1), secondary as ByteArray, 0, 16)
        } else {
            val partial = Arrays.copyOfRange(data, 16 * (blockCount - 1), data.size)
            require(partial.size < 16) { "x must be smaller than a block." }
            val padded = Arrays.copyOf(partial, 16)
            // Byte.MIN_VALUE is 0x80, so a 4-byte remainder becomes those 4 bytes, 0x80, then
            // eleven zero bytes from Arrays.copyOf.
            padded[partial.size] = Byte.MIN_VALUE
            subkey = j8.b_2.S(padded, tertiary as ByteArray)
        }
        var mac = ByteArray(16)
        // Chains every block except the last through the cipher starting from zeros; the final
        // encryption below runs over the prepared last block and this chain value.
        for (index in 0 until blockCount - 1) {
            mac = cipher.doFinal(j8.b_2.R(mac, 0, data, 16 * index, 16))
        }
        return Arrays.copyOf(cipher.doFinal(j8.b_2.S(subkey, mac)), length)
    }

    /**
     * Succeeds only if revision equals the current counter; a null token then matches whatever
     * token is stored.
     */
    fun matchesToken(token: String?, revision: Long): Boolean {
        if (revision != (primary as AtomicLong).get()) {
            return false
        }
        return token == null || token == (tertiary as AtomicReference<*>).get()
    }

    fun updateNodes(key: Long, replacements: List<*>, removeOthers: Boolean) {
        val root = secondary as s4.c_2
        val content = tertiary as q.t_2
        // Clear the map: mark every slot empty and drop all values
        content.e = 0
        // Control bytes are only reset when they are not the same array object as q.f0_2.a.
        val controlBytes = content.a
        if (controlBytes !== q.f0_2.a) {
            ib.l_2.r0(controlBytes)
            val metadata = content.a
            val capacity = content.d
            // Writes 0xFF into the control byte at index capacity; for capacity 15 that is word 1,
            // byte 7, so the mask is 0xFF shifted left 56 bits.
            val sentinelIndex = capacity shr 3
            val word = metadata[sentinelIndex]
            val sentinelMask = 255L shl ((capacity and 7) shl 3)
            metadata[sentinelIndex] = word and sentinelMask.inv() or sentinelMask
        }
        val valueSet = content.c
        ib.l_2.q0(0, content.d, null, valueSet)
        // f is derived from q.f0_2.c of the capacity minus the size, which was just set to zero.
        content.f = q.f0_2.c(content.d) - content.e
        val size = replacements.size
        var currentNode: s4.c_2 = root
        var isBranchingPoint = true
        // Walks replacements from the root, reusing matching children while possible and building
        // new nodes after the first miss. For an existing path root to A to B and replacements [A,
        // C, D], A is reused, C is created under A, and D is created under C without searching.
        for (index in 0 until size) {
            val descriptor = replacements[index] as Modifier.Node
            var node: u1.g_2? = null
            // Children are matched with ==, which for these objects calls equals, and the first
            // equal child is taken.
            if (isBranchingPoint) {
                val children = currentNode.a as s0.d_2
                val childCount = children.c
                if (childCount > 0) {
                    val childArray = children.a
                    var childIndex = 0
                    do {
                        val child = childArray[childIndex] as u1.g_2
                        if (child.b == descriptor) {
                            node = child
                            break
                        }
                        childIndex++
                    } while (childIndex < childCount)
                }
                // A reused node gets o set to true and is recorded under key in the map, with an
                // empty q.x_2 created the first time that key is seen.
                if (node != null) {
                    node.o = true
                    node.c.c(key)
                    val previousStack = content.b(key) ?: q.x_2().also { content.d(key, it) }
                    (previousStack as q.x_2).a(node)
                } else {
                    // After one miss, no later descriptor is searched for, because a freshly
                    // created node has no existing children to match.
                    isBranchingPoint = false
                }
            }
            if (node == null) {
                val created = u1.g_2(descriptor)
                created.c.c(key)
                val stack = content.b(key) ?: q.x_2().also { content.d(key, it) }
                (stack as q.x_2).a(created)
                (currentNode.a as s0.d_2).b(created)
                node = created
            }
            // The next descriptor is looked up or attached under the node just found or created.
            currentNode = node
        }
        // After the walk, each occupied slot's key and node stack are passed to s on every direct
        // child of the root.
        if (removeOthers) {
            val keySet = content.b
            val values = content.c
            val metadata = content.a
            // lastGroup is metadata.size - 2, so an array of fewer than two words skips the scan
            // entirely.
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    // Skip groups in which no slot is occupied
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // limit is 8 for every group before lastGroup and 7 for lastGroup itself.
                        // When group - lastGroup is negative, its inverse is non-negative and
                        // shifts to 0; at equality the inverse is -1 and shifts to 1.
                        val limit = 8 - ((group - lastGroup).inv() ushr 31)
                        for (byteIndex in 0 until limit) {
                            // A control byte below 128, with its high bit clear, marks an occupied
                            // slot; the shift below brings the next slot's byte into the low
                            // position.
                            if ((word and 0xffL) < 128L) {
                                val idx = (group shl 3) + byteIndex
                                val keyForSlot = keySet[idx]
                                val stack = values[idx] as q.x_2
                                val nodes = root.a as s0.d_2
                                val count = nodes.c
                                if (count > 0) {
                                    val nodeArray = nodes.a
                                    var nodeIdx = 0
                                    do {
                                        (nodeArray[nodeIdx] as u1.g_2).s(keyForSlot, stack)
                                        nodeIdx++
                                    } while (nodeIdx < count)
                                }
                            }
                            word = word shr 8
                        }
                        // The scan ends after the shorter last group, and this return also leaves
                        // the method.
                        if (limit != 8) {
                            return
                        }
                    }
                    if (group == lastGroup) {
                        return
                    }
                    group++
                }
            }
        }
    }

    /**
     * Stores the token and sets the flag before incrementing, then returns the new counter value,
     * which is 1 on the first call. That value is what a later matchesToken call must be given.
     */
    fun recordNewVersion(token: String?): Long {
        (tertiary as AtomicReference<String?>).set(token)
        (secondary as AtomicBoolean).set(true)
        return (primary as AtomicLong).incrementAndGet()
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCmacKey(): c8.a_2 {
        // Both parameters and key material are required, and the material's byte length must equal
        // parameters.b. A non-null tertiary id is required exactly when the variant is not the
        // no-prefix one.
        val parameters = primary as c8.f_2?
        if (parameters != null) {
            val keyMaterial = secondary as j0?
            if (keyMaterial != null) {
                if (parameters.b != (keyMaterial.b as i8.a_2).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val variant = parameters.d
                val noPrefix = c8.e_2.f
                if (variant !== noPrefix && (tertiary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant === noPrefix && (tertiary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val outputPrefix: i8.a_2
                // The prefix is empty for the no-prefix variant. Otherwise it is five bytes, a
                // marker then the id big-endian as ByteBuffer writes it: id 258 under c8.e_2.c
                // gives 01 00 00 01 02, and under c8.e_2.e or c8.e_2.d gives 00 00 00 01 02.
                if (variant === noPrefix) {
                    outputPrefix = i8.a_2.a(ByteArray(0))
                } else if (variant !== c8.e_2.e && variant !== c8.e_2.d) {
                    if (variant !== c8.e_2.c) {
                        throw IllegalStateException("Unknown AesCmacParametersParameters.Variant: " + (primary as c8.f_2).d)
                    }
                    outputPrefix = i8.a_2.a(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                } else {
                    outputPrefix = i8.a_2.a(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                }
                return c8.a_2(primary as c8.f_2, outputPrefix)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): c8.k_2 {
        // Follows the same checks and prefix layout as buildAesCmacKey, with the c8.e_2 o, n, m
        // and l values as variants and c8.k_2 as the result.
        val parameters = primary as c8.l_2?
        if (parameters != null) {
            val keyMaterial = secondary as j0?
            if (keyMaterial != null) {
                if (parameters.b != (keyMaterial.b as i8.a_2).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val variant = parameters.d
                val noPrefix = c8.e_2.o
                if (variant !== noPrefix && (tertiary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant === noPrefix && (tertiary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val outputPrefix: i8.a_2
                if (variant === noPrefix) {
                    outputPrefix = i8.a_2.a(ByteArray(0))
                } else if (variant !== c8.e_2.n && variant !== c8.e_2.m) {
                    if (variant !== c8.e_2.l) {
                        throw IllegalStateException("Unknown HmacParameters.Variant: " + (primary as c8.l_2).d)
                    }
                    outputPrefix = i8.a_2.a(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                } else {
                    outputPrefix = i8.a_2.a(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                }
                return c8.k_2(primary as c8.l_2, outputPrefix)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesEaxKey(): v7.f_2 {
        // Runs the same size, id and variant checks as the other builders, so an unknown variant
        // throws IllegalStateException. The value returned is a plain v7.f_2() whatever the prefix
        // branch.
        val parameters = primary as v7.h_2?
        if (parameters != null) {
            val keyMaterial = secondary as j0?
            if (keyMaterial != null) {
                if (parameters.b != (keyMaterial.b as i8.a_2).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val variant = parameters.e
                val noPrefix = v7.g_2.e
                if (variant !== noPrefix && (tertiary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant === noPrefix && (tertiary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                if (variant === noPrefix) {
                    i8.a_2.a(ByteArray(0))
                } else if (variant === v7.g_2.d) {
                    i8.a_2.a(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant !== v7.g_2.c) {
                        throw IllegalStateException("Unknown AesEaxParameters.Variant: " + (primary as v7.h_2).e)
                    }
                    i8.a_2.a(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return v7.f_2()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    /**
     * Each call takes fresh values from the three slots' get methods and builds a new x5.q_2 with
     * them.
     */
    override fun get(): Any {
        return x5.q_2(
            g6.b_2(0),
            o9.e_2(29),
            (primary as c6.d_2).get() as c6.e_2,
            (secondary as b9.d_2).get() as d6.j,
            (tertiary as p5.g_2).get() as y9.s_2
        )
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmSivKey(): v7.m_2 {
        // Mirrors buildAesEaxKey with v7.n_2 parameters and the v7.g_2 k, j and i variants,
        // returning a plain v7.m_2().
        val parameters = primary as v7.n_2?
        if (parameters != null) {
            val keyMaterial = secondary as j0?
            if (keyMaterial != null) {
                if (parameters.b != (keyMaterial.b as i8.a_2).a.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val variant = parameters.c
                val noPrefix = v7.g_2.k
                if (variant !== noPrefix && (tertiary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant === noPrefix && (tertiary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                if (variant === noPrefix) {
                    i8.a_2.a(ByteArray(0))
                } else if (variant === v7.g_2.j) {
                    i8.a_2.a(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant !== v7.g_2.i) {
                        throw IllegalStateException("Unknown AesGcmSivParameters.Variant: " + (primary as v7.n_2).c)
                    }
                    i8.a_2.a(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return v7.m_2()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    /**
     * Empties the saved values and makes the owner current again before calling its N method.
     */
    fun reset() {
        (secondary as ArrayList<*>).clear()
        tertiary = primary
        (primary as a2.g0_2).N()
    }

    /**
     * Packs eight cells into the low byte, with (x-2,y-2) as bit 7 down to (x,y) as bit 0 in the
     * order tested. If only (x-1,y-1) and (x,y) are set, the result is 16 + 1 = 17.
     */
    fun buildNeighborMask(x: Int, y: Int, width: Int, height: Int): Int {
        val mask = (if (checkCell(x - 2, y - 2, width, height)) 1 else 0).shl(1)
        val mask_2 = (if (checkCell(x - 2, y - 1, width, height)) (mask or 1) else mask).shl(1)
        val mask_3 = (if (checkCell(x - 1, y - 2, width, height)) (mask_2 or 1) else mask_2).shl(1)
        val mask_4 = (if (checkCell(x - 1, y - 1, width, height)) (mask_3 or 1) else mask_3).shl(1)
        val mask_5 = (if (checkCell(x - 1, y, width, height)) (mask_4 or 1) else mask_4).shl(1)
        val mask_6 = (if (checkCell(x, y - 2, width, height)) (mask_5 or 1) else mask_5).shl(1)
        val mask_7 = (if (checkCell(x, y - 1, width, height)) (mask_6 or 1) else mask_6).shl(1)
        if (checkCell(x, y, width, height)) {
            return mask_7 or 1
        }
        return mask_7
    }

    /**
     * Negative coordinates wrap across the edge with an extra shift on the other axis. With width
     * 10, x = -1 becomes 9 and y drops by 4 - (14 and 7) = 2.
     */
    fun checkCell(xIn: Int, yIn: Int, width: Int, height: Int): Boolean {
        var x = xIn
        var y = yIn
        if (x < 0) {
            x += width
            y += 4 - ((width + 4) and 7)
        }
        if (y < 0) {
            y += height
            x += 4 - ((height + 4) and 7)
        }
        // Only one width is subtracted, which covers overflow from the height wrap adding to x.
        if (x >= width) {
            x -= width
        }
        (secondary as ma.b_2).h(y, x)
        // h is called on secondary with the same cell before primary's b value is returned.
        return (primary as ma.b_2).b(y, x)
    }

    /**
     * Returns true only when pointer.b reports a change and at least one child returned true from
     * either pass; with no change, no child is called.
     */
    fun dispatchEvent(event: h1.s_2, cleanupCurrentEvent: Boolean): Boolean {
        val pointer = secondary as s4.c_2
        val changed = pointer.b(event.c as q.m_2, primary as y1.n_2, event, cleanupCurrentEvent)
        val children = pointer.a as s0.d_2
        if (changed) {
            var isClickEvent = false
            val count = children.c
            if (count > 0) {
                val childArray = children.a
                var childIndex = 0
                do {
                    // The call is on the left of || so every child runs even after one has
                    // returned true; swapping the operands would skip the rest.
                    isClickEvent = (childArray[childIndex] as u1.g_2).r(event, cleanupCurrentEvent) || isClickEvent
                    childIndex++
                } while (childIndex < count)
            }
            var nodePreviousToTargetWasProcessed = false
            val secondCount = children.c
            if (secondCount > 0) {
                val childArray = children.a
                var childIndex = 0
                do {
                    nodePreviousToTargetWasProcessed =
                        (childArray[childIndex] as u1.g_2).q(event) || nodePreviousToTargetWasProcessed
                    childIndex++
                } while (childIndex < secondCount)
            }
            // pointer.c runs after both passes over the children, whatever they returned.
            pointer.c(event)
            if (nodePreviousToTargetWasProcessed || isClickEvent) {
                return true
            }
        }
        return false
    }

    /**
     * Saves the current value before replacing it, so each push needs a matching pop.
     */
    fun push(value: Any?) {
        (secondary as ArrayList<Any?>).add(tertiary)
        tertiary = value
    }

    @Throws(IOException::class)
    fun encodeObject(root: Any, stream: ByteArrayOutputStream) {
        val encoders = primary as HashMap<Any?, Any?>
        val writer = m9.f_2(stream, encoders, secondary as HashMap<Any?, Any?>, tertiary as j9.d_2)
        // Encoders are looked up by the object's exact runtime class, so a subclass without its
        // own entry throws j9.b_2 even when its parent has one.
        val encoder: j9.a_2 = encoders[root.javaClass] as j9.d_2?
            ?: throw j9.b_2("No encoder for " + root.javaClass.toString())
        encoder.a(root, writer)
    }

    fun getListener(): j1.r_2 {
        return (tertiary as l1.b_2).a.c
    }

    fun getCurrentValue(): Any? {
        return tertiary
    }

    fun getKeyboardActions(): e0.t0_2 {
        // A null secondary throws instead of returning null.
        return secondary as e0.t0_2? ?: throw UninitializedPropertyAccessException("keyboardActions")
    }

    fun findByKey(token: ByteArray): List<*> {
        val revisionCounters = primary as ConcurrentMap<u7.l_2, List<*>>
        // A token with no entry gives an empty list, never null.
        return revisionCounters.get(u7.l_2(token)) ?: Collections.emptyList<Any?>()
    }

    fun getTimestamp(): Long {
        return (tertiary as l1.b_2).a.d
    }

    /**
     * Null tag values in rows are kept as null entries, and a null id goes through query.l(1)
     * instead of h.
     */
    fun getTagsForWorkSpec(id: String?): ArrayList<String?> {
        val db = primary as WorkDatabase_Impl
        val query = t4.p_2.k(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) query.l(1) else query.h(1, id)
        db.b()
        val c = td.c_2.G(db, query)
        // The cursor and query are released in finally, so they are closed even if reading a row
        // throws.
        try {
            val result = ArrayList<String?>(c.getCount())
            while (c.moveToNext()) {
                val tmp0 = if (!c.isNull(0)) c.getString(0) else null
                result.add(tmp0)
            }
            return result
        } finally {
            c.close()
            query.o()
        }
    }

    fun insertWorkTags(id: String, tags: Set<String>) {
        // Each tag is inserted in its own transaction, so if one insert fails, tags already
        // handled stay committed; an empty set touches no database.
        tags.forEach { tag ->
            val workTag = p5.p_2(tag, id)
            val db = primary as WorkDatabase_Impl
            db.b()
            db.beginTransaction()
            try {
                (secondary as ae.n_2).o(workTag)
                // Without this mark, endTransaction in finally rolls the insert back.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun flushWork() {
        // Does nothing when the owner's p is null.
        val owner = (primary as a2.g0_2).p
        if (owner != null) {
            (owner as b2.b0_2).v()
        }
    }

    /**
     * Scans code points from start using a tracker over the tree. Each found sequence that either
     * reverse is set for or that lacks a glyph is passed to action. The scan stops at end, after
     * maxEmojis reported sequences, or when action returns false; the result is action.a().
     */
    fun processEmojiSequence(
        cs: CharSequence,
        start: Int,
        end: Int,
        maxEmojis: Int,
        reverse: Boolean,
        action: c4.q_2
    ): Any? {
        val emojiTree = (secondary as y9.s_2).c as c4.w_2
        val tracker = c4.t_2(emojiTree)
        var last = start
        var size = 0
        var c = Character.codePointAt(cs, start)
        var i = start
        var included = true

        // state2 means 1 no match at this candidate start, 2 keep extending, and 3 a completed
        // sequence ending before c.
        while (last < end && size < maxEmojis && included) {
            var state2: Int
            // In matching state, code point 65038 aborts the candidate and 65039 keeps the
            // sequence going without moving the tree node.
            val children = (tracker.f as c4.w_2).a
            val currentNode: c4.w_2? = if (children == null) null else children.get(c) as c4.w_2?
            if (tracker.b != 2) {
                if (currentNode == null) {
                    tracker.d()
                    state2 = 1
                } else {
                    tracker.b = 2
                    tracker.f = currentNode
                    tracker.d = 1
                    state2 = 2
                }
            } else if (currentNode != null) {
                tracker.f = currentNode
                tracker.d++
                state2 = 2
            } else if (c == 65038) {
                tracker.d()
                state2 = 1
            } else if (c == 65039) {
                state2 = 2
            } else {
                // A node with data b completes a sequence; a single-code-point sequence also needs
                // tracker.e() to be true.
                val node = tracker.f as c4.w_2
                if (node.b != null) {
                    if (tracker.d == 1) {
                        if (tracker.e()) {
                            tracker.g = tracker.f as c4.w_2
                            tracker.d()
                            state2 = 3
                        } else {
                            tracker.d()
                            state2 = 1
                        }
                    } else {
                        tracker.g = node
                        tracker.d()
                        state2 = 3
                    }
                } else {
                    tracker.d()
                    state2 = 1
                }
            }
            tracker.c = c

            when (state2) {
                1 -> {
                    // No match: restart one code point after the candidate's start
                    last = Character.charCount(Character.codePointAt(cs, i)) + i
                    if (last < end) c = Character.codePointAt(cs, last)
                    i = last
                }
                // Consumes c and reads the next code point only while still inside the range.
                2 -> {
                    last += Character.charCount(c)
                    if (last < end) c = Character.codePointAt(cs, last)
                }
                // last is not advanced, so the code point that ended the match is tried again from
                // the tree root as the next candidate's start.
                3 -> {
                    // A match is skipped without counting toward maxEmojis when reverse is false
                    // and hasEmojiGlyph reports a glyph.
                    if (reverse || !hasEmojiGlyph(cs, i, last, (tracker.g as c4.w_2).b)) {
                        included = action.b(cs, i, last, (tracker.g as c4.w_2).b)
                        size++
                    }
                    i = last
                }
            }
        }

        // Flushes a sequence that was still open when the range ended, using the same completion,
        // count and glyph rules as state 3.
        if (tracker.b == 2 && (tracker.f as c4.w_2).b != null &&
            (tracker.d > 1 || tracker.e()) &&
            size < maxEmojis && included &&
            (reverse || !hasEmojiGlyph(cs, i, last, (tracker.f as c4.w_2).b))
        ) {
            action.b(cs, i, last, (tracker.f as c4.w_2).b)
        }

        return action.a()
    }

    /**
     * Caches the answer in the low two bits of metadata.c: 0 unknown, 1 no glyph, 2 glyph. Bit 4
     * is kept, so c = 4 computed as true becomes 6 and later calls skip f3.d_2.a.
     */
    fun hasEmojiGlyph(sequence: CharSequence, startOffset: Int, endOffset: Int, metadata: c4.z_2): Boolean {
        if ((metadata.c and 3) == 0) {
            val glyphChecker = tertiary as c4.d_2
            val item = metadata.b()
            val flags = item.a(8)
            if (flags != 0) {
                (item.d as ByteBuffer).getShort(flags + item.a)
            }
            val builderCache = c4.d_2.b
            if (builderCache.get() == null) {
                builderCache.set(StringBuilder())
            }
            // The builder from c4.d_2.b is reused and cleared on each call rather than allocated.
            val builder = builderCache.get() as StringBuilder
            builder.setLength(0)
            var i = startOffset
            while (i < endOffset) {
                builder.append(sequence[i]); i++
            }
            val paint = glyphChecker.a
            val result = f3.d_2.a(paint, builder.toString())
            metadata.c = (metadata.c and 4) or (if (result) 2 else 1)
        }
        return (metadata.c and 3) == 2
    }

    companion object {

        /**
         * Uses the URL-safe alphabet; a decoding error is rethrown as CorruptException naming
         * label, with the original error as cause.
         */
        @JvmStatic
        fun decodeBase64Url(raw: String, label: String): ByteArray {
            val result = runCatching { Base64.getUrlDecoder().decode(raw) }
            result.exceptionOrNull()?.also { err ->
                throw CorruptException("Invalid base64url $label.", err)
            }
            return result.getOrThrow()
        }

        /**
         * Missing, non-primitive and unparseable fields give separate messages. Instant.parse
         * accepts only the ISO instant form.
         */
        @JvmStatic
        fun readInstant(document: JsonObject, field: String): Instant {
            val node = document[field] as? JsonPrimitive
            val raw = if (node != null) vc.m_2.e(node) else null
            if (raw != null) {
                val parsed = runCatching { Instant.parse(raw) }
                parsed.exceptionOrNull()?.also { err ->
                    throw CorruptException("Invalid $field.", err)
                }
                return parsed.getOrThrow()
            }
            throw CorruptException("Missing $field.", null)
        }

        @JvmStatic
        fun deleteSpanOnKey(
            editable: Editable,
            event: KeyEvent,
            backward: Boolean
        ): Boolean {
            // Only unmodified key events with a collapsed selection are handled; a range selection
            // or no selection returns false.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val st = Selection.getSelectionStart(editable)
                val et = Selection.getSelectionEnd(editable)
                if (st != -1 && et != -1 && st == et) {
                    val objects = editable.getSpans(st, et, c4.a0_2::class.java)
                    if (objects == null || objects.isEmpty()) return false
                    for (obj in objects) {
                        val s = editable.getSpanStart(obj)
                        val e = editable.getSpanEnd(obj)
                        // The first c4.a0_2 span at the cursor is deleted whole when backward and
                        // the cursor is at its start, forward and at its end, or strictly inside.
                        // With span 3 to 5 and cursor 4, positions 3 to 5 are deleted.
                        if ((backward && s == st) || (!backward && e == st) || (st > s && st < e)) {
                            editable.delete(s, e)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
