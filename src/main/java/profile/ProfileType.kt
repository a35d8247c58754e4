package profile

/**
 * How a profile was added, in the order the profile list's grouping reads by ordinal: 1 is a
 * link, 3 a file and 5 a profile synced from the account.
 */
enum class ProfileType {
    MANUAL,
    LINK,
    CLIPBOARD,
    FILE,
    QR,
    SYNCED,
}
