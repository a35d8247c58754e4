/*
 * Builds the in-app browser screen from the route's url and title arguments. Several remembered
 * state holders (title, address, back and forward flags, error and load progress) are passed to
 * the WebView's clients, which write them, while the toolbar, progress bar and error card read
 * them. The WebView is created once with remember and hosted by AndroidView. WebViewEffect is
 * applied with kind 0 in a DisposableEffect, kind 1 as the AndroidView factory, and kind 2 to load
 * the start address. One GoBackOrFallback object serves both the system back gesture and the
 * toolbar's back button.
 */
package navigation

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.browser.BrowserChromeClient
import app.browser.ButtonContent
import app.browser.BrowserErrorState
import app.browser.BrowserPageClient
import app.browser.DownloadStartListener
import app.browser.ForwardOrReload
import app.browser.GoBackOrFallback
import app.browser.TelLinkAction
import app.browser.WebViewEffect
import app.navigation2.openExternalUrl
import site.elrivan.marktunnel.R

/**
 * The `browser?url=&title=` route: the in-app WebView for portal, help and Telegram links. Back
 * steps through the page history and leaves the screen at its start; links that BrowserLinkResolver
 * sends outside, tel: links and downloads go to [onOpenLink]; the menu and a failed page's error
 * card (with retry) open the page in another app.
 */
@Composable
fun BrowserScreen(navController: NavHostController, onOpenLink: (String) -> Unit, entry: NavBackStackEntry) {
    val context = LocalContext.current
    // A missing argument becomes an empty string. A blank address is then never loaded, and a
    // blank title falls back to the generic title.
    val startUrl = entry.arguments?.getString("url").orEmpty()
    val startTitle = entry.arguments?.getString("title").orEmpty()
    // The holders are typed Any? because the clients take MutableState<Any?>. The screen casts
    // them back, so a title or address must be stored as a String and the back and forward flags
    // as a Boolean.
    val pageTitle = remember { mutableStateOf<Any?>(startTitle) }
    val pageUrl = remember { mutableStateOf<Any?>(startUrl) }
    val canGoBack = remember { mutableStateOf<Any?>(false) }
    val canGoForward = remember { mutableStateOf<Any?>(false) }
    val errorState = remember { mutableStateOf<Any?>(null) }
    // Load progress is a percentage and starts at 0, which keeps the bar hidden until a load
    // reports progress.
    val progress = remember { mutableIntStateOf(0) }
    // Adapts onOpenLink to the Any?-typed callback that the clients and the download listener
    // take, so every link leaving the WebView goes through onOpenLink.
    val openExternal: (Any?) -> Any? = { url -> onOpenLink(url as String) }
    // The menu's and the error card's "open in another app": the page's view intent.
    val openInOtherApp: (Any?) -> Any? = { url -> openExternalUrl(context, url as String) }
    // Closing only pops this route; the WebView is released through the disposable effect when the
    // screen leaves composition.
    val close: () -> Any? = { navController.popBackStack() }
    // Remembering the WebView keeps one instance, with its page history, across recompositions,
    // and the clients created with it keep writing into the same holders.
    val webView = remember {
        createBrowserWebView(context, progress, pageUrl, canGoBack, canGoForward, pageTitle, errorState, openExternal)
    }
    // The effect is keyed on the WebView, and its result is the disposal that runs when the screen
    // leaves composition.
    DisposableEffect(webView) { WebViewEffect(webView, 0).invoke(this) as DisposableEffectResult }
    // Keyed on the WebView and the address, so the load runs again only if either changes. A blank
    // address loads nothing.
    LaunchedEffect(webView, startUrl) {
        if (startUrl.isNotBlank()) WebViewEffect(webView, 2).invoke(startUrl)
    }
    // Created with close as its fallback, the same object is used by the system back gesture and
    // by the toolbar arrow, so both behave the same.
    val goBack = GoBackOrFallback(webView, close, 0)
    BackHandler { goBack.invoke() }
    val menuExpanded = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    // Read here because stringResource may only be called during composition, while the menu's
    // click handler runs later.
    val linkCopied = stringResource(R.string.browser_link_copied)

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { goBack.invoke() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
            }
            // The forward button is enabled only while the clients report forward history. The
            // refresh button uses the same class with 1.
            IconButton(onClick = { ForwardOrReload(webView, 0).invoke() }, enabled = canGoForward.value as Boolean) {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, stringResource(R.string.browser_forward))
            }
            IconButton(onClick = { ForwardOrReload(webView, 1).invoke() }) {
                Icon(Icons.Filled.Refresh, stringResource(R.string.common_refresh))
            }
            Column(Modifier.weight(1f)) {
                // A blank page title shows the generic browser title instead.
                val title = pageTitle.value as String
                Text(
                    if (title.isBlank()) stringResource(R.string.browser_title) else title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    pageUrl.value as String,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The menu: copy the page's address (confirmed by a snackbar) or open it outside the app.
            Box {
                // The dropdown's open state is local, and both menu items close the menu before
                // acting.
                IconButton(onClick = { menuExpanded.value = true }) {
                    Icon(Icons.Filled.MoreVert, stringResource(R.string.browser_more))
                }
                DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                    // Copies the current address, not the start one, then shows the snackbar in a
                    // coroutine because showSnackbar suspends.
                    DropdownMenuItem(text = { Text(stringResource(R.string.browser_copy_link)) }, onClick = {
                        menuExpanded.value = false
                        clipboard.setText(AnnotatedString(pageUrl.value as String))
                        scope.launch { snackbarHostState.showSnackbar(linkCopied) }
                    })
                    // The menu item and the error card's second button both call TelLinkAction
                    // with the current address.
                    DropdownMenuItem(text = { Text(stringResource(R.string.browser_open_external)) }, onClick = {
                        menuExpanded.value = false
                        TelLinkAction(openInOtherApp, pageUrl).invoke()
                    })
                }
            }
            IconButton(onClick = { close() }) {
                Icon(Icons.Filled.Close, stringResource(R.string.browser_close))
            }
        }
        // Shown only while a page is part loaded: neither a load not yet started nor a finished one.
        val percent = progress.intValue
        // The bar appears only while the value is strictly between 0 and 100. For example, 45
        // draws a bar at 0.45, and both 0 and 100 hide it.
        if (percent in 1..99) {
            LinearProgressIndicator(progress = { percent / 100f }, modifier = Modifier.fillMaxWidth())
        }
        Box(Modifier.fillMaxSize()) {
            // The factory returns the remembered WebView instead of creating one, so the history
            // survives.
            AndroidView(factory = { WebViewEffect(webView, 1).invoke(it) as WebView }, modifier = Modifier.fillMaxSize())
            // Placed after the WebView in the Box, so snackbars are drawn over the page.
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
            // While an error is set, a card with the error's message resource is drawn over the
            // centre of the page.
            val error = errorState.value as BrowserErrorState?
            if (error != null) {
                Card(Modifier.align(Alignment.Center).padding(24.dp)) {
                    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(stringResource(R.string.browser_error_title), style = MaterialTheme.typography.titleMedium)
                        Text(stringResource(error.bodyResId), style = MaterialTheme.typography.bodyMedium)
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The error is cleared before the reload, so the card disappears while
                            // the page loads again.
                            Button(onClick = {
                                errorState.value = null
                                webView.reload()
                            }, modifier = Modifier.weight(1f)) {
                                // Both buttons take their content from ButtonContent, with kind 0
                                // here and kind 1 for the outlined button.
                                with(ButtonContent(0)) { invoke() }
                            }
                            OutlinedButton(onClick = { TelLinkAction(openInOtherApp, pageUrl).invoke() }, modifier = Modifier.weight(1f)) {
                                with(ButtonContent(1)) { invoke() }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The browser's WebView with its page client, popup-aware chrome client and download hand-off. */
@SuppressLint("SetJavaScriptEnabled")
private fun createBrowserWebView(
    context: Context,
    progress: MutableIntState,
    pageUrl: MutableState<Any?>,
    canGoBack: MutableState<Any?>,
    canGoForward: MutableState<Any?>,
    pageTitle: MutableState<Any?>,
    errorState: MutableState<Any?>,
    openExternal: (Any?) -> Any?,
): WebView =
    WebView(context).apply {
        // JavaScript and DOM storage are both on, so pages that need scripts and local storage can
        // run.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Pages may open popups; BrowserChromeClient accepts only those a tap opened.
        settings.setSupportMultipleWindows(true)
        // The page client receives the address, the back and forward flags, the error holder and
        // the outside-link callback, but not the progress or the title.
        webViewClient = BrowserPageClient(pageUrl, canGoBack, canGoForward, errorState, openExternal)
        // The chrome client receives the progress and the title, as well as the address, the back
        // and forward flags and the context.
        webChromeClient = BrowserChromeClient(progress, pageUrl, canGoBack, canGoForward, pageTitle, context, openExternal)
        // A download that a page starts is handed to the outside-link callback instead of being
        // saved by the WebView.
        setDownloadListener(DownloadStartListener(openExternal))
    }
