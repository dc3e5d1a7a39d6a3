/*
 * Building blocks for the resume home page, plus a few text helpers. ResumeCard gives a rounded
 * container, and SectionHeader, EmptyPrompt and ListItem fill it. IntentionsCard combines all four
 * for the job-intention list and shows the prompt when the list is empty. The helpers at the end
 * tidy strings for display: they strip replacement characters, join province and city, and mask
 * contact values.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 简历首页的白色圆角卡片；给了 onClick 时整张卡片可点。 */
@Composable
fun ResumeCard(onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    // Clip comes before background, so the fill takes the rounded shape. The optional clickable is
    // added last, so its ripple stays inside the clipped corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        content = content,
    )
}

/** 卡片标题行：actionLabel 为 "add" 时显示添加图标，否则显示编辑图标。 */
@Composable
fun SectionHeader(title: String, actionLabel: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all remaining width, which pushes the icon to the far end of
        // the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = textBlack,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightExtraBold,
        )
        // Any label other than exactly "add" gets the edit icon, and the label itself becomes the
        // accessibility description.
        Icon(
            imageVector = if (actionLabel == "add") Icons.Filled.Add else Icons.Filled.Edit,
            contentDescription = actionLabel,
            tint = AppColor.textSub,
            modifier = Modifier.size(20.dp).clickable(onClick = onClick),
        )
    }
}

/** 空分区的引导文案，点击进入添加。 */
@Composable
fun EmptyPrompt(hint: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Text(
        text = hint,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp, bottom = 18.dp),
        color = AppColor.primary,
        fontSize = AppTypography.size13,
    )
}

/** 经历列表中的一条：标题、副标题与最多两行描述；空描述不占行。 */
@Composable
fun ListItem(title: String, subtitle: String, desc: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
    ) {
        Text(title, color = textBlack, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold)
        // Each spacer sits inside its condition, so a blank subtitle or description leaves no 4dp
        // gap.
        if (subtitle.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(subtitle, color = AppColor.textSub, fontSize = AppTypography.size13)
        }
        if (desc.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(desc, color = AppColor.textSub, fontSize = AppTypography.size13, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** 求职意向卡片：每条意向显示职位、薪资与城市。 */
@Composable
fun IntentionsCard(
    intentions: List<ResumeIntentionTab>,
    onAddClick: () -> Unit,
    onIntentionClick: (ResumeIntentionTab) -> Unit,
) {
    ResumeCard {
        SectionHeader(title = "求职意向", actionLabel = "add", onClick = onAddClick)
        if (intentions.isEmpty()) {
            EmptyPrompt(hint = "添加求职意向，为你推荐更合适的职位", onClick = onAddClick)
        } else {
            // The title falls back to jobTypeText when the category names are null or blank. The
            // subtitle joins only the non-blank salary and location with two spaces; for example,
            // salary "8-10k" with a blank location gives just "8-10k".
            intentions.forEach { tab ->
                ListItem(
                    title = tab.jobCategoryNames.orEmpty().ifBlank { tab.jobTypeText },
                    subtitle = listOf(tab.salaryText, tab.locationText).filter { it.isNotBlank() }.joinToString("  "),
                    desc = tab.industryNames.orEmpty(),
                    onClick = { onIntentionClick(tab) },
                )
            }
        }
    }
}

/** 去掉乱码替换字符（U+FFFD）与首尾空白。 */
fun String.cleanGarbled(): String = replace("\uFFFD", "").trim()

/** 学历名称去掉首尾空白；空白名称原样返回空串。 */
fun normalizeEducation(text: String): String = text.trim()

/** 省、市拼成地区文本；两者相同或市名已含省名时只显示市。 */
fun areaText(province: String?, city: String?): String {
    // Both parts are null-safe and trimmed before they are compared.
    val p = province.orEmpty().trim()
    val c = city.orEmpty().trim()
    return when {
        // Examples: a blank city returns the province, even if that is blank too. Province "A"
        // with city "A City" gives "A City", and province "A" with city "B" gives "A B".
        c.isEmpty() -> p
        p.isEmpty() || c.startsWith(p) -> c
        else -> "$p $c"
    }
}

/** 联系方式脱敏：保留首尾各两位，四位及以下原样返回。 */
fun maskContact(value: String): String =
    if (value.length <= 4) value else value.take(2) + "****" + value.takeLast(2)
