package data.remote

/*
 * The constructors that the hand-written serializers call with the presence mask first, as the
 * serialization plugin's synthetic deserialization constructor takes it (Kotlin source can't call
 * that one). Bit i of `seen` is set when element i was read: a set bit takes the decoded value, a
 * clear bit the property's default. Required elements are checked by the serializers before they
 * get here. Arguments come in the order the serializers pass them.
 */

private fun Int.has(bit: Int): Boolean = this and (1 shl bit) != 0

fun MobileWebSessionLinkRequest(seen: Int, nextPath: String?): MobileWebSessionLinkRequest =
    if (seen.has(0)) MobileWebSessionLinkRequest(nextPath!!) else MobileWebSessionLinkRequest()

fun MobileWebSessionLinkResponse(seen: Int, url: String?, expiresAt: String?): MobileWebSessionLinkResponse {
    val value = MobileWebSessionLinkResponse(url!!)
    return if (seen.has(1)) value.copy(expiresAt = expiresAt) else value
}

fun PasswordLoginRequest(
    seen: Int,
    login: String?,
    password: String?,
    deviceId: String?,
    appVersion: String?,
    platform: String?,
): PasswordLoginRequest {
    val value = PasswordLoginRequest(login!!, password!!, deviceId!!, appVersion!!)
    return if (seen.has(4)) value.copy(platform = platform!!) else value
}

fun PhoneCallStartRequest(seen: Int, phone: String?): PhoneCallStartRequest = PhoneCallStartRequest(phone!!)

fun PhoneCallStartResponse(
    seen: Int,
    challengeId: String?,
    callPhone: String?,
    callPhonePretty: String?,
    expiresInSeconds: Int,
    retryAfterSeconds: Int,
): PhoneCallStartResponse =
    PhoneCallStartResponse(challengeId!!, callPhone!!, callPhonePretty!!, expiresInSeconds, retryAfterSeconds)

/** The serializer passes deviceId (element 4) before autoMode (element 3); the mask keeps element bits. */
fun RuntimeConfigRequest(
    seen: Int,
    serverId: String?,
    profileId: String?,
    currentServerId: String?,
    deviceId: String?,
    autoMode: Boolean,
): RuntimeConfigRequest {
    val d = RuntimeConfigRequest()
    return RuntimeConfigRequest(
        serverId = if (seen.has(0)) serverId else d.serverId,
        profileId = if (seen.has(1)) profileId else d.profileId,
        currentServerId = if (seen.has(2)) currentServerId else d.currentServerId,
        autoMode = if (seen.has(3)) autoMode else d.autoMode,
        deviceId = if (seen.has(4)) deviceId else d.deviceId,
    )
}

fun VpnProfileDto(
    seen: Int,
    id: String?,
    profileName: String?,
    seatIndex: Int,
    status: String?,
    statusLabel: String?,
    planName: String?,
    expiresAt: String?,
    expiresAtLabel: String?,
    daysLeft: Int?,
    subscriptionUrl: String?,
    profileUrl: String?,
    importUrl: String?,
    shortSlug: String?,
    shortUrl: String?,
    portalUrl: String?,
    hiddifyUuid: String?,
    source: String?,
    entitlementPolicy: String?,
    ownerBackendUserId: Int?,
    ownerTelegramId: Long?,
    backendAccessProfileId: String?,
    isRevoked: Boolean,
    region: String?,
    note: String?,
): VpnProfileDto {
    val d = VpnProfileDto(id = id!!, profileName = profileName!!, status = status!!, statusLabel = statusLabel!!, planName = planName!!)
    return d.copy(
        seatIndex = if (seen.has(2)) seatIndex else d.seatIndex,
        expiresAt = if (seen.has(6)) expiresAt else d.expiresAt,
        expiresAtLabel = if (seen.has(7)) expiresAtLabel else d.expiresAtLabel,
        daysLeft = if (seen.has(8)) daysLeft else d.daysLeft,
        subscriptionUrl = if (seen.has(9)) subscriptionUrl else d.subscriptionUrl,
        profileUrl = if (seen.has(10)) profileUrl else d.profileUrl,
        importUrl = if (seen.has(11)) importUrl else d.importUrl,
        shortSlug = if (seen.has(12)) shortSlug else d.shortSlug,
        shortUrl = if (seen.has(13)) shortUrl else d.shortUrl,
        portalUrl = if (seen.has(14)) portalUrl else d.portalUrl,
        hiddifyUuid = if (seen.has(15)) hiddifyUuid else d.hiddifyUuid,
        source = if (seen.has(16)) source else d.source,
        entitlementPolicy = if (seen.has(17)) entitlementPolicy else d.entitlementPolicy,
        ownerBackendUserId = if (seen.has(18)) ownerBackendUserId else d.ownerBackendUserId,
        ownerTelegramId = if (seen.has(19)) ownerTelegramId else d.ownerTelegramId,
        backendAccessProfileId = if (seen.has(20)) backendAccessProfileId else d.backendAccessProfileId,
        isRevoked = if (seen.has(21)) isRevoked else d.isRevoked,
        region = if (seen.has(22)) region else d.region,
        note = if (seen.has(23)) note else d.note,
    )
}
