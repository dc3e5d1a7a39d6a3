/*
 * Draws the header pieces of a public company profile page in Jetpack Compose: a top bar with back
 * and share buttons, a title block with name, subtitle and logo, and a wrapping row of welfare
 * chips. Each composable is stateless, so callers pass in the data, and taps go straight to the
 * callbacks they provide. Text and icons are white or tinted white. The logo and chip backgrounds
 * come from companyPublicLogoSurface() and companyPublicChip().
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 公开企业资料页固定顶栏：白色返回 + legacy_share1 分享。
 */
@Composable
fun CompanyTopBar(
    onBack: () -> Unit,
    onShare: () -> Unit,
) {
    // statusBarsPadding comes before height, so the bar is 48dp tall below the status bar inset
    // rather than losing that inset from its 48dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(48.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 42dp box is the tap target, larger than the 24dp icon. Because clickable follows
        // size, the whole box responds to taps.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            // The tint turns the black back drawable white.
            Image(
                painter = painterResource(R.drawable.legacy_ic_back_black),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
        // The weighted spacer takes up all free width, which pushes the share button to the far
        // end even though the arrangement is Start.
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .size(42.dp)
                .clickable(onClick = onShare),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.legacy_share1),
                contentDescription = "分享企业",
                modifier = Modifier.size(25.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
    }
}

/**
 * 标题 25sp bold 最多两行截断 · 副标题 15sp 单行 · logo 68×68（圆角 7）贴右，与标题簇顶部对齐。
 */
@Composable
fun CompanyHeader(company: CompanyInfo) {
    Row(verticalAlignment = Alignment.Top) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // orEmpty plus ifBlank sends null, "" and whitespace-only names to the same fallback
            // title.
            val title = company.companyName.orEmpty().ifBlank { "公司介绍" }
            Text(
                text = title,
                color = Color.White,
                fontSize = AppTypography.size25,
                fontWeight = AppTypography.weightBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = AppTypography.size32,
            )
            Spacer(Modifier.height(8.dp))
            // listOfNotNull drops null fields and filter drops blank ones, so separators never
            // dangle. For example, "Software" and null give "Software", and both present give
            // "Software · 500+". If both are missing, the subtitle is an empty string, but the
            // Text below still occupies one line.
            val subtitle = listOfNotNull(
                company.industryName,
                company.companyScaleCn,
            ).filter { it.isNotBlank() }.joinToString(" · ")
            Text(
                text = subtitle,
                color = Color.White.copy(alpha = 0.9f),
                fontSize = AppTypography.size15,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(16.dp))
        // clip comes before background, so the surface and the cropped logo both get the 7dp
        // rounded corners.
        Box(
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(companyPublicLogoSurface()),
            contentAlignment = Alignment.TopStart,
        ) {
            // The same drawable serves as placeholder and error image. ContentScale.Crop fills the
            // square and may trim the edges of logos that are not square.
            AsyncImage(
                model = company.logo,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                error = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/** 福利 chip：24h / 12v padding / 22r 圆角 / 15sp 白字 / 同行间距 12 / 行间距 14。*/
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CompanyWelfareTags(tags: List<String>) {
    // With no tags the function emits nothing, so callers don't reserve space for an empty row.
    if (tags.isEmpty()) return
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        for (tag in tags) {
            // The modifiers run clip, then background, then padding. This order puts the padding
            // inside the rounded colored chip, not outside it.
            Text(
                text = tag,
                color = Color.White,
                fontSize = AppTypography.size15,
                modifier = Modifier
                    .clip(RoundedCornerShape(22.dp))
                    .background(companyPublicChip())
                    .padding(horizontal = 24.dp, vertical = 12.dp),
            )
        }
    }
}
