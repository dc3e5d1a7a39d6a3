/*
 * Shared composables for the registration steps: heading and subtitle text, labels, hints, chips,
 * the bottom action button and a dialog for adding a custom skill. Most title variants build on
 * RegisterHeadingTitle and RegisterHeadingSubtitle, so changing those two changes the header of
 * every step that uses them. The only state held here is the dialog's input text. Selection,
 * loading and enabled flags come from the caller, and clicks go back through callbacks.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/*
 * The small building blocks shared by the registration steps: titles, hints, chips, the bottom
 * button and the custom skill popup.
 */

/** 8dp spacing used under the degree step's header lines. */
val SPx8: Dp = 8.dp

/** Icons a step title can carry before its text. */
enum class RegisterTitleIcon { Light }

/** 底部主按钮：加载中显示转圈且不可点，禁用时换成禁用色。 */
@Composable
fun RegisterBottomButton(text: String, loading: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Loading counts as inactive, so a loading button shows the disabled colour and ignores taps
    // even when enabled is true.
    val active = enabled && !loading
    // Clip comes before background and clickable, so both the fill and the ripple follow the 24dp
    // pill shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(if (active) registerRed else AppColor.disabled)
            .clickable(enabled = active, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the label rather than overlaying it, and the fixed 48dp height
        // keeps the button the same size in both states.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text, color = Color.White, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
        }
    }
}

/** 步骤页头：标题与可选的副标题；step 只用于留出与其他步骤一致的顶部间距。 */
@Composable
fun ProgressHeader(step: Int, title: String, subtitle: String?) {
    // Fixed 30dp side padding and 24dp/20dp vertical padding frame the title block. A null or
    // blank subtitle is skipped entirely.
    Column(Modifier.fillMaxWidth().padding(start = 30.dp, end = 30.dp, top = 24.dp, bottom = 20.dp)) {
        RegisterHeadingTitle(title)
        if (!subtitle.isNullOrBlank()) RegisterHeadingSubtitle(subtitle)
    }
}

/**
 * The base title style. RegisterPageTitle, RegisterTitle, RegisterStepTitle, ProgressHeader and
 * ResumeEduDegreeIntroHeader all render through it.
 */
@Composable
fun RegisterHeadingTitle(text: String) =
    Text(text, color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)

/**
 * The 8dp top padding is built in, so callers can place this directly under a title without a
 * spacer.
 */
@Composable
fun RegisterHeadingSubtitle(text: String) =
    Text(text, color = AppColor.textSub, fontSize = AppTypography.size15, modifier = Modifier.padding(top = 8.dp))

/**
 * Produces the same output as RegisterHeadingTitle.
 */
@Composable
fun RegisterPageTitle(text: String) = RegisterHeadingTitle(text)

/**
 * Unlike ProgressHeader, this always shows the subtitle, after trimming it.
 */
@Composable
fun RegisterTitle(title: String, subtitle: String) {
    Column {
        RegisterHeadingTitle(title)
        RegisterHeadingSubtitle(subtitle.trim())
    }
}

/** 分段副标题：字符串按正文色，(文字, 颜色) 按给定颜色。 */
@Composable
fun RegisterSubtitle(parts: List<Any>) {
    // Used for plain strings and for pairs whose second value is not a Color.
    val normal = AppColor.textSub
    val text = buildAnnotatedString {
        // Example: listOf("Earn ", "3" to Color.Red, " points") shows "Earn 3 points" with only
        // the 3 in red. Any part that is not a Pair is appended through toString.
        parts.forEach { part ->
            when (part) {
                is Pair<*, *> -> withStyle(SpanStyle(color = part.second as? Color ?: normal)) { append(part.first.toString()) }
                else -> withStyle(SpanStyle(color = normal)) { append(part.toString()) }
            }
        }
    }
    Text(text, fontSize = AppTypography.size14, modifier = Modifier.padding(top = 8.dp))
}

/**
 * The first padding sits outside the border as a top margin; the second sits inside it and spaces
 * the text from the outline.
 */
@Composable
fun RegisterStepBadge(text: String) {
    Text(
        text,
        color = registerRed,
        fontSize = AppTypography.size12,
        fontWeight = AppTypography.weightBold,
        modifier = Modifier
            .padding(top = 8.dp)
            .border(1.dp, registerRed, RoundedCornerShape(10.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

/**
 * The when over the icon enum has one branch per constant, so adding a constant needs a new branch
 * here.
 */
@Composable
fun RegisterStepTitle(title: String, sub: String, icon: RegisterTitleIcon, iconTextGap: Dp) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = when (icon) { RegisterTitleIcon.Light -> Icons.Filled.Lightbulb },
                contentDescription = null,
                tint = registerRed,
                modifier = Modifier.size(24.dp),
            )
            // iconTextGap lets each step set the space between the icon and the title.
            Spacer(Modifier.width(iconTextGap))
            RegisterHeadingTitle(title)
        }
        RegisterHeadingSubtitle(sub)
    }
}

/**
 * color applies only to the title. The optional subtitle always uses the secondary text colour and
 * is skipped when it is null or blank.
 */
@Composable
fun PageTitle(title: String, subtitle: String? = null, color: Color = AppColor.textMain) {
    Column(Modifier.padding(top = 16.dp)) {
        Text(title, color = color, fontSize = AppTypography.size18, fontWeight = AppTypography.weightBold)
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, color = AppColor.textSub, fontSize = AppTypography.size14, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

@Composable
fun RegisterSectionTitle(text: String) =
    Text(text, color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightMedium)

@Composable
fun RegisterFieldLabel(text: String) =
    Text(text, color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold, modifier = Modifier.padding(top = 20.dp))

/** 必填标签：文字后带红色星号。 */
@Composable
fun RegisterRequired(text: String) {
    // The asterisk is a separate Text in the same row, so it follows the label directly and keeps
    // its own colour.
    Row(Modifier.padding(top = 20.dp)) {
        Text(text, color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
        Text("*", color = registerRed, fontSize = AppTypography.size16)
    }
}

@Composable
fun RegisterHintText(text: String) =
    Text(text, color = AppColor.textSub, fontSize = AppTypography.size13, modifier = Modifier.padding(top = 8.dp))

/**
 * fillMaxWidth with 24dp vertical padding gives empty states a fixed block of space.
 */
@Composable
fun RegisterEmptyHint(text: String) =
    Text(text, color = AppColor.placeholder, fontSize = AppTypography.size14, modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp))

@Composable
fun RegisterHelpIcon() =
    Icon(Icons.Filled.Info, contentDescription = null, tint = AppColor.placeholder, modifier = Modifier.size(16.dp))

/** 技能标签：选中时红色描边；removable 时带删除号，点击即取消。 */
@Composable
fun RegisterSkillChip(text: String, selected: Boolean, removable: Boolean = false, onClick: () -> Unit) {
    // An unselected chip still draws a transparent 1dp border, so selecting it changes the colours
    // without changing the size.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) registerRed.copy(alpha = 0.08f) else AppColor.bgPage)
            .border(1.dp, if (selected) registerRed else Color.Transparent, RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = if (selected) registerRed else AppColor.textMain, fontSize = AppTypography.size14)
        // The close icon has no handler of its own; a tap anywhere on the chip goes to onClick.
        if (removable) {
            Spacer(Modifier.width(4.dp))
            Icon(Icons.Filled.Close, contentDescription = "删除", tint = registerRed, modifier = Modifier.size(14.dp))
        }
    }
}

@Composable
fun RegisterAddSkillChip(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .border(1.dp, AppColor.line, RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(Icons.Filled.Add, contentDescription = null, tint = AppColor.textSub, modifier = Modifier.size(14.dp))
        Text("自定义", color = AppColor.textSub, fontSize = AppTypography.size14)
    }
}

/** 自定义技能输入弹窗：确认时回传去掉首尾空白的文字。 */
@Composable
fun AddSkillTagNativePopup(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The typed text lives only while the popup is in composition, and it starts empty each time
    // the popup enters composition again.
    var text by remember { mutableStateOf("") }
    // visible is fixed to true, so the caller shows or hides the popup by composing it or not.
    AppCenterDialog(
        visible = true,
        title = "添加技能标签",
        onDismiss = onDismiss,
        confirmText = "确定",
        onConfirm = { onConfirm(text.trim()) },
    ) {
        // The field keeps whatever is typed. onConfirm receives it trimmed, which can be an empty
        // string.
        OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true, placeholder = { Text("最多20个字") })
    }
}

/**
 * The caller's modifier comes first, so sizing such as weight or width applies before the clip,
 * border and click area.
 */
@Composable
fun ChoiceChip(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (selected) registerRed else AppColor.line, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (selected) registerRed else AppColor.textMain, fontSize = AppTypography.size15)
    }
}

@Composable
fun ResumeEduDegreeIntroHeader(modifier: Modifier = Modifier) {
    Column(modifier) {
        RegisterHeadingTitle("教育经历")
        RegisterHeadingSubtitle("你的最高学历是？")
    }
}

@Composable
fun ResumeEduDegreeBulletCaption(modifier: Modifier = Modifier) =
    Text("· 请选择已取得或在读的最高学历", color = AppColor.textSub, fontSize = AppTypography.size13, modifier = modifier)

/** 显示一张本地图片资源（步骤页顶部插图）。 */
@Composable
fun loadXmlImageDrawable(@DrawableRes resId: Int) =
    Image(painterResource(resId), contentDescription = null, modifier = Modifier.size(48.dp))
