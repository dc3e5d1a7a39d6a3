/*
 * Builds the Compose pieces of the seeker's resume home screen: a job status card, a media preview
 * strip, a card of toolkit actions and a privacy dialog. The cards take plain values and callbacks
 * and wrap their content in ResumeCard, so taps flow back to the caller as onClick calls. Only the
 * privacy dialog talks to ResumeViewModel. It reads the saved privacy into two local toggles,
 * sends them to savePrivacy on confirm, then watches savedSuccessfully to reset that flag and
 * close itself.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.model.ResumeIncrementItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Shows a fixed heading above the given status text and a trailing arrow; ResumeCard receives
 * onClick, so taps on the card go to the caller.
 */
@Composable
fun JobStatusCard(statusText: String, onClick: () -> Unit) {
    ResumeCard(onClick = onClick) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 18.dp)
        ) {
            Text(
                "求职状态",
                color = textBlack,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightExtraBold
            )
            Spacer(Modifier.height(22.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the status text all remaining row width, so the arrow stays at
                // the right edge even when the text is long.
                Text(
                    statusText,
                    color = textBlack,
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightBold,
                    modifier = Modifier.weight(1f),
                )
                AppRightArrow()
            }
        }
    }
}

/**
 * Emits nothing for an empty list; otherwise it draws a header and a horizontal strip, and both
 * the card and the header use the same onClick.
 */
@Composable
fun MediaPreviewContent(items: List<ResumeMediaItem>, onClick: () -> Unit) {
    // The return comes before the Spacer, so an empty list leaves no 8dp gap in the page.
    if (items.isEmpty()) return
    Spacer(Modifier.height(8.dp))
    ResumeCard(onClick = onClick) {
        SectionHeader("图片视频技能秀", "add", onClick)
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Only the first nine items are shown: with 12 items, indexes 0 through 8 render and
            // the rest are dropped.
            val displayItems = items.take(9)
            // Items are addressed by index into displayItems. The key lambda prefers each item's
            // id and falls back to its url.
            items(
                displayItems.size,
                key = MediaPreviewKey({ item -> (item as ResumeMediaItem).id ?: item.url ?: "" }, displayItems)) { index ->
                MediaPreviewItem(displayItems, index)
            }
        }
    }
}

/**
 * Renders nothing for an empty list; otherwise it draws one ToolkitActionItem per entry, and a
 * click reports that entry's jumpUrl to onClick.
 */
@Composable
fun JobToolkitCard(items: List<ResumeIncrementItem>, onClick: (String) -> Unit) {
    if (items.isEmpty()) return
    ResumeCard {
        Text(
            "找工作法宝",
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 12.dp),
            color = textBlack,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightExtraBold
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items.forEach { item ->
                val jumpUrl = item.jumpUrl ?: ""

                ToolkitActionItem(
                    tag = item.title ?: "",
                    description = item.content ?: "",
                    buttonText = item.rightTitle ?: "",
                    onClick = if (item.isClickable) {
                        { onClick(jumpUrl) }
                    } else null
                )
            }
        }
    }
}

/**
 * bottomPadding is applied both to the Row and to the description Text, so the default of 10dp
 * leaves 20dp below the description.
 */
@Composable
fun ToolkitActionItem(
    tag: String,
    description: String,
    buttonText: String,
    onClick: (() -> Unit)?,
    bottomPadding: Dp = 10.dp
) {
    // clip comes before background so the fill follows the 10dp corners, and the border uses the
    // same shape so the outline lines up with the fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .border(
                BorderStroke(
                    width = 1.dp,
                    color = toolkitOrange
                ),
                RoundedCornerShape(10.dp)
            )
    ) {
        // 顶部标签
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 1.dp,
                        topEnd = 0.dp,
                        bottomEnd = 2.dp,
                        bottomStart = 0.dp
                    )
                )
                .background(toolkitOrangeLight)
                .padding(horizontal = 10.dp, vertical = 4.dp)
        ) {
            Text(
                tag,
                color = toolkitOrange,
                fontSize = AppTypography.size12,
                fontWeight = AppTypography.weightBold
            )
        }
        Spacer(Modifier.height(2.dp))
        // 主体内容：描述 + 按钮
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = bottomPadding,
                    top = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                description,
                color = textBlack,
                fontSize = AppTypography.size13,
                modifier = Modifier
                    .padding(top = 2.dp, start = 0.dp, bottom = bottomPadding, end = 16.dp)
                    .weight(1f),
            )
            Spacer(Modifier.width(12.dp))
            // The click modifier is added after clip but before padding, so the ripple stays
            // inside the pill and the whole padded area responds to taps; with a null onClick, no
            // click handler is attached.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (onClick != null) toolkitOrange else AppColor.disabled)
                    .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(
                    buttonText,
                    color = Color.White,
                    fontSize = AppTypography.size12,
                    fontWeight = AppTypography.weightMedium
                )
            }
        }
    }
}

/**
 * visible is fixed to true, so the dialog shows for as long as this composable stays in
 * composition.
 */
@Composable
fun PrivacyEditDialog(viewModel: ResumeViewModel) {
    val state by viewModel.state.collectAsState()
    // Both switches start from the saved privacy whenever the dialog enters composition. remember
    // keeps the toggles only across recompositions.
    var hideMobile by remember { mutableStateOf(state.home?.privacy?.hideMobile == 1) }
    var hideRealname by remember { mutableStateOf(state.home?.privacy?.hideRealname == 1) }

    AppCenterDialog(
        title = "隐私设置",
        visible = true,
        onDismiss = { viewModel.dismissEdit() },
        onConfirm = { viewModel.savePrivacy(hideMobile, hideRealname, state.home?.privacy?.openStatus ?: 1) },
        confirmText = "保存",
    ) {
        PrivacySwitch(
            "隐藏手机号",
            "对所有用户隐藏你的手机号",
            hideMobile
        ) { hideMobile = it }
        Spacer(Modifier.height(12.dp))
        PrivacySwitch(
            "隐藏真实姓名",
            "以昵称替代真实姓名展示",
            hideRealname
        ) { hideRealname = it }
    }

    // Keyed on savedSuccessfully, so the effect runs again each time the flag changes; only a true
    // value acts, calling clearSaved and then dismissEdit.
    LaunchedEffect(state.savedSuccessfully) {
        if (state.savedSuccessfully) viewModel.clearSaved().also { viewModel.dismissEdit() }
    }
}

/**
 * The row holds no state of its own: checked comes from the caller, and a toggle only reaches
 * onCheckedChange, so the caller must store the new value, as the dialog does with hideMobile and
 * hideRealname.
 */
@Composable
fun PrivacySwitch(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column the remaining width, so the switch stays at the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = AppColor.textMain,
                fontSize = AppTypography.size13
            )
            Text(
                subtitle,
                color = AppColor.textSub,
                fontSize = AppTypography.size11
            )
        }
        AppSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
