/*
 * Draws the header row of the job-category picker, with a title on the left and a selected-count
 * on the right, their bottom edges lined up. isFavorite switches between two looks: the caller's
 * title with larger 24sp type and more top space, or a fixed label with smaller type.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 选职位弹窗头部：左侧标题（两种状态） + 右侧计数（primary | textMain）。
 */
@Composable
fun JobCategorySelectHeader(
    isFavorite: Boolean,
    title: String,
    favCount: Int,
    favMax: Int
) {
    // Top padding depends on the mode: 18dp when isFavorite, 6dp otherwise. Bottom padding stays
    // at 8dp in both.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(
                top = if (isFavorite) 18.dp else 6.dp,
                bottom = 8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // title is shown only when isFavorite is true; otherwise it is ignored.
        Text(
            text = if (isFavorite) title else "已选职位",
            color = AppColor.textMain,
            fontSize = if (isFavorite) AppTypography.size24 else AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
        // The weighted spacer takes all leftover width, so the count sits at the right edge even
        // though the row uses Arrangement.Start.
        Spacer(Modifier.weight(1f))
        Text(
            text = buildAnnotatedString {
                // The count is two spans: favCount 3 with favMax 5 gives "3" in primary followed
                // by "/5" in textMain. Values are shown as given, with no clamping.
                withStyle(SpanStyle(color = AppColor.primary)) { append("$favCount") }
                withStyle(SpanStyle(color = AppColor.textMain)) { append("/$favMax") }
            },
            fontSize = if (isFavorite) AppTypography.size24 else AppTypography.size20,
            fontWeight = AppTypography.weightBold
        )
    }
}
