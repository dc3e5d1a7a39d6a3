/*
 * Builds the top of a messages screen from three stacked Compose pieces: a section header with
 * notice and settings icons, a row of filter tabs, and a tappable search bar. None of them keeps
 * state; the caller passes in the selected section, the selected tab key, the job name and the
 * unread count. Taps go back out through callbacks, and the caller recomposes with new values. A
 * recruiter flag decides which tabs appear, whether the first tab shows a job name with a dropdown
 * arrow, and which search hint is shown.
 */
package com.solnevan.talent.domain.common.messages.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppUnreadCountBadge
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Draws two section titles, then pushes the notice and settings icons to the right edge.
 * onInteractionClick has a do-nothing default, so a caller that leaves it out gets a second title
 * that ignores taps.
 */
@Composable
fun MessageHeader(
    selectedSection: MessageHeaderSection,
    unreadCount: Int,
    onMessagesClick: () -> Unit,
    onNoticeClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onInteractionClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.pageGradient)
            .statusBarsPadding()
            .height(54.dp)
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The selected title is drawn larger, bold and in the main colour, and its clickable is
        // disabled, so tapping the current section never fires its callback.
        Text(
            text = "消息",
            color = if (selectedSection == MessageHeaderSection.MESSAGES) AppColor.textMain else AppColor.placeholder,
            fontSize = if (selectedSection == MessageHeaderSection.MESSAGES) AppTypography.size20 else AppTypography.size18,
            fontWeight = if (selectedSection == MessageHeaderSection.MESSAGES) AppTypography.weightBold else FontWeight.Normal,
            modifier = Modifier.clickable(
                enabled = selectedSection != MessageHeaderSection.MESSAGES,
                onClick = onMessagesClick
            )
        )
        Spacer(Modifier.width(22.dp))
        Text(
            text = "互动",
            color = if (selectedSection == MessageHeaderSection.INTERACTION) AppColor.textMain else AppColor.placeholder,
            fontSize = if (selectedSection == MessageHeaderSection.INTERACTION) AppTypography.size20 else AppTypography.size18,
            fontWeight = if (selectedSection == MessageHeaderSection.INTERACTION) AppTypography.weightBold else FontWeight.Normal,
            modifier = Modifier.clickable(
                enabled = selectedSection != MessageHeaderSection.INTERACTION,
                onClick = onInteractionClick
            )
        )
        // The weighted spacer takes all leftover width, which keeps both icons at the right edge
        // whatever the title widths are.
        Spacer(Modifier.weight(1f))
        Box(contentAlignment = Alignment.TopEnd) {
            // The modifiers run size, then clickable, then padding, so the whole 44dp square takes
            // taps while the icon draws in the inner 24dp.
            AppAssetIcon(
                resId = R.drawable.legacy_ic_message_notice,
                modifier = Modifier
                    .size(44.dp)
                    .clickable(onClick = onNoticeClick)
                    .padding(10.dp),
                tint = AppColor.placeholder
            )
            // The badge is left out for a count of zero or less, so only positive counts show.
            if (unreadCount > 0) {
                AppUnreadCountBadge(
                    count = unreadCount,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 7.dp, end = 5.dp),
                    minWidth = 22.dp,
                    horizontalPadding = 0.dp
                )
            }
        }
        Spacer(Modifier.width(2.dp))
        AppAssetIcon(
            resId = R.drawable.legacy_person_center_setting,
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = onSettingsClick)
                .padding(10.dp),
            tint = AppColor.placeholder
        )
    }
}

/**
 * Shows one row of tabs, each a string key and a label; tapping one reports its key through
 * onSelect. If selectedKey matches no key, no tab is highlighted.
 */
@Composable
fun MessageFilterTabs(
    selectedKey: String,
    isRecruiter: Boolean,
    selectedJobName: String,
    onSelect: (String) -> Unit,
    onJobFilterClick: () -> Unit
) {
    // Recruiters get five tabs and everyone else gets two. The recruiter "all" label comes from
    // the selected job name, not a fixed string.
    val tabs = when (isRecruiter) {
        true -> listOf(
            "all" to toAllTabLabel(selectedJobName),
            "new_greeting" to "新招呼",
            "communicating" to "仅沟通",
            "exchanged" to "有交换",
            "interview" to "有面试"
        )
        false -> listOf(
            "all" to "全部",
            "new_greeting" to "新招呼"
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(AppColor.bgCard)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        tabs.forEachIndexed { index, (key, label) ->
            val selected = key == selectedKey
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .clickable {
                        // Tapping the already-selected "all" tab opens the job filter
                        if (isRecruiter && key == "all") {
                            if (selected) onJobFilterClick() else onSelect("all")
                        } else {
                            onSelect(key)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = label,
                    color = if (selected) AppColor.textDark else AppColor.textSub,
                    fontSize = AppTypography.size13,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Only the recruiter "all" tab gets the dropdown arrow, which matches its second
                // role as the job-filter opener.
                if (isRecruiter && key == "all") {
                    Spacer(Modifier.width(3.dp))
                    Box(
                        modifier = Modifier
                            .width(10.dp)
                            .height(18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = AppColor.placeholder,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }
            // Gaps go only between tabs, never after the last one, so no extra space trails at the
            // end of the row.
            if (index != tabs.lastIndex) {
                Spacer(Modifier.width(15.dp))
            }
        }
    }
}

@Composable
fun MessageSearchEntry(
    isRecruiter: Boolean,
    onClick: () -> Unit
) {
    // The order of modifiers matters here. The card background fills the full width, the 8dp
    // padding then adds margins, and the height makes the pill 36dp tall, so the whole entry is
    // 52dp. The rounded background and clickable come after the padding, so only the pill takes
    // taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
            .height(36.dp)
            .background(AppColor.bgInput, RoundedCornerShape(18.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AppAssetIcon(
                resId = R.drawable.legacy_say_icon_search,
                modifier = Modifier.size(16.dp),
                tint = AppColor.placeholder
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = messageSearchHint(isRecruiter),
                color = AppColor.placeholder,
                fontSize = AppTypography.size12
            )
        }
    }
}

/**
 * The recruiter hint has one more searchable item at the end than the other hint.
 */
fun messageSearchHint(isRecruiter: Boolean) =
    when (isRecruiter) {
        true -> "搜索联系人、公司、聊天记录、备注"
        false -> "搜索联系人、公司、聊天记录"
    }

/**
 * A blank name, or one equal to the fixed catch-all string, becomes the plain all-tab label. Names
 * longer than five characters keep their first five and gain "...". For example, a nine-character
 * name shows as five characters plus "...", while a five-character name stays as it is.
 */
private fun String.toAllTabLabel(): String {
    val label = if (isBlank() || this == "全部沟通过的职位") "全部" else this
    return if (label.length > 5) label.take(5) + "..." else label
}

/**
 * The extension and this top-level function would both compile to a static toAllTabLabel(String)
 * on the JVM, so the new JVM name prevents that clash; this function just delegates to the
 * extension.
 */
@JvmName("toAllTabLabelOf")
private fun toAllTabLabel(jobName: String): String = jobName.toAllTabLabel()
