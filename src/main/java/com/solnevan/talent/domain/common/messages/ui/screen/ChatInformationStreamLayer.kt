/*
 * Shows an HTML information stream over chat content, either in a full-screen dialog or as a card
 * at the bottom. The stream is shown in a WebView, and link clicks inside it become stream
 * actions. The container picks how the stream is shown. The WebView composable loads the HTML and
 * catches each navigation, and handleUri sends the action built by toInformationStreamAction to
 * the close, navigate or open-URL callbacks. Separately, String.toSemanticActionOrNull turns a
 * JSON text into a SemanticAction, using helpers that accept params as an object or a JSON string
 * and drop non-positive ids and blank strings.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.action.SemanticActionParams
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStream
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStreamAction
import org.json.JSONObject

@Composable
fun ChatInformationStreamContainer(
    stream: ConversationInformationStream?,
    onDismiss: () -> Unit,
    onAction: (ConversationInformationStream, ConversationInformationStreamAction) -> Unit = { _, _ -> },
    onNavigate: (ConversationInformationStreamAction) -> Unit = {},
    onOpenUrl: (String) -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content is composed first, so any overlay is drawn above it.
        content()
        // return@Box leaves only this Box lambda, so a null stream or blank html shows the content
        // alone with no overlay.
        val currentStream = stream ?: return@Box
        if (currentStream.html.isBlank()) return@Box

        if (currentStream.shouldShowDialog) {
            // With the platform default width off, the dialog's WebView can fill the whole screen
            // width.
            Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                ),
            ) {
                ChatInformationStreamWebView(
                    stream = currentStream,
                    onDismiss = onDismiss,
                    onAction = onAction,
                    onNavigate = onNavigate,
                    onOpenUrl = onOpenUrl,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        } else {
            // In the card form the card is inset 16dp from the sides and bottom and clipped to
            // rounded corners, and the WebView's height is clamped between 72dp and 180dp.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .clip(RoundedCornerShape(8.dp)),
            ) {
                ChatInformationStreamWebView(
                    stream = currentStream,
                    onDismiss = onDismiss,
                    onAction = onAction,
                    onNavigate = onNavigate,
                    onOpenUrl = onOpenUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 72.dp, max = 180.dp)
                        .background(Color.Transparent),
                )
                // The close glyph sits over the card's top end. It reports a "close" action to
                // onAction before calling onDismiss, the same order handleUri uses for close links
                // inside the page.
                Text(
                    text = "✕",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clickable {
                            onAction(
                                currentStream,
                                ConversationInformationStreamAction(
                                    action = "close",
                                ),
                            )
                            onDismiss()
                        }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    color = Color(0xFF999999),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Hosts the stream HTML in a WebView and turns each link the page tries to open into a callback,
 * with no external browser involved.
 */
@Composable
private fun ChatInformationStreamWebView(
    stream: ConversationInformationStream,
    onDismiss: () -> Unit,
    onAction: (ConversationInformationStream, ConversationInformationStreamAction) -> Unit,
    onNavigate: (ConversationInformationStreamAction) -> Unit,
    onOpenUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val html = stream.html
    // The factory builds and configures the WebView once. Each update pass loads html again, so
    // new stream html replaces the page in the same view.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                // A transparent background lets whatever is behind the card show around the HTML.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.defaultTextEncodingName = "UTF-8"
                // Both overloads go through handleUri; the String one serves API levels before the
                // WebResourceRequest overload existed.
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest,
                    ): Boolean {
                        return handleUri(request.url)
                    }

                    @Suppress("DEPRECATION")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        return handleUri(Uri.parse(url))
                    }

                    private fun handleUri(uri: Uri): Boolean {
                        val action = uri.toInformationStreamAction(stream)
                        if (action != null) onAction(stream, action)
                        return when {
                            action?.feedbackAction == "close" -> {
                                onDismiss()
                                true
                            }
                            action?.semanticAction != null || !action?.url.isNullOrBlank() -> {
                                onNavigate(action)
                                true
                            }
                            uri.toString().isWebUrl() -> {
                                onOpenUrl(uri.toString())
                                true
                            }
                            else -> false
                        }
                    }
                }
                loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        },
        update = { webView ->
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        },
        modifier = modifier,
    )
}

/**
 * Builds an action from a clicked URI. The name comes from the "action" query parameter, falling
 * back to "type". A URI counts as close when it contains html-tpl/close or its name is "close".
 * Returns null only when the URI gives no semantic action, no URL and no name.
 */
private fun Uri.toInformationStreamAction(
    stream: ConversationInformationStream,
): ConversationInformationStreamAction? {
    val raw = toString()
    val actionName = getQueryParameter("action").orEmpty()
        .ifBlank { getQueryParameter("type").orEmpty() }
    if (raw.contains("html-tpl/close") || actionName == "close") {
        return ConversationInformationStreamAction(action = "close")
    }

    // The target URL is the "url" query parameter, or else the whole URI when it is itself a web
    // URL.
    val uri = getQueryParameter("url").orEmpty()
        .ifBlank { raw.takeIf { it.isWebUrl() }.orEmpty() }
    // A stream-level action takes precedence over the URL, so every non-close link in such a
    // stream leads to that same action.
    val semanticAction = stream.action ?: uri.takeIf { it.isNotBlank() }?.let {
        SemanticAction(
            type = "open_web",
            params = SemanticActionParams(url = it),
        )
    }
    if (semanticAction == null && uri.isBlank() && actionName.isBlank()) {
        return null
    }
    return ConversationInformationStreamAction(
        action = actionName.ifBlank { "jump" },
        semanticAction = semanticAction,
        url = uri,
    )
}

private fun String.isWebUrl(): Boolean {
    return startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
}

/**
 * Returns null for blank input, JSON that does not parse, or a type that is missing or blank;
 * every string field is trimmed.
 */
internal fun String.toSemanticActionOrNull(): SemanticAction? {
    if (isBlank()) return null
    val json = runCatching { JSONObject(this) }.getOrNull() ?: return null
    val type = json.optString("type").trim().takeIf { it.isNotBlank() } ?: return null
    // params may arrive as a nested object or as a JSON-encoded string; both are accepted.
    val params = json.optJSONObjectOrString("params")
    return SemanticAction(
        type = type,
        params = SemanticActionParams(
            jobId = params.optPositiveInt("job_id"),
            resumeId = params.optPositiveInt("resume_id"),
            companyId = params.optPositiveInt("company_id"),
            interviewId = params.optPositiveInt("interview_id"),
            offerId = params.optPositiveInt("offer_id"),
            visibility = params.optNonBlankString("visibility"),
            section = params.optNonBlankString("section"),
            url = params.optNonBlankString("url"),
            mediaType = params.optNonBlankString("media_type"),
            contactType = params.optNonBlankString("contact_type"),
        ),
        requiredRole = json.optString("required_role").trim().takeIf { it.isNotBlank() },
        presentation = json.optString("presentation").trim().takeIf { it.isNotBlank() },
    )
}

/**
 * Numbers, arrays, a missing key, or a string that is not valid JSON all give null.
 */
private fun JSONObject.optJSONObjectOrString(key: String): JSONObject? {
    return when (val value = opt(key)) {
        is JSONObject -> value
        is String -> runCatching { JSONObject(value) }.getOrNull()
        else -> null
    }
}

/**
 * The receiver is nullable, so missing params make every id null. Numbers are truncated (12.7
 * becomes 12), and strings are trimmed and parsed, so "0", "-3" and "abc" all give null.
 */
private fun JSONObject?.optPositiveInt(key: String): Int? {
    val raw = this?.opt(key) ?: return null
    val value = when (raw) {
        is Number -> raw.toInt()
        is String -> raw.trim().toIntOrNull()
        else -> null
    }
    return value?.takeIf { it > 0 }
}

private fun JSONObject?.optNonBlankString(key: String): String? {
    // optString returns an empty string for a missing key, so missing, empty and whitespace-only
    // values all end up as null.
    return this?.optString(key)?.trim()?.takeIf { it.isNotBlank() }
}
