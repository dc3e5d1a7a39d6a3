/*
 * Builds the resume home screen's top bar and profile card in Jetpack Compose. ResumeHomeTopBar
 * and ProfileCard take only callbacks and a nullable ResumeBasic, so all navigation and click
 * handling is left to the caller. ProfileCard turns each field into a display string with a
 * fallback, then hands those strings to InfoText rows and the avatar URL to Avatar. When a line of
 * info has no data, the card either shows placeholder text or leaves that line out.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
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
import com.solnevan.talent.domain.seeker.resume.model.ResumeBasic
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppResumeInfoIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ResumeHomeTopBar(
    onBack: () -> Unit,
    onShare: () -> Unit,
    onPrivacy: () -> Unit,
) {
    // statusBarsPadding comes before height, so the bar's full height is the status-bar inset plus
    // 56dp of content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
            .padding(start = 4.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 44dp clickable box around the 24dp icon gives the back action a larger touch target
        // than the icon itself.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(
                resId = R.drawable.legacy_ic_back_black,
                modifier = Modifier.size(24.dp),
            )
        }
        // weight(1f) lets the title take the leftover width, which pushes both pill actions to the
        // end of the row.
        Text(
            text = "在线简历",
            modifier = Modifier.weight(1f),
            color = textBlack,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold,
        )
        PillAction(text = "分享简历", onClick = onShare)
        Spacer(modifier = Modifier.width(8.dp))
        PillAction(text = "隐私设置", onClick = onPrivacy)
    }
}

@Composable
fun PillAction(text: String, onClick: () -> Unit) {
    // Modifier order matters here: clip comes before background and clickable, so both the tint
    // and the ripple are rounded. clickable comes before padding, so the padded area is tappable
    // too.
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(AppColor.bgCard.copy(alpha = 0.65f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = textBlack,
        fontSize = AppTypography.size12,
    )
}

@Composable
fun ProfileCard(basic: ResumeBasic?, onClick: () -> Unit) {
    // The whole card sends taps to onClick. The edit icon below has no click handler of its own.
    ResumeCard(onClick = onClick) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The name falls back to the placeholder when basic is null or when fullname
                    // is null or blank.
                    Text(
                        text = basic?.fullname?.takeIf { it.isNotBlank() } ?: "未填写",
                        color = textBlack,
                        fontSize = AppTypography.size20,
                        fontWeight = AppTypography.weightExtraBold,
                    )
                    // The badge appears only when basic is present. isRealVerified == 1 selects
                    // the verified label and colours, and any other value, such as 0 or 2, shows
                    // the unverified style.
                    if (basic != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = if (basic.isRealVerified == 1) "已实名" else "未认证",
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(if (basic.isRealVerified == 1) verifiedBg else AppColor.bgCard)
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = if (basic.isRealVerified == 1) verifiedText else AppColor.textSub,
                            fontSize = AppTypography.size12,
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Image(
                        painter = painterResource(R.mipmap.icon_edit_resume),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Each value falls back to its own placeholder when basic or the field is null, so
                // all three InfoText entries always render. For example, age 28 becomes "28岁".
                // Only workYearsCn also treats blank as missing.
                val work = basic?.workYearsCn?.takeIf { it.isNotBlank() } ?: "工作经验未填"
                val education = basic?.educationCn?.let { normalizeEducation(it) } ?: "学历未填"
                val age = basic?.age?.let { "${it}岁" } ?: "年龄未填"
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    InfoText(R.drawable.legacy_ic_resume_userinfo_work, work)
                    InfoText(R.drawable.legacy_ic_resume_userinfo_xl, education)
                    InfoText(R.drawable.legacy_ic_resume_userinfo_age, age)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The current city and household registration are built separately, and each one
                // is shown only if it is non-blank.
                val province = areaText(basic?.provinceName, basic?.cityName)
                val domicile = areaText(basic?.domicileProvinceName, basic?.domicileCityName)
                // The location line is skipped, along with its spacer, unless at least one area is
                // non-blank. When only one is present, joinToString yields that single labelled
                // part with no " · " separator.
                if (!province.isNullOrBlank() || !domicile.isNullOrBlank()) {
                    InfoText(
                        R.drawable.legacy_ic_resume_userinfo_hj,
                        listOfNotNull(
                            province.takeIf { it.isNotBlank() }?.let { "现居 $it" },
                            domicile.takeIf { it.isNotBlank() }?.let { "户籍 $it" },
                        ).joinToString(" · "),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Contact entries are optional. The phone uses the already-masked value, and
                // WeChat is masked with maskContact first, then dropped if the result is blank.
                // The row appears only when at least one entry survives.
                val mobile = basic?.mobileMasked?.takeIf { it.isNotBlank() }
                val wechat = basic?.wechat?.let { maskContact(it) }?.takeIf { it.isNotBlank() }
                if (mobile != null || wechat != null) {
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                        if (mobile != null) {
                            InfoText(R.drawable.legacy_ic_resume_userinfo_phone, mobile)
                        }
                        if (wechat != null) {
                            InfoText(R.drawable.legacy_icon_account_login_gray, wechat)
                        }
                    }
                }
            }
            // The avatar sits at the right edge. Because the parent row aligns to Top, it lines up
            // with the name row.
            Spacer(modifier = Modifier.width(12.dp))
            Avatar(basic?.avatar)
        }
    }
}

@Composable
fun Avatar(url: String?) {
    // The circular clip wraps both branches, so the remote image and the local fallback are
    // cropped to the same 68dp circle.
    Box(
        modifier = Modifier
            .size(68.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null or blank URL skips the network load entirely. The same circular placeholder
        // drawable is used while loading, on error, and when no URL is given.
        if (!url.isNullOrBlank()) {
            AsyncImage(
                model = url,
                contentDescription = "头像",
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                error = painterResource(R.drawable.legacy_img_head_load_circle),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                painter = painterResource(R.drawable.legacy_img_head_load_circle),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
fun InfoText(icon: Int, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AppResumeInfoIcon(
            resId = icon,
        )
        Spacer(modifier = Modifier.width(5.dp))
        // The text is limited to one line with an ellipsis, so a long value is cut off instead of
        // wrapping the card's rows.
        Text(
            text = text,
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
