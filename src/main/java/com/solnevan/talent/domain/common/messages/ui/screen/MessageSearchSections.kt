/*
 * Builds the Compose pieces of a message search screen: a centred hint, a search-history panel of
 * tappable chips, and lazy-list sections of result rows. messageSearchSection adds rows for
 * message hits that carry a preview and a send time, and searchSection adds rows for plain
 * conversation matches. Both add a title item first and render every row through
 * MessageSearchResultRow. The row picks its layout from whether a preview was given, highlights
 * the query with highlightKeyword and formats hit times with formatSearchMessageTime. Callers
 * supply the data, the query and the click callbacks, and nothing here keeps state between
 * compositions.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar
import java.util.Date

@Composable
internal fun MessageSearchHint(text: String) {
    // The 48dp top padding sets the hint well below the search bar rather than centring it in the
    // whole screen.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = AppColor.textSub, fontSize = AppTypography.size14)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun MessageSearchHistory(
    history: List<String>,
    onHistoryClick: (String) -> Unit,
    onClear: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 6.dp, end = 12.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "搜索记录",
                modifier = Modifier.weight(1f),
                color = AppColor.textDark,
                fontSize = AppTypography.size18,
                fontWeight = FontWeight.SemiBold
            )
            // The header row is always drawn, but the clear icon appears only when there is
            // history, so onClear is never offered for an empty list.
            if (history.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.legacy_icon_delete1),
                    contentDescription = "清空搜索记录",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(onClick = onClear)
                )
            }
        }
        if (history.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.padding(top = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each chip passes its own keyword to onHistoryClick and stays on one line with an
                // ellipsis, so a long keyword cannot grow taller than the others.
                history.forEach { keyword ->
                    Box(
                        modifier = Modifier
                            .background(AppColor.bgPage, RoundedCornerShape(4.dp))
                            .clickable { onHistoryClick(keyword) }
                            .padding(horizontal = 8.dp, vertical = 5.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = keyword,
                            color = AppColor.textSub,
                            fontSize = AppTypography.size13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun MessageSearchResultRow(
    item: ConversationItem,
    onClick: () -> Unit,
    preview: String? = null,
    sentTime: Long = 0L,
    query: String
) {
    // A non-null preview marks a message hit even when it is blank; in that case the time and meta
    // lines still show but the preview line is skipped.
    val isMessageHit = preview != null
    // For a message hit the title is only the name, because the meta gets its own line below. For
    // a conversation match, displayName "Alice" and displayMeta "Design" join as "Alice·Design". A
    // blank part is dropped, and if both are blank the fixed fallback name is used.
    val primaryText = if (isMessageHit) {
        item.displayName.ifBlank { "未命名会话" }
    } else {
        listOf(item.displayName, item.displayMeta)
            .filter { it.isNotBlank() }
            .joinToString("·")
            .ifBlank { "未命名会话" }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 50dp circle in the line colour sits behind a 48dp avatar, which leaves a 1dp ring.
        // The same colour is used for the placeholder and the error image, so a missing avatar
        // shows as a plain disc.
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
                .background(AppColor.line),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = item.peer?.avatar,
                contentDescription = primaryText,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                placeholder = ColorPainter(AppColor.line),
                error = ColorPainter(AppColor.line)
            )
        }
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = highlightKeyword(primaryText, query),
                    modifier = Modifier.weight(1f),
                    color = AppColor.textDark,
                    fontSize = AppTypography.size16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
                if (isMessageHit) {
                    // sentTime defaults to 0, but this text is built only for message hits, which
                    // pass their own send time. item.timeText is used only if the formatted string
                    // comes back blank.
                    Text(
                        text = formatSearchMessageTime(sentTime).ifBlank { item.timeText },
                        color = AppColor.textMuted,
                        fontSize = AppTypography.size12
                    )
                }
            }
            if (isMessageHit && item.displayMeta.isNotBlank()) {
                Text(
                    text = item.displayMeta,
                    modifier = Modifier.padding(top = 2.dp),
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
            }
            preview.orEmpty().takeIf { it.isNotBlank() }?.let {
                Text(
                    text = highlightKeyword(it, query),
                    modifier = Modifier.padding(top = 6.dp),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
            }
        }
    }
}

/**
 * Returns before adding anything when items is empty, so a section with no results has no orphan
 * title.
 */
internal fun LazyListScope.messageSearchSection(
    title: String,
    items: List<MessageSearchResultItem>,
    keyPrefix: String,
    query: String,
    onClick: (MessageSearchResultItem) -> Unit
) {
    if (items.isEmpty()) return
    // Lazy-list keys must be unique across the whole list. The keyPrefix keeps the title and row
    // keys of one section apart from another's, so the same conversation can appear in two
    // sections.
    item(key = "$keyPrefix-title") {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 10.dp, bottom = 10.dp),
            color = AppColor.textDark,
            fontSize = AppTypography.size16,
            fontWeight = FontWeight.SemiBold
        )
    }
    // The key comes from the conversation's search key and not from the hit. Two hits in one
    // conversation within a single section would therefore share a key.
    items(items, key = { "$keyPrefix-${it.conversation.getSearchKey()}" }) { result ->
        MessageSearchResultRow(
            item = result.conversation,
            query = query,
            preview = result.hit.preview,
            sentTime = result.hit.sentTimeMillis,
            onClick = { onClick(result) }
        )
    }
}

/**
 * Works the same way as messageSearchSection but for conversation matches. Rows get no preview or
 * time, so they show the joined name and meta title.
 */
internal fun LazyListScope.searchSection(
    title: String,
    items: List<ConversationItem>,
    keyPrefix: String,
    query: String,
    onClick: (ConversationItem) -> Unit
) {
    if (items.isEmpty()) return
    item(key = "$keyPrefix-title") {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 10.dp, bottom = 10.dp),
            color = AppColor.textDark,
            fontSize = AppTypography.size16,
            fontWeight = FontWeight.SemiBold
        )
    }
    items(items, key = { "$keyPrefix-${it.getSearchKey()}" }) { item ->
        MessageSearchResultRow(item = item, query = query, onClick = { onClick(item) })
    }
}

// Highlights the first case-insensitive match of the keyword.
@Composable
private fun highlightKeyword(text: String, keyword: String): AnnotatedString {
    // If the keyword or the text is blank, the text comes back unstyled. The keyword is not
    // trimmed, so any surrounding spaces must match too.
    if (keyword.isBlank() || text.isBlank()) return AnnotatedString(text)
    val start = text.indexOf(keyword, ignoreCase = true)
    if (start < 0) return AnnotatedString(text)
    // For text "Hello World" and keyword "wor", start is 6. That yields "Hello ", then "Wor" in
    // the danger colour and semibold, then "ld". The slice uses the text's own characters, so
    // their original case is kept.
    return buildAnnotatedString {
        append(text.substring(0, start))
        withStyle(SpanStyle(color = AppColor.danger, fontWeight = FontWeight.SemiBold)) {
            append(text.substring(start, start + keyword.length))
        }
        append(text.substring(start + keyword.length))
    }
}

private fun formatSearchMessageTime(timestamp: Long): String {
    // Values of up to ten digits are treated as seconds.
    val millis = if (timestamp <= 9_999_999_999L) timestamp * 1000 else timestamp
    val date = Date(millis)
    val now = Calendar.getInstance()
    val target = Calendar.getInstance().apply { time = date }
    // Both calendars use the default time zone. A hit from today shows as "HH:mm", and anything
    // else, including the same day in another year, shows as "MM-dd".
    val pattern = if (
        now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
        && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    ) {
        "HH:mm"
    } else {
        "MM-dd"
    }
    return DateFormatter.format(pattern, date)
}
