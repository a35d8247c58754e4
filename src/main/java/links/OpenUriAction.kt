package links

import androidx.compose.ui.platform.UriHandler

/** Opens [uri] through the composition's [uriHandler] (the privacy policy link); [kind] is the merged lambda's discriminator. */
class OpenUriAction(private val uriHandler: UriHandler, private val uri: String, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        uriHandler.openUri(uri)
        return Unit
    }
}
