/*
 * Edits one job-seeker resume intention: industries, job categories, expected salary and cities.
 * Field values live in IntentionEditViewModel and are seeded from the intentions of the resume
 * home state held by ResumeViewModel. Tapping a row hands the current ids and names to a
 * caller-supplied picker callback, except salary, which opens a local bottom sheet. Save calls the
 * view model's save with a completion that clears the saved flag and then runs onSaveAndBack;
 * delete passes onSaveAndBack straight to deleteIntention.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.common.salary.ui.component.CommonExpectedSalarySheet
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeErrorText
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppFormRow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Accent colour shared by the delete button border and text and by the save button background.
 */
private val IntEditPrimary = Color(0xFFFC5743)

/** 12000 → "12k" */
private fun Int.salaryLabel() = "${this / 1000}k"

/**
 * Every picker callback defaults to a no-op, so a caller that omits one gets a row that does
 * nothing when tapped.
 */
@Composable
fun ResumeIntentionEditScreen(
    onBack: () -> Unit,
    onSaveAndBack: () -> Unit = {},
    onIndustrySelected: (String, String) -> Unit      = { _, _ -> },
    onJobCategorySelected: (Int, String, String) -> Unit = { _, _, _ -> },
    onPrimaryCitySelected: (Int) -> Unit                = {},
    onInterestedCitiesSelected: (String) -> Unit               = {},
    viewModel: IntentionEditViewModel = hiltViewModel(),
    resumeViewModel: ResumeViewModel = hiltViewModel(),
) {
    val resumeState by resumeViewModel.state.collectAsState()

    // Keyed on home, so this runs once with whatever is loaded and again when loadHome sets home.
    // initFromHome therefore first receives null intentions when home is absent, then the real
    // list.
    LaunchedEffect(resumeState.home) {
        if (resumeState.home == null) resumeViewModel.loadHome()
        viewModel.initFromHome(resumeState.home?.intentions)
    }

    // Held with remember only, so whether the salary sheet is open is not carried across a
    // recreated activity.
    var showSalarySheet by remember { mutableStateOf(false) }

    // ── 数据转换 ──────────────────────────────────────────
    val industryText  = viewModel.industryNames.joinToString("、")
    val catNames      = viewModel.categoryNames
    // Only jobType 2 gets the count suffix against a limit of 5. For example, three names give
    // "A、B、C（3/5）", while any other type gives plain "A、B、C".
    val categoryText  = when {
        catNames.isEmpty() -> ""
        viewModel.jobType == 2 -> "${catNames.joinToString("、")}（${catNames.size}/5）"
        else -> catNames.joinToString("、")
    }
    // Both ends must be positive to show a range. 12000 and 20000 become "12k–20k"; integer
    // division truncates, so 12500 also shows "12k".
    val salaryText = if (viewModel.salaryMin > 0 && viewModel.salaryMax > 0)
        "${viewModel.salaryMin.salaryLabel()}–${viewModel.salaryMax.salaryLabel()}" else ""
    // The primary city comes first and blank names are dropped. A blank primary with two
    // interested cities gives "X、Y（2/9）".
    val cityNames = (listOf(viewModel.primaryCityName) + viewModel.interestedCityNames).filter { it.isNotBlank() }
    val cityText  = if (cityNames.isNotEmpty()) "${cityNames.joinToString("、")}（${cityNames.size}/9）" else ""

    // Empty title; the bottom bar holds delete and save, and save takes the remaining width.
    AppScreenScaffold("", onBack, containerColor = AppColor.bgCard, bottomBar = {
        // 底部操作栏：删除 | 保存
        Row(
            Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 删除（仅已有意向时显示）
            if (viewModel.intentionId > 0) {
                // Shown only when intentionId is positive, meaning the intention already exists.
                Box(
                    Modifier.width(100.dp).height(48.dp)
                        .border(0.7.dp, IntEditPrimary, RoundedCornerShape(10.dp))
                        .clickable { viewModel.deleteIntention(onSaveAndBack) },
                    contentAlignment = Alignment.Center,
                ) { Text("删除", color = IntEditPrimary, fontWeight = AppTypography.weightSemiBold) }
            }
            // 保存（flex: 1）
            IntentionPrimaryButton(
                "保存",
                loading = viewModel.isSaving,
                enabled = !viewModel.isSaving,
                modifier = Modifier.weight(1f).height(48.dp),
                onClick = { viewModel.save { viewModel.clearSaved(); onSaveAndBack() } },
            )
        }
    }) { padding -> Column(Modifier.padding(padding)) {
        // The callback receives ids and names joined with commas, while the row displays names
        // joined with "、".
        AppFormRow(
            label = "行业标签", value = industryText, placeholder = "最少1个，最多5个",
            weightBold = true, modifier = Modifier.padding(horizontal = 20.dp),
            onClick = { onIndustrySelected(viewModel.industryIds.joinToString(","), viewModel.industryNames.joinToString(",")) },
        )

        // ── 职位类别 ───────
        AppFormRow(
            label = "职位类别", value = categoryText, placeholder = "请选择职位类别",
            weightBold = true, modifier = Modifier.padding(horizontal = 20.dp),
            onClick = {
                onJobCategorySelected(viewModel.jobType, viewModel.categoryIds.joinToString(","), viewModel.categoryNames.joinToString(","))
            },
        )

        // ── 期望薪资（点击弹出滚筒） ──────────────────────────
        AppFormRow(
            label = "期望薪酬", value = salaryText, placeholder = "点击设置薪资范围",
            weightBold = true, modifier = Modifier.padding(horizontal = 20.dp),
            onClick = { showSalarySheet = true },
        )

        // Only the primary city id is forwarded to the picker from this row.
        AppFormRow(
            label = "意向城市", value = cityText, placeholder = "请选择（最多9个）",
            weightBold = true, modifier = Modifier.padding(horizontal = 20.dp),
            onClick = {
                onPrimaryCitySelected(viewModel.primaryCityId)   // context: city code picker
            },
        )
        // Shows the view model's errorMessage beneath the form rows.
        ResumeErrorText(viewModel.errorMessage)
    } }

    // ── 期望薪资底部滚筒 ─
    if (showSalarySheet) {
        // Seeded with the current range. Confirm writes the new range through updateSalary and
        // closes the sheet; dismiss only closes it.
        CommonExpectedSalarySheet(
            min = viewModel.salaryMin,
            max = viewModel.salaryMax,
            onDismiss = { showSalarySheet = false },
            onConfirm = { newMin, newMax ->
                viewModel.updateSalary(newMin, newMax)
                showSalarySheet = false
            },
        )
    }
}

// ─────────────────────────────────────────────────────────
// 保存按钮
// ─────────────────────────────────────────────────────────

@Composable
private fun IntentionPrimaryButton(
    text: String, modifier: Modifier = Modifier, enabled: Boolean = true,
    loading: Boolean = false, onClick: () -> Unit,
) {
    // When disabled, the background drops to 55% alpha and the click handler is turned off.
    Box(
        modifier = modifier
            .background(
                if (enabled) IntEditPrimary else IntEditPrimary.copy(alpha = 0.55f),
                RoundedCornerShape(10.dp),
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The screen passes loading = isSaving and enabled = !isSaving, so the spinner shows
        // exactly while taps are blocked.
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(text, color = Color.White, fontWeight = AppTypography.weightSemiBold)
    }
}

/**
 * Wraps AppFormRow with the screen's 20 dp horizontal padding; readOnly hides the trailing arrow
 * but still passes onClick.
 */
@Composable
private fun IntentionFieldRow(label: String, value: String, hint: String, onClick: () -> Unit, readOnly: Boolean = false) {
    AppFormRow(label, value, hint, Modifier.padding(horizontal = 20.dp), onClick = onClick, arrow = !readOnly)
}
