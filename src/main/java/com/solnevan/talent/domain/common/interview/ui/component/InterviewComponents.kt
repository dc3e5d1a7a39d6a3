/*
 * Provides stateless Compose pieces for interview screens. Badges and compact buttons resolve
 * their colours through the InterviewVisualTone mapping, so a tone picks a strong colour and its
 * soft background together; the other pieces draw from AppColor directly. Every piece only reports
 * taps through its callbacks and keeps no state of its own, so selection and enablement come from
 * the caller.
 */
package com.solnevan.talent.domain.common.interview.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 面试相关卡片、标签与按钮共用的色调映射。 */
@Composable
internal fun InterviewVisualTone.colors(): InterviewToneColors = when (this) {
    // Each tone pairs a strong colour with a matching soft one; NEUTRAL pairs the secondary text
    // colour with the input background.
    InterviewVisualTone.BRAND -> InterviewToneColors(AppColor.primary, AppColor.primarySoft)
    InterviewVisualTone.SUCCESS -> InterviewToneColors(AppColor.Success, AppColor.SuccessSoft)
    InterviewVisualTone.WARNING -> InterviewToneColors(AppColor.Warning, AppColor.WarningSoft)
    InterviewVisualTone.DANGER -> InterviewToneColors(AppColor.Danger, AppColor.DangerSoft)
    InterviewVisualTone.INFO -> InterviewToneColors(AppColor.Info, AppColor.InfoSoft)
    InterviewVisualTone.NEUTRAL -> InterviewToneColors(AppColor.textSub, AppColor.bgInput)
}

/** 面试卡片容器：白底圆角，传入 [onClick] 时整卡可点。 */
@Composable
fun InterviewSurfaceCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // clip runs before background and clickable, so both the fill and the ripple follow the 10dp
    // corners. Padding comes last, so the whole card, including its inner margin, is clickable.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        content = content,
    )
}

/** 状态小标签：文字与底色取自 [tone]。 */
@Composable
fun InterviewStatusBadge(
    text: String,
    tone: InterviewVisualTone,
    modifier: Modifier = Modifier,
) {
    // The badge fills its clipped 4dp corners with the tone's background and uses the tone's
    // foreground for text, kept to a single line.
    val colors = tone.colors()
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colors.background)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = colors.foreground,
        fontSize = AppTypography.size12,
        maxLines = 1,
    )
}

/** 图标 + 单行文字的信息行；[label] 作为图标的无障碍说明。 */
@Composable
fun InterviewMetaRow(
    icon: ImageVector,
    text: String,
    label: String = "",
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank label becomes null, which marks the icon as decorative for accessibility
        // services.
        Icon(icon, contentDescription = label.ifBlank { null }, tint = AppColor.textSub, modifier = Modifier.size(16.dp))
        // Long text is cut to one line with an ellipsis.
        Text(
            text = text,
            modifier = Modifier.padding(start = 6.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** 卡片内的小号操作按钮：描边与文字取自 [tone]，不可用时置灰。 */
@Composable
fun InterviewCompactActionButton(
    text: String,
    tone: InterviewVisualTone,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = tone.colors()
    // When disabled, only the border and text turn grey; the tone's background stays the same.
    val foreground = if (enabled) colors.foreground else AppColor.disabled
    // The same 16dp shape is used for both clip and border. When enabled is false, clickable
    // ignores taps but leaves the layout unchanged.
    Box(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.background)
            .border(1.dp, foreground, RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = foreground, fontSize = AppTypography.size13, maxLines = 1)
    }
}

/** 按日期分组的列表中的日期标题。 */
@Composable
fun InterviewDateHeader(
    title: String,
    modifier: Modifier = Modifier,
) {
    // Takes the full width with 6dp above and below, in semibold text in the main text colour.
    Text(
        text = title,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        color = AppColor.textMain,
        fontSize = AppTypography.size14,
        fontWeight = AppTypography.weightSemiBold,
    )
}

/** 日期条中的一天：上为星期、下为日期；[isSpotlight] 为选中，[isLocked] 表示当天已有安排（底部圆点）。 */
@Composable
fun InterviewDayCell(
    weekText: String,
    dayText: String,
    isSpotlight: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A fixed 48dp width keeps every day cell the same size in the strip.
    Column(
        modifier = modifier
            .width(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (isSpotlight) AppColor.primary else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val textColor = if (isSpotlight) AppColor.onPrimary else AppColor.textMain
        // The weekday stays in the secondary colour unless the cell is selected, in which case it
        // matches the date's colour.
        Text(weekText, color = if (isSpotlight) textColor else AppColor.textSub, fontSize = AppTypography.size12)
        Text(dayText, color = textColor, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
        // The 4dp dot is always laid out and is only made transparent when the day is not locked,
        // so cells with and without arrangements keep the same height. When shown, the dot uses
        // onPrimary on a selected cell and primary otherwise.
        Box(
            Modifier
                .padding(top = 2.dp)
                .size(4.dp)
                .clip(CircleShape)
                .background(if (isLocked) (if (isSpotlight) AppColor.onPrimary else AppColor.primary) else Color.Transparent),
        )
    }
}

/** 面试方式单选：[options] 为 (类型值, 名称)，[required] 时标题带星号。 */
@Composable
fun InterviewTypeSelector(
    options: List<Pair<Int, String>>,
    selectedType: Int,
    onTypeSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    required: Boolean = true,
) {
    // The title's weight pushes the option chips to the right end of the row, spaced 10dp apart.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = if (required) "面试方式*" else "面试方式",
            modifier = Modifier.weight(1f),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
        )
        // Options are compared to selectedType by value; if none matches, no chip is highlighted.
        options.forEach { (type, name) ->
            val selected = type == selectedType
            // Unselected chips keep a transparent 1dp border, so selecting one does not change its
            // size.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (selected) AppColor.primarySoft else AppColor.bgInput)
                    .border(1.dp, if (selected) AppColor.primary else Color.Transparent, RoundedCornerShape(16.dp))
                    .clickable { onTypeSelected(type) }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Selected chips use primary text on the soft primary fill.
                Text(name, color = if (selected) AppColor.primary else AppColor.textMain, fontSize = AppTypography.size13)
            }
        }
    }
}
