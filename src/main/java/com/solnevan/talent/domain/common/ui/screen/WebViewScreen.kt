/*
 * Shows a URL in an embedded WebView under an app scaffold, restyling the top bar and status bar
 * from the page when the URL matches a pinned runtime entry (the "H5 target" case). The view
 * model's prepare call resolves the final load URL and entry, which are then loaded through the
 * view's tag check. Pages push navigation state through the "pethrAppWebView" JavaScript bridge.
 * That state drives the title, colours, back-button visibility and the back behaviour chosen in
 * handleBack. Links with schemes the WebView does not handle are routed to other apps through
 * launchExternalScheme.
 */
package com.solnevan.talent.domain.common.ui.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.storage.ClientRuntimeConfigStore
import com.solnevan.talent.core.storage.WebEntryPolicy
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.ui.viewmodel.ClientWebViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Schemes left for the WebView to load itself; any other scheme makes shouldOverrideUrlLoading
 * hand the link to launchExternalScheme.
 */
private val WEB_VIEW_INTERNAL_SCHEMES = setOf(
    "http", "https", "file", "content", "about", "data", "blob", "javascript",
)

@Composable
fun WebViewScreen(
    url: String,
    title: String = "",
    styleJson: String = "",
    styleExtra: String = "",
    viewModel: ClientWebViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    var webView by remember { mutableStateOf<WebView?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var h5Navigation by remember(url) { mutableStateOf<H5WebNavigationState?>(null) }
    // Starts as the first configured entry that matches the URL; the prepare step below may
    // replace it, and isH5Target follows whatever it holds.
    var pinnedEntry by remember(url) { mutableStateOf(ClientRuntimeConfigStore.entries.firstOrNull { WebEntryPolicy.matches(url, it) }) }
    val isH5Target = pinnedEntry != null
    var loadTarget by remember(url) { mutableStateOf<String?>(null) }
    var loadError by remember(url) { mutableStateOf(false) }
    var retry by remember(url) { mutableStateOf(0) }
    val fallbackTitle = title.ifBlank { "详情" }
    val appWebStyle = remember(isH5Target, styleJson, styleExtra) {
        if (isH5Target) AppWebInitialNavigationStyleParser.parse(styleJson, styleExtra) else null
    }
    // Used behind the WebView and the error overlay, while pageBackgroundColor below colours the
    // scaffold container.
    val fallbackBackgroundColor = appWebStyle?.let { Color(it.backgroundColorArgb) } ?: AppColor.bgPage

    // Runs again whenever url changes or the retry counter is bumped by the reload button.
    LaunchedEffect(url, retry) {
        loadError = false
        isLoading = true
        try {
            val page = viewModel.prepare(AppConfig.h5WebViewUrl(url), pinnedEntry)
            // Setting loadTarget lets the AndroidView below be created, or makes its update block
            // load the new URL.
            pinnedEntry = page.entry
            loadTarget = page.url
        } catch (e: Exception) {
            // Cancellation is propagated; a timeout counts as a load failure.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            loadError = true
            isLoading = false
        }
    }

    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    val navigationBridge = remember(url) {
        H5WebNavigationBridge { payload ->
            // The JavaScript bridge is called off the main thread.
            mainHandler.post {
                val currentUrl = webView?.url.orEmpty()
                // Payloads are applied only while the WebView's current URL still matches the
                // pinned entry, so a page reached by navigating elsewhere cannot change the bar.
                if (pinnedEntry?.let { WebEntryPolicy.matches(currentUrl, it) } == true) {
                    H5WebNavigationPayloadParser.parse(payload)?.let { h5Navigation = it }
                }
            }
        }
    }

    val effectiveH5Navigation = h5Navigation
    // A blank title from the page also falls back, e.g. title "" gives fallbackTitle rather than
    // an empty bar.
    val pageTitle = effectiveH5Navigation?.title?.ifBlank { fallbackTitle } ?: fallbackTitle
    val pageBackgroundColor = effectiveH5Navigation?.let { Color(it.backgroundColorArgb) }
        ?: appWebStyle?.let { Color(it.backgroundColorArgb) }
        ?: AppColor.bgCard
    val pageContentColor = effectiveH5Navigation?.let { Color(it.contentColorArgb) }
        ?: appWebStyle?.let { Color(it.contentColorArgb) }
        ?: AppColor.textMain
    // With no navigation state the depth counts as 1, so canPop is false until the page reports a
    // depth of 2 or more.
    val canPop = isH5Target && (effectiveH5Navigation?.pageDepth ?: 1) > 1
    // The status bar is restyled only when a page state or an initial style is known; otherwise
    // the system appearance is left alone.
    SyncH5StatusBar(enabled = isH5Target && (h5Navigation != null || appWebStyle != null), contentColor = pageContentColor)
    BackHandler {
        handleBack(
            isH5Target = isH5Target,
            url = url,
            onBack = onBack,
            webView = webView,
            pinnedEntry = pinnedEntry,
            h5Navigation = h5Navigation,
        )
    }

    // Local wrapper so the scaffold's back button can take a function reference and share the
    // BackHandler path.
    fun handleNativeBack() {
        handleBack(
            isH5Target = isH5Target,
            url = url,
            onBack = onBack,
            webView = webView,
            pinnedEntry = pinnedEntry,
            h5Navigation = h5Navigation,
        )
    }

    AppScreenScaffold(
        title = pageTitle,
        onBack = ::handleNativeBack,
        backgroundColor = fallbackBackgroundColor,
        containerColor = pageBackgroundColor,
        topBarContentColor = pageContentColor,
        navigationIcon = if (canPop) null else { {} },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            val target = loadTarget
            if (target != null) {
                AndroidView(
                    factory = { context ->
                        WebView(context).also { view ->
                            webView = view
                            // Painted before the first load so the page area matches the scaffold
                            // while content is still blank.
                            view.setBackgroundColor(fallbackBackgroundColor.toArgb())
                            view.settings.javaScriptEnabled = true
                            view.settings.domStorageEnabled = true
                            view.settings.databaseEnabled = true
                            view.settings.loadWithOverviewMode = true
                            view.settings.useWideViewPort = true
                            view.webChromeClient = WebChromeClient()
                            if (isH5Target) {
                                // The bridge object is exposed to page scripts only for H5
                                // targets.
                                view.addJavascriptInterface(navigationBridge, "pethrAppWebView")
                            }
                            view.webViewClient = object : WebViewClient() {
                                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                    isLoading = true
                                    // Leaving the pinned entry clears any page-supplied
                                    // navigation, so title and colours drop back to the initial
                                    // style or the app defaults.
                                    if (pinnedEntry?.let { WebEntryPolicy.matches(url.orEmpty(), it) } != true) {
                                        h5Navigation = null
                                    }
                                }

                                override fun onPageFinished(view: WebView?, url: String?) {
                                    isLoading = false
                                }

                                override fun onReceivedError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    error: WebResourceError?,
                                ) {
                                    // Only main-frame failures on http or https show the error
                                    // overlay; failures for other schemes or subresources are
                                    // ignored.
                                    if (request?.isForMainFrame == true && request.url.scheme in setOf("https", "http")) {
                                        isLoading = false
                                        loadError = true
                                    }
                                }

                                override fun onReceivedHttpError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    errorResponse: WebResourceResponse?,
                                ) {
                                    if (request?.isForMainFrame == true) {
                                        isLoading = false
                                        loadError = true
                                    }
                                }

                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                ): Boolean {
                                    val uri = request?.url ?: return false
                                    // Returning true means the link was consumed outside the
                                    // WebView, which then does not try to load it.
                                    return view?.context?.let { launchExternalScheme(it, uri) } == true
                                }
                            }
                            // The tag records which URL this view has loaded, so update only
                            // reloads when loadTarget actually changes.
                            view.tag = target
                            view.loadUrl(target)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { view ->
                        view.setBackgroundColor(fallbackBackgroundColor.toArgb())
                        if (view.tag != target) {
                            // The reload button clears the tag, so even an unchanged target is
                            // loaded again here after a retry.
                            view.tag = target
                            view.loadUrl(target)
                        }
                    },
                )
            }
            if (loadError) {
                Box(
                    Modifier.fillMaxSize().background(fallbackBackgroundColor),
                    contentAlignment = Alignment.Center,
                ) {
                    TextButton(
                        onClick = {
                            webView?.tag = null
                            retry++
                        },
                    ) { Text("重新加载") }
                }
            }
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().height(2.dp),
                    color = AppColor.primary,
                    trackColor = Color.Transparent,
                )
            }
        }
    }

    // Tears the WebView down when the screen leaves composition: stop loading, detach the bridge,
    // then destroy and drop the reference.
    DisposableEffect(Unit) {
        onDispose {
            webView?.stopLoading()
            if (isH5Target) {
                webView?.removeJavascriptInterface("pethrAppWebView")
            }
            webView?.destroy()
            webView = null
        }
    }
}

@Composable
private fun SyncH5StatusBar(enabled: Boolean, contentColor: Color) {
    val view = LocalView.current
    val systemDark = isSystemInDarkTheme()
    // Without an Activity context there is no window to style, so nothing is done.
    val window = (view.context as? Activity)?.window ?: return
    // Dark content asks for light status bars, i.e. dark icons; for example white content has
    // luminance 1, so darkContent is false and light icons are used.
    val darkContent = contentColor.luminance() < 0.5f
    DisposableEffect(window, view, enabled, darkContent, systemDark) {
        if (enabled) {
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkContent
        }
        onDispose {
            if (enabled) {
                // Restores the appearance implied by the system theme: dark icons in light mode,
                // light icons in dark mode.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !systemDark
            }
        }
    }
}

/**
 * Chooses between asking the page to go back, stepping WebView history, or closing the screen,
 * using the result of resolveAppWebBackAction.
 */
private fun handleBack(
    isH5Target: Boolean,
    url: String,
    onBack: () -> Unit,
    webView: WebView?,
    pinnedEntry: String?,
    h5Navigation: H5WebNavigationState?,
) {
    // For H5 targets the WebView's live URL is used, falling back to the original URL before a
    // page has loaded.
    val currentUrl = if (isH5Target) webView?.url ?: url else url
    when (
        resolveAppWebBackAction(
            isAppPage = isH5Target && pinnedEntry?.let { WebEntryPolicy.matches(currentUrl, it) } == true,
            pageDepth = h5Navigation?.pageDepth,
            canGoBack = webView?.canGoBack() == true,
        )
    ) {
        AppWebBackAction.PAGE ->
            webView?.evaluateJavascript("window.pethrAppWebNavigateBack && window.pethrAppWebNavigateBack()", null)
        AppWebBackAction.HISTORY -> webView?.goBack()
        AppWebBackAction.CLOSE -> onBack()
    }
}

/**
 * Returns false to let the WebView load the link, or true when the link was consumed, whether or
 * not an app actually opened.
 */
private fun launchExternalScheme(context: Context, uri: Uri): Boolean {
    val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
    if (scheme in WEB_VIEW_INTERNAL_SCHEMES) return false
    val intent = runCatching {
        if (scheme == "intent") {
            // Adding the browsable category and clearing component and selector means the link
            // cannot name a specific component or selector to launch.
            Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
        } else {
            Intent(Intent.ACTION_VIEW, uri)
        }
    }.getOrNull() ?: return true
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return if (runCatching { context.startActivity(intent) }.isSuccess) {
        true
    } else {
        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            ?: (intent.`package` ?: marketPackageForScheme(scheme))?.let { "market://details?id=$it" }
        if (fallbackUrl != null) {
            val opened = runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }.isSuccess
            if (!opened) AppToast.show("未安装对应应用，无法打开")
        } else {
            AppToast.show("无法打开该链接")
        }
        // Every external scheme reaches this point consumed, even when only a toast was shown.
        true
    }
}

/**
 * Maps a few known app schemes to a store package id for the market fallback; any other scheme
 * gives null, so the "cannot open link" toast is shown.
 */
private fun marketPackageForScheme(scheme: String): String? = when (scheme) {
    "alipays", "alipay" -> "com.eg.android.AlipayGphone"
    "weixin", "wechat" -> "com.tencent.mm"
    "mqqapi", "mqqwpa", "mqq" -> "com.tencent.mobileqq"
    else -> null
}
