/*
 * Draws the top part of a job detail screen in Compose: a top bar with back and action icons, a
 * title block with salary and job facts, and a tappable recruiter and company row. JobDetailTopBar
 * holds no state. Its caller passes the title alpha and the click callbacks. JobHeader and
 * JobHrBlock both read one JobDetail, and JobHrBlock sends taps out through onCompanyClick.
 * JobMetaItem and RoundAvatar are small shared pieces used by those two blocks.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.ui.component.AppActiveStatusBadge
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.ui.components.AppAssetIconButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The caller controls the title's visibility with alpha, which scales the title color only, so the
 * title keeps its space even when alpha is 0.
 */
@Composable
fun JobDetailTopBar(
    title: String,
    alpha: Float,
    isFavorite: Boolean,
    onBack: () -> Unit,
    onFavorite: () -> Unit,
    onReport: () -> Unit,
    onShare: () -> Unit
) {
    // statusBarsPadding comes after background and before height, so the card color fills the area
    // behind the status bar and the 52dp row starts below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding()
            .height(52.dp)
            .padding(start = 4.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIconButton(R.drawable.legacy_ic_back_black, onBack, Modifier.size(44.dp), 24.dp)
        // weight(1f) gives the title all width left after the four buttons, which pushes the
        // favorite, report and share icons to the end and cuts a long title with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppColor.contentStrongText.copy(alpha = alpha),
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The favorite icon is picked from isFavorite on each recomposition, so the caller must
        // update isFavorite after onFavorite for the icon to change.
        AppAssetIconButton(if (isFavorite) R.drawable.legacy_unlike1 else R.drawable.legacy_like1, onFavorite)
        AppAssetIconButton(R.drawable.legacy_report1, onReport)
        AppAssetIconButton(R.drawable.legacy_share1, onShare)
    }
}

/**
 * Shows the job name and salary side by side, then one row of location and requirement facts.
 */
@Composable
fun JobHeader(detail: JobDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(top = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The name takes the leftover width and may wrap to four lines, while the salary keeps
            // its natural width at the top right.
            Text(
                text = detail.jobName.orEmpty(),
                modifier = Modifier.weight(1f).padding(end = 15.dp),
                color = AppColor.contentStrongText,
                fontSize = AppTypography.size26,
                fontWeight = AppTypography.weightBold,
                lineHeight = AppTypography.size36,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )
            Text(
                text = detail.salaryText,
                color = AppColor.primary,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // City and district are joined with no separator, for example "A" and "B" give "AB".
            // With both null the join is empty and the fallback also gives "".
            val city = listOfNotNull(detail.cityName, detail.districtName).joinToString("").ifBlank { detail.cityName.orEmpty() }
            JobMetaItem(R.drawable.legacy_location1, city)
            Spacer(Modifier.width(12.dp))
            // An amount of 3 becomes "招3人". A null amount stays null and is dropped by
            // listOfNotNull below.
            val amount = detail.amount?.let { "招${it}人" }
            // Non-null parts are joined with spaces, for example null education and amount 5 give
            // "<workYearsCn> 招5人".
            JobMetaItem(R.drawable.legacy_icon_job_require, listOfNotNull(detail.workYearsCn, detail.educationCn, amount).joinToString(" "))
        }
    }
}

/**
 * Shows the contact's avatar, name, title, status, company and response rate as one row that
 * reports a company tap.
 */
@Composable
fun JobHrBlock(detail: JobDetail, onCompanyClick: (Int, String?, String?) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        horizontalAlignment = Alignment.Start
    ) {
        JobDetailDivider(0.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 80.dp)
                .clickable { onCompanyClick(detail.companyId ?: 0, detail.companyName, detail.companyLogo) }
                .padding(top = 21.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RoundAvatar(detail.contactAvatar, 46.dp)
            Spacer(Modifier.width(15.dp))
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Contact name and job title are joined with " · ". When both are null the
                    // empty result falls back to "HR".
                    Text(
                        text = listOfNotNull(detail.contactName, detail.jobTitle).joinToString(" · ").ifBlank { "HR" },
                        color = AppColor.contentStrongText,
                        fontSize = AppTypography.size15,
                        fontWeight = AppTypography.weightBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The badge and its spacer appear only for a non-blank title. The whole
                    // hrActiveData object is passed along with that title.
                    detail.hrActiveData?.title?.takeIf { it.isNotBlank() }?.let {
                        Spacer(Modifier.width(10.dp))
                        AppActiveStatusBadge(it, detail.hrActiveData)
                    }
                }
                // A null or blank company name removes both the line and its 3dp spacer, so no
                // empty gap is left.
                detail.companyName?.takeIf { it.isNotBlank() }?.let {
                    Spacer(Modifier.height(3.dp))
                    Text(text = it, color = AppColor.textSub, fontSize = AppTypography.size13, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                // Same rule as the company line: a blank response rate adds nothing.
                detail.responseRateCn?.takeIf { it.isNotBlank() }?.let {
                    Spacer(Modifier.height(3.dp))
                    Text(text = it, color = AppColor.placeholder, fontSize = AppTypography.size13, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
            // A decorative chevron with no content description, placed after the weighted column
            // so it sits at the far end.
            Image(
                painter = painterResource(R.drawable.legacy_icon_item_toright),
                contentDescription = null,
                modifier = Modifier.size(14.dp, 14.dp)
            )
        }
    }
}

/** 头部元信息：14dp 图标 + 文案。 */
@Composable
fun JobMetaItem(iconRes: Int, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        // Long text is cut to one line with an ellipsis, so the caller's Row does not grow taller.
        Text(text = text, color = AppColor.textSub, fontSize = AppTypography.size13, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/** 圆形头像；无地址时显示默认头像。 */
@Composable
fun RoundAvatar(url: String?, size: Dp) {
    // A blank url becomes a null model, the same as a missing one. Placeholder and error share one
    // drawable, so loading and failed loads look alike. clip comes before background, so the grey
    // backing is also round.
    AsyncImage(
        model = url?.takeIf { it.isNotBlank() },
        contentDescription = null,
        modifier = Modifier.size(size).clip(CircleShape).background(AppColor.bgBlock),
        contentScale = ContentScale.Crop,
        placeholder = painterResource(R.drawable.img_head_load_circle),
        error = painterResource(R.drawable.img_head_load_circle),
    )
}
