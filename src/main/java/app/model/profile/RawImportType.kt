package app.model.profile

/** The form the imported text had: a share link, a base64 subscription, sing-box JSON or manual fields. */
enum class RawImportType {
    URI,
    BASE64,
    SING_BOX_JSON,
    MANUAL,
    UNKNOWN,
}
