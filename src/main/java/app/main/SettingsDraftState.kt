/*
 * Holds six string drafts for settings input fields, with no defaults.
 */
package app.main

data class SettingsDraftState(
    val directDomainDraft: String,
    val vpnDomainDraft: String,
    val directCidrDraft: String,
    val appSearchDraft: String,
    val passwordDraft: String,
    val passwordRepeatDraft: String,
)
