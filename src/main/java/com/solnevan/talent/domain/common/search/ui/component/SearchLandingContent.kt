/*
 * Renders the search landing screen shown before a keyword is entered: an optional history section
 * with a clear icon, then a hot recommendations section, each laying out tags in wrapping rows.
 * Both lists come from the caller, and every tag is drawn by the private SearchTag and reports its
 * own text through onTagClick. The clear icon only calls onClearHistory, so the history section
 * disappears only once the caller passes an empty list.
 */
package com.solnevan.talent.domain.common.search.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 搜索落地态（未输入关键词、非结果态）：
 * - 两段：搜索记录（含顶部清空，仅在有记录时显示）+ 热门推荐；标签按行换行排列。
 * - 视觉 token 均引用 [AppColor] 与 [AppTypography]。
 * - 历史词 / 热门词由调用方传入，本组件只负责呈现；点击标签统一回调 [onTagClick]。
 */
@Composable
fun SearchLandingContent(
    historyTags: List<String>,
    hotTags: List<String>,
    onClearHistory: () -> Unit,
    onTagClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            // 与搜索栏之间留 10.dp 间距
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // ---- 搜索记录 + 清空 ----
        if (historyTags.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the icon leaves, which pushes the icon
                // to the right edge.
                Text(
                    text = "搜索记录",
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    color = AppColor.textMain,
                    modifier = Modifier.weight(1f),
                )
                // clickable comes before padding(start = 30.dp), so the 30dp gap left of the icon
                // is also part of the tap target.
                Image(
                    painter = painterResource(R.drawable.legacy_icon_delete1),
                    contentDescription = null,
                    modifier = Modifier
                        .height(40.dp)
                        .clickable { onClearHistory() }
                        .padding(start = 30.dp),
                )
            }
            // Tags wrap to a new line when a row is full, and spacedBy puts 8dp both between tags
            // and between lines.
            FlowRow(
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each lambda captures its own tag string, so duplicate strings render as separate
                // tags that report the same text.
                historyTags.forEach { tag -> SearchTag(tag) { onTagClick(tag) } }
            }
        }
        // ---- 热门推荐 ----
        Text(
            text = "热门推荐",
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold,
            color = AppColor.textMain,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 5.dp),
        )
        // This section is always shown; with an empty hotTags only the title remains.
        FlowRow(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            hotTags.forEach { tag -> SearchTag(tag) { onTagClick(tag) } }
        }
    }
}

/**
 * The modifier order matters here: clipping before background gives the 15dp rounded pill,
 * clipping before clickable keeps the ripple inside it, and padding after clickable makes the
 * whole pill tappable.
 */
@Composable
private fun SearchTag(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        fontSize = AppTypography.size14,
        color = AppColor.textSub,
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .background(AppColor.bgInput) // 标签底色，与页面底 bgCard 区分
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}
