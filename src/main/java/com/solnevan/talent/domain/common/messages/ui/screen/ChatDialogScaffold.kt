/*
 * These composables build the chat popups on top of AppDialogOverlay: a centered dialog with a
 * title, a content slot and a button row; a bottom sheet with a text close link; and a settings
 * bottom sheet with optional helper text and a close icon. Each overlay passes onDismiss both to
 * the overlay and to its own close control, and all three use the same black scrim at 0.45 alpha.
 * The row helpers are meant to go inside a sheet's content slot. ChatDialogButton is a RowScope
 * extension, so it can only be called inside a Row, such as the centered dialog's actions slot.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppCloseButton
import com.solnevan.talent.ui.components.AppDialogOverlay
import com.solnevan.talent.ui.theme.AppColor

/**
 * 聊天“局部弹窗”统一容器（中心弹窗）。
 *
 * 设计目标：
 * - 统一遮罩透明度、圆角、内边距、标题间距
 * - 内容区与按钮区分离，避免各处重复写 Dialog 模板
 * - 保证“按钮一行，内容可纵向扩展”的结构一致性
 *
 * 适用场景：提示类、确认类、编辑类等局部事实覆盖（不替换主内容）。
 */
@Composable
fun ChatCenterDialog(
    title: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit
) {
    // 容器层：复用轻量对话框容器能力，只负责窗口承载与关闭行为。
    AppDialogOverlay(
        onDismiss = onDismiss,
        scrimColor = Color.Black.copy(alpha = 0.45f)
    ) {
        // The caller's modifier is applied first. The 40dp horizontal padding comes before clip
        // and background, so it works as an outer margin, and the 20dp padding after them is the
        // inner padding. For an available width W, the card is W minus 80dp wide and its content
        // is W minus 120dp.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp, vertical = 0.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .padding(horizontal = 20.dp, vertical = 20.dp)
        ) {
            // 标题区：统一字号、颜色与居中表现。
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppColor.textMain,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Vertical rhythm is fixed here: 14dp between the title and the content, then 20dp
            // before the action row.
            Spacer(Modifier.height(14.dp))

            // 内容插槽：每个弹窗只提供差异内容（文本/输入框/列表）。
            content()
            Spacer(Modifier.height(20.dp))

            // 操作区插槽：按钮一行横向排列，间距统一。
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Actions run in a Row spaced 12dp apart. Two ChatDialogButtons, each weighted 1f,
                // each get half of the row width minus 12dp.
                actions()
            }
        }
    }
}

/**
 * 底部动作面板统一容器（“更多/更多操作”类浮窗）。
 *
 * 设计目标：
 * - 采用“头部 + 内容”统一样式，保证入口体验一致。
 */
@Composable
fun ChatBottomSheetDialog(
    title: String,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // 底部对齐容器：和中心弹窗在视觉重心上区分开。
    AppDialogOverlay(
        onDismiss = onDismiss,
        contentAlignment = Alignment.BottomCenter,
        scrimColor = Color.Black.copy(alpha = 0.45f)
    ) {
        // There is no outer margin and only the top corners are rounded, so the sheet spans the
        // full width and sits flush with the bottom alignment set on the overlay. The padding
        // after background is the inner padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                .background(AppColor.bgCard)
                .padding(horizontal = 18.dp, vertical = 16.dp)
        ) {
            // The title's weight(1f) pushes the close text to the end; a long title only gets the
            // width the close text leaves over. The close text's 6dp padding comes after
            // clickable, so it is part of the tap area.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 标题区：标识浮窗语义。
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = AppColor.textMain,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // 关闭操作文本化。
                Text(
                    text = "关闭",
                    color = AppColor.textSub,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .clickable(onClick = onDismiss)
                        .padding(6.dp)
                )
            }
            // Content follows the header directly. Clickable rows stacked here each add 14dp top
            // and bottom, with no dividers between them.
            Spacer(Modifier.height(12.dp))

            // 动作行插槽：业务页只需要按“行”描述操作，不关心弹窗外观细节。
            content()
        }
    }
}

/**
 * 底部面板可点击行。
 *
 * 设计目标：
 * - 统一内边距和点击热区，保证各面板触达体验一致。
 */
@Composable
fun ChatBottomSheetClickableRow(
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Column 只承载行容器职责，业务文案与图标由 slot 传入。
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
    ) {
        // 调用方通过 content slot 传入该行要展示的语义内容。
        content()
    }
}

/**
 * 底部面板“动作行”便捷封装。
 *
 * 适用于标准列表项：单行标题 + 整行点击。
 * 如需两行文案（标题+副标题）或特殊布局，直接使用 ChatBottomSheetClickableRow 自定义内容。
 */
@Composable
fun ChatBottomSheetActionRow(
    text: String,
    onClick: () -> Unit
) {
    // 动作行默认只承载标题文案。
    ChatBottomSheetClickableRow(onClick = onClick) {
        // This Text sets no color or size of its own, unlike the header texts, which set both
        // explicitly.
        Text(text = text)
    }
}

/**
 * 聊天设置类底部浮层统一容器。
 *
 * 设计目标：
 * - 统一底部对齐的展示方式。
 * - 统一标题区、关闭按钮、说明文案样式，避免各处手写 Column + Row。
 */
@Composable
fun ChatSettingsBottomSheet(
    title: String,
    helperText: String,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // 底部对齐，遮罩与其它弹窗一致。
    AppDialogOverlay(
        onDismiss = onDismiss,
        contentAlignment = Alignment.BottomCenter,
        scrimColor = Color.Black.copy(alpha = 0.45f)
    ) {
        // The sheet is capped at 640dp tall. This outer column has no padding, so the header row
        // and the content column each set their own. Clip comes before background so the 8dp top
        // corners are cut.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(AppColor.bgCard)
        ) {
            // 顶部标题行：
            // - 左侧标题 + 二级说明文案
            // - 右侧统一关闭按钮（AppCloseButton）。
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 4.dp, top = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title column all the width left after the 40dp close
                // button. The header's 4dp end padding keeps the button close to the edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        color = AppColor.textMain,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // 说明文案可选，空白时不显示。
                    if (helperText.isNotBlank()) {
                        // The spacer and helper text appear only when helperText has
                        // non-whitespace characters; an empty string or "  " shows the title
                        // alone.
                        Spacer(Modifier.height(3.dp))

                        Text(
                            text = helperText,
                            color = AppColor.textSub,
                            fontSize = 13.sp
                        )
                    }
                }

                // 统一关闭入口。
                AppCloseButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(40.dp)
                )
            }

            // 内容区插槽：
            // - 列表项尽量复用本文件里的 ChatBottomSheetActionRow/ChatBottomSheetClickableRow 保持整洁。
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp)
            ) {
                // Content gets 20dp horizontal and 16dp vertical padding inside the sheet.
                content()
            }
        }
    }
}

/**
 * Builds one equal-width, 36dp-tall button with 6dp corners. The primary flag picks the resource
 * color pair, and enabled drives both the click state and the dimmed colors.
 */
@Composable
fun RowScope.ChatDialogButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    primary: Boolean = false
) {
    // 主次按钮颜色统一从资源读取。
    val primaryBg = colorResource(R.color.im_card_action_primary_bg)
    // colorResource reads each color from resources during composition, so a theme or
    // configuration change updates the colors on the next recomposition.
    val primaryText = colorResource(R.color.im_card_action_primary_text)
    val secondaryBg = colorResource(R.color.im_card_action_secondary_bg)
    val secondaryText = colorResource(R.color.im_card_action_secondary_text)

    // 中心弹窗按钮统一规格：一行等分 + 固定高度 + 统一圆角。
    val modifier = Modifier
        .weight(1f)
        .height(36.dp)

    // The disabled states differ: the primary button keeps its text at 0.7 alpha, while the
    // secondary one drops it to 0.5. Both container colors drop to 0.5.
    if (primary) {
        // 主按钮用于“确认动作”，禁用态降透明度表达不可用。
        val colors = ButtonDefaults.buttonColors(
            containerColor = primaryBg,
            contentColor = primaryText,
            disabledContainerColor = primaryBg.copy(alpha = 0.5f),
            disabledContentColor = primaryText.copy(alpha = 0.7f)
        )
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
            shape = RoundedCornerShape(6.dp),
            colors = colors
        ) {
            // The label sets no color, so it takes the Button's content color: primaryText when
            // enabled, and primaryText at 0.7 alpha when disabled.
            Text(text)
        }
    } else {
        val colors = ButtonDefaults.buttonColors(
            containerColor = secondaryBg,
            contentColor = secondaryText,
            disabledContainerColor = secondaryBg.copy(alpha = 0.5f),
            disabledContentColor = secondaryText.copy(alpha = 0.5f)
        )
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
            shape = RoundedCornerShape(6.dp),
            colors = colors
        ) {
            // The explicit color overrides the Button's content color. Its values match the
            // secondary disabledContentColor, so either path shows secondaryText at 0.5 alpha when
            // disabled.
            Text(
                text = text,
                color = if (enabled) secondaryText else secondaryText.copy(alpha = 0.5f)
            )
        }
    }
}
