/*
 * Renders the form for adding or editing one job-seeking intention and writes each change straight
 * into the IntentionEditViewModel passed in. Selections made elsewhere arrive through the nullable
 * selected parameters, and one LaunchedEffect per group copies them into the view model. The
 * screen then reads the view model's lists and fields to build the row texts. Tapping a row hands
 * the current ids to a caller-supplied callback, while salary is edited in place through a bottom
 * sheet kept open by local state. The top-bar button calls save on the view model and passes
 * onBack along.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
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

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * A selected parameter left null means no new selection for that group. A non-null value
 * overwrites what the view model holds for it.
 */
@Composable
fun ResumeIntentionEditScreen(
    viewModel: IntentionEditViewModel,
    onBack: () -> Unit,
    onIndustryClick: (ids: String, names: String) -> Unit,
    onJobCategoryClick: (jobType: Int, ids: String, names: String) -> Unit,
    onPrimaryCityClick: (currentId: Int) -> Unit,
    onInterestedCitiesClick: (selectedIds: String) -> Unit,
    selectedIndustryIds: String? = null,
    selectedIndustryNames: String? = null,
    selectedJobCategoryIds: String? = null,
    selectedJobCategoryNames: String? = null,
    selectedPrimaryCityId: Int? = null,
    selectedPrimaryCityName: String? = null,
    selectedInterestedCityIds: String? = null,
    selectedInterestedCityNames: String? = null,
) {
    // The effect is keyed only on the id string, so it reruns when the ids change; a change in
    // names alone, with the same ids, is not picked up. Both ids and names must be non-null before
    // anything is written.
    LaunchedEffect(selectedIndustryIds) {
        if (selectedIndustryIds != null && selectedIndustryNames != null) {
            // Empty pieces are dropped, so "3,,5" becomes ["3","5"] and a string holding only
            // commas becomes an empty list.
            viewModel.industryIds = selectedIndustryIds.split(",").filter { it.isNotEmpty() }
            viewModel.industryNames = selectedIndustryNames.split(",").filter { it.isNotEmpty() }
            // `toIntOrNull` runs on the first id of the joined string. For example, "12" gives 12
            // and "12,15" also gives 12. `industryName` always takes the first name, even when
            // several come back.
            selectedIndustryIds.split(",").firstOrNull()?.toIntOrNull()?.let { viewModel.industryId = it }
            viewModel.industryName = selectedIndustryNames.split(",").firstOrNull()
        }
    }
    // This follows the same pattern as the industry block and is keyed only on the category id
    // string.
    LaunchedEffect(selectedJobCategoryIds) {
        if (selectedJobCategoryIds != null && selectedJobCategoryNames != null) {
            viewModel.categoryIds = selectedJobCategoryIds.split(",").filter { it.isNotEmpty() }
            viewModel.categoryNames = selectedJobCategoryNames.split(",").filter { it.isNotEmpty() }
            // This works the same way as the industry id: it is set from the first category id
            // that was returned.
            selectedJobCategoryIds.split(",").firstOrNull()?.toIntOrNull()?.let { viewModel.categoryId = it }
            viewModel.categoryName = selectedJobCategoryNames.split(",").firstOrNull()
        }
    }
    // Only the id gates this write. The name is copied as given, null included.
    LaunchedEffect(selectedPrimaryCityId) {
        if (selectedPrimaryCityId != null) {
            viewModel.primaryCityId = selectedPrimaryCityId
            viewModel.primaryCityName = selectedPrimaryCityName
        }
    }
    // Interested cities set only the two lists; unlike industry and category, there is no single
    // first-item field to fill.
    LaunchedEffect(selectedInterestedCityIds) {
        if (selectedInterestedCityIds != null && selectedInterestedCityNames != null) {
            viewModel.interestedCityIds = selectedInterestedCityIds.split(",").filter { it.isNotEmpty() }
            viewModel.interestedCityNames = selectedInterestedCityNames.split(",").filter { it.isNotEmpty() }
        }
    }

    // This remembered local flag keeps the salary sheet open. It lives outside the view model, so
    // it resets when this composable leaves composition.
    var showSalary by remember { mutableStateOf(false) }
    // These texts are rebuilt on each recomposition from the view model's current lists. Industry
    // and category put " / " between names, while interested cities use the enumeration comma.
    val industryText = viewModel.industryNames.joinToString(" / ")
    val categoryText = viewModel.categoryNames.joinToString(" / ")
    val interestedText = viewModel.interestedCityNames.joinToString("、")
    // With minSalary 8 and maxSalary 15, this reads "8-15k".
    val salaryText = "${viewModel.minSalary}-${viewModel.maxSalary}k"

    Scaffold(
        topBar = {
            Column {
                // An intentionId above zero marks an existing intention, so the title uses the
                // edit wording; zero or a negative value uses the add wording.
                AppTopBar(
                    title = if (viewModel.intentionId > 0) "编辑求职期望" else "添加求职期望",
                    onBackClick = onBack,
                    showDivider = false,
                )
                // The button is disabled while an error message is present or a save is running,
                // so a second tap during a save does nothing.
                AppPrimaryButton(
                    text = "完成",
                    onClick = { viewModel.save(onBack) },
                    enabled = viewModel.errorMessage == null && !viewModel.isSaving,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 12.dp)
                )
            }
        },
        containerColor = AppColor.bgWhite,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = if (viewModel.intentionId > 0) "编辑求职期望" else "添加求职期望",
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size22,
                    fontWeight = AppTypography.weightExtraBold,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text("求职期望不同，推荐的职位也不同", color = AppColor.placeholder, fontSize = AppTypography.size13)
                Spacer(modifier = Modifier.height(8.dp))
            }

            Column {
                HorizontalDivider(color = AppColor.line)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With hideJobType set, only the current type is offered. A jobType of 1 gets
                    // the full-time label and any other value gets the part-time label, so a
                    // jobType of 2 gives the single option (2, part-time). Otherwise both 1 and 2
                    // are listed.
                    val jobTypeOptions = if (viewModel.hideJobType) {
                        listOf(viewModel.jobType to if (viewModel.jobType == 1) "全职" else "兼职")
                    } else {
                        listOf(1 to "全职", 2 to "兼职")
                    }
                    Text("求职类型", color = AppColor.textSub, fontSize = AppTypography.size14)
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .border(1.dp, IntEditPrimary, RoundedCornerShape(8.dp))
                    ) {
                        // An option is highlighted when it equals viewModel.jobType. Tapping one
                        // goes through updateJobType rather than assigning the field directly.
                        jobTypeOptions.forEach { (type, label) ->
                            val selected = viewModel.jobType == type
                            Box(
                                modifier = Modifier
                                    .width(64.dp)
                                    .background(if (selected) IntEditPrimary else AppColor.bgCard)
                                    .clickable { viewModel.updateJobType(type) }
                                    .padding(vertical = 8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    label,
                                    color = if (selected) Color.White else IntEditPrimary,
                                    fontSize = AppTypography.size14,
                                    fontWeight = AppTypography.weightMedium,
                                )
                            }
                        }
                    }
                }
                HorizontalDivider(color = AppColor.line)
            }

            // The callback receives the current ids and names, each joined with ",", so the caller
            // gets the existing selection as its starting point.
            IntentionFieldRow(
                label = "期望行业",
                value = industryText,
                placeholder = "请选择期望行业",
                onClick = {
                    onIndustryClick(
                        viewModel.industryIds.joinToString(","),
                        viewModel.industryNames.joinToString(","),
                    )
                },
            )
            // The count against 5 appears only when jobType is 2; for any other type the label has
            // no counter. The jobType is passed along with the current category ids and names.
            IntentionFieldRow(
                label = if (viewModel.jobType == 2) "期望职位（${viewModel.categoryIds.size}/5）" else "期望职位",
                value = categoryText,
                placeholder = "选择职位类别",
                onClick = {
                    onJobCategoryClick(
                        viewModel.jobType,
                        viewModel.categoryIds.joinToString(","),
                        viewModel.categoryNames.joinToString(","),
                    )
                },
            )
            // The current primary city id is passed to the caller. The shown value is the stored
            // name, which may be null.
            IntentionFieldRow(
                label = "工作城市",
                value = viewModel.primaryCityName,
                placeholder = "选择工作城市",
                onClick = { onPrimaryCityClick(viewModel.primaryCityId) },
            )
            // The label counts the selected interested-city ids against 9, so three ids give
            // (3/9). Only the ids are sent to the callback, not the names.
            IntentionFieldRow(
                label = "感兴趣的城市（${viewModel.interestedCityIds.size}/9）",
                value = interestedText,
                placeholder = "选择城市（可多选）",
                onClick = { onInterestedCitiesClick(viewModel.interestedCityIds.joinToString(",")) },
            )
            // Unlike the other rows, this one calls no external callback; it only sets showSalary
            // so the sheet below is composed.
            IntentionFieldRow(
                label = "期望薪资",
                value = salaryText,
                placeholder = "请选择期望薪资",
                onClick = { showSalary = true },
                isSalary = true,
            )

            // When the view model holds an error, it appears below the rows. The same value also
            // keeps the done button in the top bar disabled.
            viewModel.errorMessage?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    color = AppColor.primary,
                    fontSize = AppTypography.size13,
                )
            }
        }

        // The sheet starts from the view model's current salary. Confirm writes the new range
        // through updateSalary and then closes the sheet, while dismiss closes it without writing
        // anything.
        if (showSalary) {
            SalaryRangeBottomSheet(
                title = "期望薪资",
                initialMinMonth = viewModel.minSalary,
                initialMaxMonth = viewModel.maxSalary,
                onDismiss = { showSalary = false },
                onConfirm = { min, max ->
                    viewModel.updateSalary(min, max)
                    showSalary = false
                },
            )
        }
    }
}
