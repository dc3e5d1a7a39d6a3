/*
 * Compose UI for the top of a resume detail view: a top bar whose title fades with a caller-given
 * alpha and whose icons forward taps to callbacks, and a header card built from one
 * SeekerResumeDetail. ResumeHeader lays out the name, status badge, refresh time and avatar, then
 * passes the same detail to BasicInfoContent, which adds icon rows, a location line and a
 * collapsible self-introduction. ExpandableText holds all the remembered state in the file: it
 * measures the text first, then recomposes into a truncated clickable form, and a tap on its
 * trailing link expands it. The other composables keep no state and only read the detail passed
 * in.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.ui.component.AppActiveStatusBadge
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.ui.components.AppAssetIconButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The caller drives alpha, so the title can stay hidden and fade in; the bar's height comes after
 * statusBarsPadding, so the 52dp row sits below the status bar inset.
 */
@Composable
fun SeekerResumeTopBar(
    title: String,
    alpha: Float,
    onBack: () -> Unit,
    onLike: () -> Unit,
    onReport: () -> Unit,
    onShare: () -> Unit,
    liked: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding()
            .height(52.dp)
            .padding(start = 4.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIconButton(
            iconRes = R.drawable.legacy_ic_back_black,
            onClick = onBack,
            modifier = Modifier.size(44.dp),
            size = 24.dp,
        )
        // weight(1f) lets the title take all the space left over, which pushes the like, report
        // and share icons to the end of the row.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .alpha(alpha),
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The liked flag only swaps the drawable; the state is kept by the caller, and onLike is
        // expected to flip it.
        AppAssetIconButton(
            iconRes = if (liked) R.drawable.legacy_unlike1 else R.drawable.legacy_like1,
            onClick = onLike
        )
        AppAssetIconButton(iconRes = R.drawable.legacy_report1, onClick = onReport)
        AppAssetIconButton(iconRes = R.drawable.legacy_share1, onClick = onShare)
    }
}

@Composable
fun ResumeHeader(detail: SeekerResumeDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 15.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The fallback label is used only when fullname is null; an empty or blank
                    // name is still shown as is.
                    Text(
                        text = detail.fullname ?: "求职者",
                        color = AppColor.contentStrongText,
                        fontSize = AppTypography.size24,
                        fontWeight = AppTypography.weightBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The badge is shown only when the active-data title is non-blank, or, failing
                    // that, when refreshTimeCn is non-blank.
                    val statusText = detail.isActiveData?.title?.takeIf { it.isNotBlank() }
                        ?: detail.refreshTimeCn.orEmpty()
                    if (statusText.isNotBlank()) {
                        Spacer(Modifier.width(10.dp))
                        AppActiveStatusBadge(
                            text = detail.refreshTimeCn.orEmpty(),
                            data = detail.isActiveData,
                        )
                    }
                }
                // Shown as a second line only when non-blank and different from the badge title,
                // so the same text does not appear twice.
                detail.refreshTimeCn?.takeIf { it.isNotBlank() && it != detail.isActiveData?.title }?.let {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = it,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size13,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The avatar is the fixed-size right column; the text column's weight(1f) keeps it at
            // the end of the row.
            ResumeAvatar(detail)
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = 15.dp),
            thickness = 0.5.dp,
            color = AppColor.line
        )
        // The job status and its 15dp gap are left out when the field is null or blank.
        detail.jobStatusCn?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(15.dp))
            Text(
                text = it,
                color = AppColor.contentBodyText,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium
            )
        }
        Spacer(Modifier.height(10.dp))
        BasicInfoContent(detail)
    }
}

/**
 * The badge is placed on the 60dp box after the image, so it draws on top at the top-right corner.
 */
@Composable
fun ResumeAvatar(detail: SeekerResumeDetail) {
    Box(modifier = Modifier.size(60.dp)) {
        // A null or blank avatar URL falls back to a local placeholder with the same circular
        // crop.
        if (!detail.avatar.isNullOrBlank()) {
            AsyncImage(
                model = detail.avatar,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(R.drawable.legacy_icon_account_login_gray),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // gender 1 and 2 are checked first; any other value falls back to whether genderCn
        // contains "男" or "女", and if neither is found, no badge is drawn.
        val genderIcon = when {
            detail.gender == 1 -> R.drawable.legacy_ic_register_info_boy_c
            detail.gender == 2 -> R.drawable.legacy_ic_register_info_girl_c
            detail.genderCn.orEmpty().contains("男") -> R.drawable.legacy_ic_register_info_boy_c
            detail.genderCn.orEmpty().contains("女") -> R.drawable.legacy_ic_register_info_girl_c
            else -> null
        }
        genderIcon?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp)
            )
        }
    }
}

@Composable
fun BasicInfoContent(detail: SeekerResumeDetail) {
    // listOfNotNull drops only nulls, so a blank workYearsCn still makes the list non-empty. The
    // Row below then filters blanks again for each item.
    val textList = listOfNotNull(
        detail.workYearsCn,
        detail.educationCn,
        detail.age?.let { "${it}岁" }
    )
    // Each of the first two items is followed by a 12dp spacer, so the age item comes last with no
    // trailing gap.
    if (textList.isNotEmpty()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            detail.workYearsCn?.takeIf { it.isNotBlank() }?.let {
                ResumeInfoIconText(R.drawable.legacy_ic_resume_userinfo_work, it)
                Spacer(Modifier.width(12.dp))
            }
            detail.educationCn?.takeIf { it.isNotBlank() }?.let {
                ResumeInfoIconText(R.drawable.legacy_ic_resume_userinfo_xl, it)
                Spacer(Modifier.width(12.dp))
            }
            detail.age?.let {
                ResumeInfoIconText(R.drawable.legacy_ic_resume_userinfo_age, "${it}岁")
            }
        }
    }
    // Province and city are joined with a dot, with blanks removed first. For example "A" and "B"
    // give "A·B", and one blank part gives just the other.
    val cityLine = listOfNotNull(detail.provinceName, detail.cityName)
        .filter { it.isNotBlank() }
        .joinToString("·")
    val registeredCity = listOfNotNull(detail.domicileProvinceName, detail.domicileCityName)
        .filter { it.isNotBlank() }
        .joinToString("·")
    // For example, cityLine "A·B" and registeredCity "C" give "A·B 户籍 C". If only one part is
    // non-blank, it appears alone. If both are empty, the result is "" and the line is skipped.
    val livingLine = listOfNotNull(
        cityLine.takeIf { it.isNotBlank() },
        registeredCity.takeIf { it.isNotBlank() }?.let { "户籍 $it" }
    ).joinToString(" ")
    if (livingLine.isNotBlank()) {
        // The 12dp gap is added only when the icon row above was emitted.
        if (textList.isNotEmpty()) Spacer(Modifier.height(12.dp))
        InfoLine("现居", livingLine)
    }
    detail.selfIntroduction?.takeIf { it.isNotBlank() }?.let {
        Spacer(Modifier.height(12.dp))
        ExpandableText(it)
    }
}

/**
 * The composable moves through three phases held in remembered state: measure, collapsed,
 * expanded. The remember calls have no keys, so a new text value does not reset them.
 */
@Composable
fun ExpandableText(text: String, lines: Int = 4) {
    var expanded by remember { mutableStateOf(false) }
    var hasOverflow by remember { mutableStateOf(false) }
    var canMeasure by remember { mutableStateOf(false) }
    // This starts as the full text and is replaced by the truncated version only when the
    // measuring pass finds overflow.
    var displayText by remember { mutableStateOf(text) }
    // Expanded mode drops maxLines, so the whole text shows. Nothing sets expanded back to false.
    if (expanded) {
        Text(
            text = text,
            color = AppColor.contentBodyText,
            fontSize = AppTypography.size14,
            lineHeight = AppTypography.size22
        )
        return
    }
    // Setting canMeasure in onTextLayout triggers a recomposition, which moves past this branch on
    // the next frame whether or not the text overflowed.
    if (!canMeasure) {
        // Invisible first pass that measures the text and builds the truncated "show all" version
        Text(
            text = text,
            modifier = Modifier.alpha(0f),
            color = AppColor.contentBodyText,
            fontSize = AppTypography.size14,
            lineHeight = AppTypography.size22,
            maxLines = lines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { result ->
                if (result.hasVisualOverflow) {
                    val endIndex = (result.getLineEnd(lines - 1) - 6).coerceAtLeast(0)
                    // The suffix is seven characters long, so the result is 114 characters of text
                    // plus the seven-character link.
                    displayText = text.substring(0, endIndex) + "...查看全部"
                    hasOverflow = true
                }
                canMeasure = true
            }
        )
        return
    }
    val primary = AppColor.primary
    // The annotated string is rebuilt only when displayText or the primary color changes.
    val annotated = remember(displayText, primary) {
        buildAnnotatedString {
            append(displayText)
            if (hasOverflow) {
                // length - 4 covers exactly the four characters after "...", so only that trailing
                // label is styled and clickable.
                val start = length - 4
                addStyle(
                    SpanStyle(color = primary, fontWeight = AppTypography.weightMedium),
                    start,
                    length
                )
                // This annotation is what the click handler looks up. Taps outside these four
                // characters find no annotation and do nothing.
                addStringAnnotation("expand", "true", start, length)
            }
        }
    }
    ClickableText(
        text = annotated,
        style = TextStyle(
            color = AppColor.contentBodyText,
            fontSize = AppTypography.size14,
            lineHeight = AppTypography.size22
        ),
        maxLines = lines,
        onClick = { offset ->
            if (hasOverflow &&
                annotated.getStringAnnotations("expand", offset, offset).firstOrNull() != null
            ) {
                // Expanding makes the next recomposition take the early-return branch at the top
                // and render the full text.
                expanded = true
            }
        }
    )
}

/**
 * Prefixes the value with its label and always uses the location icon, whatever the label says.
 */
@Composable
fun InfoLine(label: String, value: String) {
    ResumeInfoIconText(R.mipmap.ic_graey_location, "$label $value")
}

/**
 * Shared by the work, education and age items and by InfoLine: a 16dp icon with a 2dp gap, then
 * the text in the secondary text color.
 */
@Composable
fun ResumeInfoIconText(iconRes: Int, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = text,
            color = AppColor.textSub,
            fontSize = AppTypography.size14
        )
    }
}
