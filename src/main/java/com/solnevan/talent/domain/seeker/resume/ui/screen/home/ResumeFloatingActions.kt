/*
 * Draws a floating control that switches between a 60dp circular trigger and a full-width pill
 * holding four labeled actions, each wired to its own callback. A single flag, expanded, is
 * flipped by taps and directly drives the pill's width, the action row's opacity and whether items
 * accept clicks. A second flag, showTrigger, lags behind it through a launched effect, so the
 * circle and the primary color return only after the pill has finished shrinking.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlinx.coroutines.delay

/**
 * 简历页右侧浮动操作入口：
 * - 默认：圆形触发按钮
 * - 点击后：展开为胶囊菜单，包含刷新、置顶、生成、预览
 */
@Composable
fun ResumeFloatingActions(
    modifier: Modifier = Modifier,
    onRefreshClick: () -> Unit = {},
    onTopResumeClick: () -> Unit = {},
    onGenerateResumeClick: () -> Unit = {},
    onPreviewResumeClick: () -> Unit = {},
) {
    var expanded by remember { mutableStateOf(false) }
    // Drops to false as soon as the pill expands but returns to true only after the collapse delay
    // below, so the trigger fade-in and the color change wait for the shrink to finish.
    var showTrigger by remember { mutableStateOf(true) }

    val floatingHeight = 60.dp
    // Milliseconds. The width tween and the collapse delay share this value, so the trigger
    // reappears as the pill reaches 60dp.
    val expandDuration = 280
    val triggerAlpha by animateFloatAsState(
        targetValue = if (showTrigger) 1f else 0f,
        animationSpec = tween(durationMillis = 120),
        label = "resumeFloatingTriggerAlpha"
    )
    // On expand, the fade-in starts 90ms into the 280ms width change, so items appear on an
    // already widening pill. On collapse, they fade out at once and are gone by 180ms, before the
    // shrink ends.
    val actionsAlpha by animateFloatAsState(
        targetValue = if (expanded) 1f else 0f,
        animationSpec = tween(durationMillis = 180, delayMillis = if (expanded) 90 else 0),
        label = "resumeFloatingActionsAlpha"
    )

    // Keyed to showTrigger rather than expanded, so on collapse the pill keeps the card color
    // until the delay ends, then eases back to primary beneath the reappearing circle.
    val containerColor by animateColorAsState(
        targetValue = if (showTrigger) AppColor.primary else AppColor.bgCard,
        animationSpec = tween(durationMillis = 220),
        label = "resumeFloatingActionsColor"
    )

    // Each change of expanded restarts this effect and cancels a pending delay. A tap that
    // re-expands within 280ms of collapsing therefore never sets showTrigger back to true while
    // the pill is open.
    LaunchedEffect(expanded) {
        if (expanded) {
            showTrigger = false
        } else {
            delay(expandDuration.toLong())
            showTrigger = true
        }
    }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.CenterEnd
    ) {
        // Moves between 60dp and the full width the parent offers. At 60dp with 30dp corners the
        // pill is a circle that lies entirely under the trigger.
        val width by animateDpAsState(
            targetValue = if (expanded) maxWidth else floatingHeight,
            animationSpec = tween(durationMillis = expandDuration),
            label = "resumeFloatingActionsWidth"
        )
        // A tap anywhere on the pill that reaches this clickable flips expanded.
        Box(
            modifier = Modifier
                .width(width)
                .height(floatingHeight)
                .shadow(
                    elevation = 10.dp,
                    shape = RoundedCornerShape(floatingHeight / 2)
                )
                .clip(RoundedCornerShape(floatingHeight / 2))
                .background(containerColor)
                .clickable { expanded = !expanded },
            contentAlignment = Alignment.CenterEnd
        ) {
            // Example: with a maxWidth of 360dp, the row gets 336dp after padding. The four 68dp
            // items take 272dp, and SpaceEvenly splits the remaining 64dp into five gaps of
            // 12.8dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .graphicsLayer { alpha = actionsAlpha },
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null callback while collapsed keeps the items from taking taps during the
                // fade-out and while they sit at zero opacity.
                FloatingActionItem(
                    label = "刷新简历",
                    icon = R.mipmap.ic_fm_refresh_resume,
                    onClick = if (expanded) onRefreshClick else null
                )
                FloatingActionItem(
                    label = "置顶简历",
                    icon = R.mipmap.ic_fm_top_resume,
                    onClick = if (expanded) onTopResumeClick else null
                )
                FloatingActionItem(
                    label = "生成简历",
                    icon = R.mipmap.ic_fm_upgrade_resumee,
                    onClick = if (expanded) onGenerateResumeClick else null
                )
                FloatingActionItem(
                    label = "预览简历",
                    icon = R.mipmap.ic_resume_review,
                    onClick = if (expanded) onPreviewResumeClick else null
                )
            }
        }

        // This is drawn after the pill, so it sits on top. Alpha 0 does not take it out of hit
        // testing, so it is clickable only while collapsed: while expanded a tap on its area
        // reaches the last item below.
        Box(
            modifier = Modifier
                .size(floatingHeight)
                .clip(CircleShape)
                .graphicsLayer { alpha = triggerAlpha }
                .background(AppColor.primary)
                .then(if (expanded) Modifier else Modifier.clickable { expanded = !expanded }),
            contentAlignment = Alignment.Center
        ) {
            AppAssetIcon(
                resId = R.mipmap.ic_resume_float_menu,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/**
 * 单个操作项：
 * - 顶部为圆形 icon 区域
 * - 底部为文字
 */
@Composable
fun FloatingActionItem(
    label: String,
    icon: Int,
    onClick: (() -> Unit)? = null,
) {
    // With a null onClick no clickable modifier is added, so the item does not react to taps. The
    // fixed 68dp width keeps the spacing independent of label length.
    Column(
        modifier = Modifier
            .width(68.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(25.dp)
                .clip(CircleShape)
                .background(AppColor.bgBlock),
            contentAlignment = Alignment.Center
        ) {
            AppAssetIcon(
                resId = icon,
                modifier = Modifier.size(20.dp),
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            color = textBlack,
            fontSize = AppTypography.size11,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
