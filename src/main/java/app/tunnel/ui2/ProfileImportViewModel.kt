package app.tunnel.ui2

import app.subscription.TunnelImporter

/** The QR import's name for the add-profile view model. */
typealias ProfileImportViewModel = AddProfileViewModel

/** The importer that the QR import hands the decoded text to. */
val AddProfileViewModel.repository: TunnelImporter get() = importCoordinator

/** Whether decoded text is an http(s) link, which is fetched rather than parsed. */
fun AddProfileViewModel.Companion.isUrl(value: String): Boolean = isHttpUrl(value)
