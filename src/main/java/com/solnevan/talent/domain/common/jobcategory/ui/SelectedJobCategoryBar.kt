/*
 * Shows the selected job categories as badges laid out three per row, inside a list that scrolls
 * once its height cap is reached. Tapping a badge passes that JobCategory to onRemove. The
 * composable keeps no state, so the caller must supply the updated list for a removed badge to
 * disappear.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.components.AppCloseIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 선택한 업직종 뱃지. 클릭(×) 시 선택 해제. 3열 그리드. */
@Composable
fun SelectedJobRow(items: List<JobCategory>, onRemove: (JobCategory) -> Unit) {
    // The padding comes after heightIn, so it sits inside the 96dp cap and leaves 88dp for rows.
    // Each row is 42dp (a 34dp badge plus 8dp bottom padding), so two rows fit and a third
    // scrolls.
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .heightIn(max = 96.dp)
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        // For example, 7 items become rows of 3, 3 and 1, and the last row gets two spacers.
        itemsIndexed(items.chunked(3)) { _, rowJobs ->
            Row(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                // The end padding is applied before clip, so the 8dp gap stays outside the rounded
                // shape. Clipping before background and clickable keeps both inside the corners.
                rowJobs.forEach { job ->
                    Row(
                        modifier = Modifier.weight(1f).height(34.dp)
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(AppColor.primarySoft)
                            .clickable { onRemove(job) }
                            .padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1f lets the text fill the remaining width, so a long name is cut
                        // with an ellipsis instead of pushing the icon out.
                        Text(
                            job.categoryName,
                            color = AppColor.primary,
                            fontSize = AppTypography.size13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                        // The whole badge handles the click, not just this icon.
                        AppCloseIcon(Modifier.size(12.dp))
                    }
                }
                // 마지막 줄의 빈 칸을 채워 열 너비를 맞춤
                repeat(3 - rowJobs.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
