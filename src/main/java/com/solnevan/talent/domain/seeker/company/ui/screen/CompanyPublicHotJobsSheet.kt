/*
 * Renders the hot-jobs panel for a company's public page: a fixed title bar and divider, then
 * either an empty-state message or a lazily composed list of job rows. Each row is built from one
 * JobItem and passes that same item back through onJobClick, so the caller decides what a tap
 * does. Missing optional fields in a JobItem are left out rather than shown as placeholders. The
 * one exception is the recruiter line, which falls back to a fixed label when it has nothing to
 * show.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.ui.component.AppActiveStatusBadge
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 热门职位面板：标题栏 + 职位列表，无职位时显示空态。
 * 行样式见 [HotJobRow]：职位名 + 薪资、企业全称 · 规模、标签、头像 + 招聘官 + 活跃状态 + 所在地。
 */
@Composable
internal fun CompanyPublicHotJobsSheet(hotJobs: List<JobItem>, onJobClick: (JobItem) -> Unit) {
    // The column fills its parent, so the LazyColumn below takes the height left under the fixed
    // header and divider and scrolls on its own.
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 标题栏（66dp）
        Box(Modifier.fillMaxWidth().height(66.dp), contentAlignment = Alignment.TopStart) {
            Text(
                text = "热门职位",
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 18.dp, top = 10.dp),
                fontSize = AppTypography.size16,
                color = AppColor.textMain,
            )
        }
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
        // An empty list shows a centred 200dp message in place of the list. A non-empty list never
        // shows that message.
        if (hotJobs.isEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                Text(text = "暂无热门职位", fontSize = AppTypography.size14, color = AppColor.textSub)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 24.dp),
            ) {
                // Each row's click lambda captures its own job, so a tap passes that exact item to
                // onJobClick.
                items(hotJobs) { job ->
                    HotJobRow(job = job, onClick = { onJobClick(job) })
                }
            }
        }
    }
}

/**
 * Lays out one job as stacked lines: title with salary, company with scale, optional tags, then
 * avatar, recruiter, activity badge and location. A divider follows as a sibling of the clickable
 * column.
 */
@Composable
internal fun HotJobRow(job: JobItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 职位名与薪资顶部对齐
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // weight(1f) gives the job name only the width left after the salary is measured, so a
            // long name is cut with an ellipsis while the salary stays whole.
            Text(
                text = job.jobName,
                fontSize = AppTypography.size16,
                color = AppColor.textMain,
                fontWeight = AppTypography.weightBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = job.salaryText,
                fontSize = AppTypography.size16,
                color = AppColor.primary,
                fontWeight = AppTypography.weightBold,
                maxLines = 1,
            )
        }
        Spacer(Modifier.height(8.dp))
        // listOfNotNull drops null parts. With companyName "A" and scaleCn null the text is just
        // "A", with no trailing gap. If both are null the text is empty, but the line still takes
        // its height.
        Text(
            text = listOfNotNull(job.companyName, job.scaleCn).joinToString("  "),
            fontSize = AppTypography.size13,
            color = AppColor.textSub,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A null welfareTags becomes an empty list, so both the tag row and its spacer are
        // skipped.
        val tags = job.welfareTags?.map { it.tagName }.orEmpty()
        if (tags.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                // Only the first three tags are shown, in list order. For example, five tags
                // render the first three.
                tags.take(3).forEach { tag ->
                    Text(
                        text = tag,
                        fontSize = AppTypography.size11,
                        color = AppColor.textSub,
                        modifier = Modifier.clip(RoundedCornerShape(2.dp)).background(AppColor.bgPage)
                            .padding(horizontal = 6.dp, vertical = 3.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(9.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The avatar uses the company logo when contactAvatar is null. The same circle
            // drawable serves as both the loading image and the error image.
            AsyncImage(
                model = job.contactAvatar ?: job.companyLogo,
                contentDescription = null,
                modifier = Modifier.size(24.dp).clip(CircleShape),
                placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                error = painterResource(R.drawable.legacy_img_head_load_circle),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.width(8.dp))
            // With contactName "A" and jobTitle null the line is "A". With both null the join
            // gives an empty string, which is blank, so the fixed label is shown.
            val recruiterLine = listOfNotNull(job.contactName, job.jobTitle).joinToString(" · ").ifBlank { "招聘官" }
            Text(
                text = recruiterLine,
                fontSize = AppTypography.size13,
                color = AppColor.textMain,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = 150.dp),
            )
            // 仅在有非空活跃状态标题时显示活跃状态条
            val activeTitle = job.hrActiveData?.title?.takeIf { it.isNotBlank() }
            // The badge gets the whole hrActiveData, which is non-null here because activeTitle
            // was read from it.
            if (activeTitle != null) {
                Spacer(Modifier.width(10.dp))
                AppActiveStatusBadge(text = activeTitle, data = job.hrActiveData)
            }
            // This flexible spacer pushes the location to the row's end. The 150dp cap on the
            // recruiter text keeps room for the location.
            Spacer(Modifier.weight(1f))
            Text(
                text = listOfNotNull(job.cityName, job.districtName).joinToString(" "),
                fontSize = AppTypography.size13,
                color = AppColor.textSub,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
    // The divider sits outside the clickable, padded column, so it is not part of the tap area.
    // Every row gets one, including the last.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}
