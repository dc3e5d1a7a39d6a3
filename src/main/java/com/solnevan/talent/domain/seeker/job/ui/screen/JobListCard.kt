/*
 * Renders one job listing as a tappable rounded card inside a list. The single composable reads a
 * JobItem and stacks four bands: a title row with an optional badge and a salary, a company
 * summary line, at most one row of welfare tags, and a recruiter row with the work location.
 * Nullable or blank fields are dropped or replaced with fixed fallback text rather than shown
 * empty. Taps go straight to the caller's onClick, and showSalaryUnit only affects the salary
 * text.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.solnevan.talent.ui.components.AppInfoTag
import com.solnevan.talent.ui.components.AppInfoTagSpacing
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun JobCard(
    item: JobItem,
    onClick: () -> Unit,
    showSalaryUnit: Boolean = false
) {
    // Modifier order matters here: the outer padding sits before clip, so it acts as a margin
    // outside the card. The background and click ripple are clipped to the rounded shape. The
    // inner padding comes after clickable, so the whole card, padding included, responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 14.dp, end = 11.dp, bottom = 9.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the title group only the width the salary text leaves free, so a
            // long job name ellipsizes instead of pushing the salary off the card.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.jobName,
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // isUrgent is nullable, so null is treated like false and no badge is shown.
                if (item.isUrgent == true) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "置顶",
                        modifier = Modifier
                            .clip(RoundedCornerShape(2.dp))
                            .background(AppColor.primarySoft)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = AppColor.primary,
                        fontSize = AppTypography.size11,
                        lineHeight = AppTypography.size11
                    )
                }
            }
            // Salary unit is appended only for job type 2 when requested
            var displaySalary = item.salaryText.substringBefore("/")
            // substringBefore keeps everything before the first slash, or the whole string if
            // there is none, so "8-12K/x" becomes "8-12K". The unit is appended with no separator,
            // and a null unit adds nothing.
            if (showSalaryUnit && item.jobType == 2) {
                displaySalary += item.salaryUnit.orEmpty()
            }
            Text(
                text = displaySalary,
                color = AppColor.primary,
                fontSize = AppTypography.size17
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Joins district, company and scale with single spaces. Company and scale are skipped when
        // null or blank, so a null district with company "A" and scale "B" gives "A B". If the
        // result is blank, the fixed placeholder text is shown instead.
        val companyLine = buildString {
            append(item.districtName.orEmpty())
            if (!item.companyName.isNullOrBlank()) {
                if (isNotEmpty()) append(" ")
                append(item.companyName)
            }
            if (!item.scaleCn.isNullOrBlank()) {
                if (isNotEmpty()) append(" ")
                append(item.scaleCn)
            }
        }.ifBlank { "暂无信息" }

        Text(
            text = companyLine,
            color = AppColor.textSub,
            fontSize = AppTypography.size14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Null tag lists and null or blank tag names are filtered out. When nothing remains,
        // neither the spacer nor the tag row is emitted.
        val tags = item.welfareTags?.mapNotNull { it.tagName?.takeIf { name -> name.isNotBlank() } }.orEmpty()
        if (tags.isNotEmpty()) {
            Spacer(modifier = Modifier.height(6.dp))
            // maxLines = 1 with Clip means tags that do not fit on the first line are dropped
            // rather than wrapped.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1,
                overflow = FlowRowOverflow.Clip,
                horizontalArrangement = Arrangement.spacedBy(AppInfoTagSpacing)
            ) {
                tags.forEach { tag ->
                    AppInfoTag(text = tag)
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank avatar string is turned into null so it is never handed to the image
                // loader as an address. The same circle drawable serves as both placeholder and
                // error image.
                val safeAvatarUrl = item.contactAvatar?.takeIf { it.isNotBlank() }
                AsyncImage(
                    model = safeAvatarUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                    error = painterResource(R.drawable.legacy_img_head_load_circle),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Fixed defaults replace only null name and title; an empty or blank string is
                // shown as it is.
                val recruiterLine = "${item.contactName ?: "招聘者"} · ${item.jobTitle ?: "HR"}"
                Text(
                    text = recruiterLine,
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size12
                )
                // The activity badge appears only when the item's active data exists and its title
                // is not blank.
                val hrActiveData = item.hrActiveData?.takeIf { it.title.isNotBlank() }
                if (hrActiveData != null) {
                    Spacer(modifier = Modifier.width(10.dp))
                    AppActiveStatusBadge(hrActiveData.title, hrActiveData)
                }
            }
            // City and district are always joined by a space, so with city "C" and a null district
            // the text is "C ". softWrap = false together with Ellipsis keeps it on one truncated
            // line.
            val workPlaceText = "${item.cityName.orEmpty()} ${item.districtName.orEmpty()}"
            Text(
                text = workPlaceText,
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
        }
    }
}
