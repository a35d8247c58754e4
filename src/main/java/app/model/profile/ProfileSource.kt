package app.model.profile

/** The three groups [ConnectionProfile.toProfileType] sorts profiles into. */
enum class ProfileSource {
    LOCAL,
    IMPORTED,
    CLOUD,
}
