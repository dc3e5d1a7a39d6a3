/*
 * Turns job-detail actions and loading flags into button specs and draws the job detail's bottom
 * action bar from them. Each resolve function takes the server title when it is not blank,
 * otherwise a local fallback, and derives an enabled flag. JobBottomActionBar passes them one
 * combined busy flag, so any action in flight disables every button. It then hands the specs to
 * JobBottomButton, which applies the disabled colors itself and shows a spinner while loading.
 * When an edit callback is given, the bar draws a single full-width edit button instead.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import com.solnevan.talent.domain.seeker.job.model.JobDetailAction
import com.solnevan.talent.domain.seeker.job.model.JobPhoneAction
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Draws the call-phone drawable at 16 dp with a null content description, so accessibility
 * services treat it as decorative.
 */
internal val jobDetailBottomBarLambda1: @Composable (() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.legacy_ic_resume_call_phone),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

/**
 * Fixed color for the chat button and edit button backgrounds, and for the apply button's text and
 * spinner.
 */
private val ChatBackground = Color(0xFFFF5742)

private val applyBackground
    @Composable get() = AppColor.primarySoft

private val appliedBackground
    @Composable get() = AppColor.bgInput

private val disabledText
    @Composable get() = AppColor.placeholder

private val disabledBackground
    @Composable get() = AppColor.bgInput

private val phoneBackground
    @Composable get() = AppColor.infoSoft

private val phoneContent
    @Composable get() = AppColor.info

/** 底部按钮文案和可用状态的轻量 UI 描述。 */
data class JobBottomButtonSpec(
    val text: String,
    val enabled: Boolean,
    val applied: Boolean = false
)

/** 根据投递动作构造底部主按钮文案；接口未配置时保留端内兜底，避免按钮空白。 */
fun resolveApplyButtonSpec(
    deliveryAction: JobDetailAction?,
    isApplied: Boolean,
    isApplying: Boolean
): JobBottomButtonSpec {
    /**
     * Either the local flag or the server action can mark the job applied; a null action counts as
     * not applied.
     */
    val applied = isApplied || deliveryAction?.isApplied == true
    /**
     * A blank title falls back locally: for example, a title of "  " with applied true gives
     * "已投简历".
     */
    val text = deliveryAction?.buttonTitle
        ?.takeIf { it.isNotBlank() }
        ?: if (applied) "已投简历" else "投递简历"
    /**
     * A null action makes the first test false, which short-circuits before deliveryAction.enabled
     * is read. Example: visible and enabled, not applied, isApplying true gives false.
     */
    val enabled = deliveryAction?.visible == true &&
        deliveryAction.enabled &&
        !applied &&
        !isApplying
    return JobBottomButtonSpec(text = text, enabled = enabled, applied = applied)
}

/** 根据聊天动作构造底部聊天按钮文案，保证只在可开聊时允许点击。 */
fun resolveChatButtonSpec(
    chatAction: JobDetailAction?,
    isChatCreating: Boolean
): JobBottomButtonSpec {
    // Same blank-title fallback as the apply button, with a single fixed text.
    val text = chatAction?.buttonTitle?.takeIf { it.isNotBlank() } ?: "立即开聊"
    // A null or hidden chat action, or a chat being created, leaves the button not clickable.
    val enabled = chatAction?.visible == true && chatAction.enabled && !isChatCreating
    return JobBottomButtonSpec(text = text, enabled = enabled)
}

/** 根据电话辅助动作构造按钮文案，动作不可见时隐藏按钮。 */
fun resolvePhoneButtonSpec(
    phoneAction: JobPhoneAction?,
    isCalling: Boolean
): JobBottomButtonSpec? {
    // Returning null tells the bar to leave the phone button out entirely.
    if (phoneAction?.visible != true) return null
    val text = phoneAction.buttonTitle?.takeIf { it.isNotBlank() } ?: "电话联系"
    // Here phoneAction is known non-null because visible was true.
    val enabled = phoneAction.enabled && !isCalling
    return JobBottomButtonSpec(text = text, enabled = enabled)
}

/**
 * 岗位详情底部固定操作栏：主按钮走投递，右侧按钮开聊。
 */
@Composable
fun JobBottomActionBar(
    deliveryAction: JobDetailAction?,
    chatAction: JobDetailAction?,
    isApplyLoading: Boolean,
    isChatLoading: Boolean,
    isApplied: Boolean,
    onApply: () -> Unit,
    onChat: () -> Unit,
    phoneAction: JobPhoneAction? = null,
    isPhoneLoading: Boolean = false,
    onPhone: () -> Unit = {},
    /** Employer 兜底：null=Seeker 视角，non-null=Employer view mode 显示编辑按钮 */
    onEdit: (() -> Unit)? = null
) {
    // Employer / Merchant 模式：底部仅显示 [编辑职位] 全宽按钮，隐藏聊天+投递
    if (onEdit != null) {
        // Edit mode ignores every action, spec and loading flag; the button uses the default
        // enabled true.
        JobBottomButton(
            text = "编辑职位",
            modifier = Modifier
                .fillMaxWidth()
                .shadow(8.dp)
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(15.dp),
            background = ChatBackground,
            contentColor = Color.White,
            onClick = onEdit
        )
        // Returning here keeps the Row of seeker buttons from being drawn.
        return
    }

    // For example, isChatLoading true disables all three specs, but only the chat button shows a
    // spinner, since each button's loading uses its own flag.
    val isActing = isApplyLoading || isChatLoading || isPhoneLoading
    val applySpec = resolveApplyButtonSpec(
        deliveryAction = deliveryAction,
        isApplied = isApplied,
        isApplying = isActing
    )
    val chatSpec = resolveChatButtonSpec(chatAction, isActing)
    val phoneSpec = resolvePhoneButtonSpec(phoneAction, isActing)

    // Each button takes weight 1f, so the row holds two or three equal-width buttons depending on
    // phoneSpec.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(8.dp)
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Drawn first, so when present the phone button sits at the left edge.
        if (phoneSpec != null) {
            JobBottomButton(
                text = phoneSpec.text,
                modifier = Modifier.weight(1f),
                background = phoneBackground,
                contentColor = phoneContent,
                enabled = phoneSpec.enabled,
                loading = isPhoneLoading,
                loadingIndicatorColor = phoneContent,
                fontSize = AppTypography.size14,
                icon = { Icon(Icons.Filled.Phone, null, tint = phoneContent, modifier = Modifier.size(16.dp)) },
                onClick = onPhone
            )
        }
        // An applied spec is never enabled, so unless it is loading, JobBottomButton replaces
        // these colors with its disabled ones.
        JobBottomButton(
            // 投递和已投递共用同一按钮。
            text = applySpec.text,
            modifier = Modifier.weight(1f),
            background = if (applySpec.applied) appliedBackground else applyBackground,
            contentColor = if (applySpec.applied) disabledText else ChatBackground,
            enabled = applySpec.enabled,
            loading = isApplyLoading,
            loadingIndicatorColor = ChatBackground,
            onClick = onApply
        )
        JobBottomButton(
            text = chatSpec.text,
            modifier = Modifier.weight(1f),
            background = ChatBackground,
            contentColor = Color.White,
            enabled = chatSpec.enabled,
            loading = isChatLoading,
            loadingIndicatorColor = Color.White,
            onClick = onChat
        )
    }
}

/**
 * Keeps no state of its own: how it looks and whether it responds come only from its parameters.
 */
@Composable
/**
 * 底部按钮只负责绘制和点击视觉反馈，不在组件内部访问仓库或网络。
 */
fun JobBottomButton(
    text: String,
    modifier: Modifier = Modifier,
    background: Color,
    contentColor: Color,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingIndicatorColor: Color = AppColor.primary,
    fontSize: TextUnit = AppTypography.size16,
    icon: @Composable (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // The same shape serves both the clip and the background, so the ripple and fill share the 7
    // dp corners.
    val shape = RoundedCornerShape(7.dp)
    // 禁用颜色只在这里统一处理，页面层传原始语义色即可。
    val effectiveBackground = if (enabled || loading) background else disabledBackground
    // Clicks are blocked while loading even when enabled. Example: enabled false and loading true
    // keeps the normal background but ignores taps.
    Box(
        modifier = modifier
            .height(44.dp)
            .clip(shape)
            .background(effectiveBackground, shape)
            .clickable(enabled = enabled && !loading, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The spinner replaces both the icon and the text, so the label is hidden while loading.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = loadingIndicatorColor,
                strokeWidth = 2.dp
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                if (icon != null) {
                    icon()
                    // The 6 dp gap is added only when an icon is present, so text-only buttons
                    // stay centred.
                    Spacer(modifier = Modifier.width(6.dp))
                }
                // Text colour follows the same enabled-or-loading rule as the background. maxLines
                // 1 keeps the label within the fixed 44 dp height.
                Text(
                    text = text,
                    color = if (enabled || loading) contentColor else disabledText,
                    fontSize = fontSize,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
            }
        }
    }
}
