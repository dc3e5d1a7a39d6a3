/*
 * Renders the job-intention management screen: it reads the seeker home data from ResumeViewModel,
 * splits the intentions into full-time and part-time lists and passes them to the body and card
 * composables together with the click and add callbacks. Loading happens once when no home data is
 * cached, and again whenever another screen sets the "intention_list_changed" flag in the
 * SavedStateHandle. A MutableState flag shared with the body decides whether the job-status bottom
 * sheet is shown, and a chosen status goes back through viewModel.saveJobStatus. Toast messages
 * from the state are shown once and then cleared in the view model.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.compose.runtime.collectAsState
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.formatResumeIntentionCities
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.domain.seeker.status.ui.JobStatusBottomSheet
import com.solnevan.talent.ui.components.AppAddIcon
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlin.math.roundToInt

/**
 * Fill colour of the short vertical bar drawn before each section title in SectionHeader.
 */
private val IntPrimaryRed = Color(0xFFFC5743)

/**
 * 求职意向管理页：求职状态行 + 全职 / 兼职期望卡片与"继续添加"按钮。
 */
@Composable
fun ResumeIntentionListScreen(
    onBack: () -> Unit,
    onIntentionClick: (ResumeIntentionTab?) -> Unit,
    onAddIntention: (jobType: Int, replace: Boolean) -> Unit,
    savedStateHandle: SavedStateHandle,
    viewModel: ResumeViewModel = hiltViewModel(),
) {
    // The State object itself is kept so it can be handed to the body, while the delegate below
    // gives direct reads for this composable.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val home = state.home
    val all = home?.intentions ?: emptyList()
    // Any intention whose jobType is not 2 counts as full-time, including a null jobType, which
    // defaults to 1; so the two lists always partition the full list.
    val fullTabs = all.filter { (it.jobType ?: 1) != 2 }
    val partTabs = all.filter { it.jobType == 2 }

    // Held as a MutableState object rather than only a delegate so the same holder can be passed
    // into the body and still gate the sheet rendered at the end of this function.
    val showJobStatusHolder = remember { mutableStateOf(false) }
    var showJobStatus by showJobStatusHolder

    // 仅在 home 为空时才拉取。
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the check runs once when the screen enters composition; cached home
        // data is reused instead of being fetched again.
        if (state.home == null) viewModel.loadHome()
    }

    // 有求职状态提示消息时弹出轻提示并清除
    LaunchedEffect(state.jobStatusMessage) {
        // Clearing the message after the toast returns it to null, so a later identical message
        // changes the key again and shows again.
        state.jobStatusMessage?.let { AppToast.show(it); viewModel.clearJobStatusMessage() }
    }

    // 收到意向列表变更信号后重新拉取，并复位信号。
    val listRefreshSignal by savedStateHandle.getStateFlow("intention_list_changed", false)
        .collectAsState()
    // The flag is reset to false right after reloading; leaving it true would reload again every
    // time this effect restarts with the same key value.
    LaunchedEffect(listRefreshSignal) {
        if (listRefreshSignal) {
            viewModel.loadHome()
            savedStateHandle["intention_list_changed"] = false
        }
    }

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = Color.Transparent,
        topBarContainerColor = Color.Transparent,
    ) { padding ->
        ResumeIntentionListBody(stateHolder, all, onAddIntention, fullTabs, partTabs, onIntentionClick, showJobStatusHolder)(padding)
    }

    if (showJobStatus) {
        // An unknown or null status id falls back to AVAILABLE, so the sheet always has a
        // selection to highlight.
        val current = SeekerJobStatus.fromId(state.home?.basic?.jobStatus) ?: SeekerJobStatus.AVAILABLE
        JobStatusBottomSheet(
            visible = showJobStatus,
            currentStatus = current,
            onStatusSelected = viewModel::saveJobStatus,
            onDismiss = { showJobStatus = false },
        )
    }
}

/**
 * 全职期望 + 兼职期望合并为同一个大卡片。
 * 使用圆角 8、段间距 16，"继续添加"按钮内置卡片底。
 */
@Composable
internal fun IntentionMergedCard(
    fullTabs: List<ResumeIntentionTab>,
    partTabs: List<ResumeIntentionTab>,
    onIntentionClick: (ResumeIntentionTab) -> Unit,
    onAddIntention: (Int, Boolean) -> Unit,
) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, AppColor.line, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        // 全职期望 section
        SectionHeader("全职期望", "（${fullTabs.size}/3）")
        // Each row passes its own tab to the callback, so the caller gets the exact intention that
        // was tapped.
        fullTabs.forEach { scheme -> IntentionRow(scheme) { onIntentionClick(scheme) } }
        // Full-time intentions are capped at three: with 3 rows the add button is hidden, and with
        // 2 it is shown.
        if (fullTabs.size < 3) {
            Spacer(Modifier.height(10.dp))
            ContinueAddButton("继续添加全职期望") {
                // The second argument is true when the part-time slot is already used; for
                // example, 2 full-time and 1 part-time call onAddIntention(1, true).
                onAddIntention(1, partTabs.size >= 1)
            }
        }

        // 兼职期望 section
        Spacer(Modifier.height(16.dp))
        Spacer(Modifier.height(16.dp))
        SectionHeader("兼职期望", "（${partTabs.size}/1）")
        partTabs.forEach { scheme -> IntentionRow(scheme) { onIntentionClick(scheme) } }
        // Part-time allows a single entry, so its add button appears only while that list is
        // empty.
        if (partTabs.size < 1) {
            Spacer(Modifier.height(10.dp))
            ContinueAddButton("继续添加兼职期望") {
                // The second argument is true only when all three full-time slots are filled, for
                // example onAddIntention(2, true) with 3 full-time entries.
                onAddIntention(2, fullTabs.size >= 3)
            }
        }
    }
}

/** section 标题（红色竖条 + 粗标题 + 次级计数）。 */
@Composable
private fun SectionHeader(title: String, count: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .width(4.dp)
                .height(20.dp)
                .background(IntPrimaryRed, RoundedCornerShape(4.dp)),
        )
        Spacer(Modifier.width(8.dp))
        Text(title, color = AppColor.contentStrongText, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
        Spacer(Modifier.width(4.dp))
        Text(count, color = AppColor.contentBodyText, fontSize = AppTypography.size13)
    }
}

/** 行：左 职位+薪资 / 下方 城市；右 > 箭头。 */
@Composable
private fun IntentionRow(scheme: ResumeIntentionTab, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width left over, which keeps the arrow at the
        // right edge.
        androidx.compose.foundation.layout.Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = scheme.jobCategoryNames ?: "未填写职位",
                    modifier = Modifier.weight(1f, fill = false),
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightSemiBold,
                )
                // An empty result means no positive salary bound, so the salary Text is skipped.
                val salary = intentionSalaryText(scheme.salaryMin, scheme.salaryMax)
                if (salary.isNotEmpty()) {
                    Text(salary, color = AppColor.contentBodyText, fontSize = AppTypography.size16)
                }
            }
            // The fallback is an empty string, so when there are no city names the spacer and city
            // line are left out below.
            val cities = formatResumeIntentionCities(
                scheme.displayCityNames,
                scheme.primaryCityName,
                scheme.cityNames,
                scheme.interestedCityNames,
                fallback = "",
            )
            if (cities.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text(cities, color = AppColor.textSub, fontSize = AppTypography.size13)
            }
        }
        AppRightArrow(Modifier.padding(start = 8.dp))
    }
}

/** "继续添加"按钮：卡片底 + 细边框 + 加号图标 + 主色文字。 */
@Composable
private fun ContinueAddButton(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, AppColor.line, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppAddIcon(Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = AppColor.primary, fontSize = AppTypography.size14)
    }
}

/**
 * Only positive values count as set: 8000 and 12000 give "8k–12k", 0 and 5000 give "5k", and null
 * with 0 gives "".
 */
private fun intentionSalaryText(min: Int?, max: Int?): String = when {
    min != null && min > 0 && max != null && max > 0 -> "${fmtK(min)}–${fmtK(max)}"
    min != null && min > 0 -> fmtK(min)
    max != null && max > 0 -> fmtK(max)
    else -> ""
}

/**
 * Converts to thousands and rounds, with halves rounding up: 8500 gives "9k", 12499 gives "12k",
 * and 400 gives "0k".
 */
private fun fmtK(yuan: Int): String = "${(yuan / 1000.0).roundToInt()}k"

/** 页面头部：大标题 + 副标题。 */
@Composable
internal fun IntentionHeader() {
    Spacer(Modifier.height(24.dp))
    Text(
        text = "想找什么工作？",
        color = AppColor.contentStrongText,
        fontSize = AppTypography.size22,
        fontWeight = AppTypography.weightExtraBold,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        text = "添加多个求职期望，可获更多精准高薪机会",
        color = AppColor.placeholder,
        fontSize = AppTypography.size14,
    )
    Spacer(Modifier.height(20.dp))
}

/**
 * 求职状态行 —— 点击打开底部弹窗管理。
 *
 * 整行可点：左"求职状态"标题 + 右当前状态文案（无则"请选择"）+ 右箭头。
 */
@Composable
internal fun JobStatusRow(state: ResumeUiState, onClick: () -> Unit) {
    // A null or blank status text shows "请选择" instead of leaving the right side empty.
    val statusText = state.home?.basic?.jobStatusCn?.takeIf { it.isNotBlank() } ?: "请选择"
    // Clipping before clickable keeps the press ripple inside the 16dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColor.bgCard, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("求职状态", color = AppColor.contentStrongText, fontSize = AppTypography.size16)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(statusText, color = AppColor.placeholder, fontSize = AppTypography.size14)
            Spacer(Modifier.width(4.dp))
            AppRightArrow()
        }
    }
}
