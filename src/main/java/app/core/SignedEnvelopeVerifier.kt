/*
 * Verifies a signed discovery envelope and returns it with its revision only if every check
 * passes; any failure throws CorruptException with a message naming the problem. The checks run in
 * a fixed order: the key id is compared before any decoding, and the signature is verified before
 * any payload field is read. Timestamps are compared against a UTC clock with five minutes of
 * tolerance for issued_at.
 */
package app.core

import app.discovery.PublicKeyDescriptor
import app.discovery.SignedEnvelope
import app.discovery.VerifiedSignedDocument
import discovery.DiscoveryDocumentKind
import discovery.PinnedKeys
import errors.CorruptException
import json.CanonicalJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Base64

/**
 * Checks a signed envelope against the pinned Ed25519 key of its document kind (setup 24 of the
 * decompiled SharedHelper): key id, signature over the canonical payload, revision not below the
 * rollback floor, issued_at not ahead of the clock by more than 5 minutes, expires_at in the future
 * and after issued_at.
 */
class SignedEnvelopeVerifier(@Suppress("UNUSED_PARAMETER") kind: Int) {
    private val clock: Clock = Clock.systemUTC()
    private val skew: Duration = Duration.ofMinutes(5)
    /**
     * Looks up the pinned key for each document kind; the envelope never supplies its own key.
     */
    private val keys: (DiscoveryDocumentKind) -> PublicKeyDescriptor = PinnedKeys::descriptor

    fun verify(kind: DiscoveryDocumentKind, envelope: SignedEnvelope, rollbackFloor: Long?): VerifiedSignedDocument {
        val kindName = kind.wireName
        val payload = envelope.payload
        val descriptor = keys(kind)
        if (envelope.keyId != descriptor.keyId) throw CorruptException("Unexpected $kindName signing key id.", null)
        val publicKeyBytes = decodeBase64Url(descriptor.publicKey, "public key")
        val signatureBytes = decodeBase64Url(envelope.signature, "signature")
        // Raw Ed25519 public keys are 32 bytes and signatures 64, so any other length is rejected
        // before the crypto calls.
        if (publicKeyBytes.size != 32 || signatureBytes.size != 64) {
            throw CorruptException("Invalid Ed25519 key or signature length.", null)
        }
        // The signature covers the canonical JSON encoding in UTF-8, so the signer must produce
        // byte-identical canonical output.
        val signed = CanonicalJson.encode(payload).toByteArray(Charsets.UTF_8)
        // The raw key gets the SubjectPublicKeyInfo header so KeyFactory can parse it as an X.509
        // key spec.
        val publicKey = KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(ED25519_X509_PREFIX + publicKeyBytes))
        val valid = Signature.getInstance("Ed25519").run {
            initVerify(publicKey)
            update(signed)
            verify(signatureBytes)
        }
        if (!valid) throw CorruptException("Invalid $kindName signature.", null)
        // The revision must be a JSON number, not a string, that fits a Long and is non-negative:
        // "5" as a string, 3.5 and -1 are all rejected.
        val revision = (payload["revision"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull?.takeIf { it >= 0L }
            ?: throw CorruptException("Missing or invalid revision.", null)
        // Equal to the floor passes: with floor 7, revision 7 is accepted and 6 is rejected. A
        // null floor skips the check.
        if (rollbackFloor != null && revision < rollbackFloor) throw CorruptException("Rejected $kindName revision rollback.", null)
        val issuedAt = readInstant(payload, "issued_at")
        val expiresAt = readInstant(payload, "expires_at")
        val now = clock.instant()
        // With now at 12:00, an issued_at of 12:04 passes and 12:06 fails.
        if (issuedAt.isAfter(now + skew)) throw CorruptException("Signed document issued_at is in the future.", null)
        // An expiry exactly equal to now already counts as expired.
        if (!expiresAt.isAfter(now)) throw CorruptException("Signed document has expired.", null)
        if (!expiresAt.isAfter(issuedAt)) throw CorruptException("Signed document expiry is not after issuance.", null)
        return VerifiedSignedDocument(kind, envelope, revision)
    }

    /**
     * Uses the URL-safe alphabet, so standard Base64 with '+' or '/' fails here and is reported
     * with the given label.
     */
    private fun decodeBase64Url(raw: String, label: String): ByteArray =
        runCatching { Base64.getUrlDecoder().decode(raw) }.getOrElse { throw CorruptException("Invalid base64url $label.", it) }

    private fun readInstant(document: JsonObject, field: String): Instant {
        // A missing field, a non-primitive or JSON null counts as missing; a numeric epoch value
        // reaches Instant.parse as text and fails as invalid.
        val raw = (document[field] as? JsonPrimitive)?.contentOrNull ?: throw CorruptException("Missing $field.", null)
        return runCatching { Instant.parse(raw) }.getOrElse { throw CorruptException("Invalid $field.", it) }
    }

    private companion object {
        /** The X.509 SubjectPublicKeyInfo header in front of a raw 32-byte Ed25519 key. */
        val ED25519_X509_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)
    }
}
