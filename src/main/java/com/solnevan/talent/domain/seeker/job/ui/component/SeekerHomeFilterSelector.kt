/*
 * Shows a job seeker's advanced filter panel for salary, education, experience and welfare. It
 * copies the host's current choices into local Compose state, asks the host to load the filter
 * options, and draws four collapsible groups inside a shared scaffold. Edits stay local until
 * confirm, which passes all six values to host.applyAdvancedFilter and then calls onConfirm. Group
 * expansion is tracked by index 0 to 3, in the same order as the labels.
 */
package com.solnevan.talent.domain.seeker.job.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.solnevan.talent.domain.common.filter.ui.component.HomeFilterSelectorScaffold
import com.solnevan.talent.domain.common.filter.ui.component.toggleIndex
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.SeekerFilterHost

@Composable
fun SeekerHomeFilterSelector(
    host: SeekerFilterHost,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    isVisible: Boolean = true,
) {
    // The collected host state supplies the loading flag, the error text shown when there is no
    // data, and the option lists themselves.
    val uiState by host.filterHostState.collectAsState()

    // These remember calls have no keys, so the host values are read only when this composable
    // first enters composition; later host changes do not reach these copies while it stays
    // composed.
    var selectedSalary by remember { mutableStateOf(host.wageId) }
    var minWage by remember { mutableStateOf(host.minWage) }
    var maxWage by remember { mutableStateOf(host.maxWage) }
    var selectedEducation by remember { mutableStateOf(host.educationId) }
    var selectedExperience by remember { mutableStateOf(host.experienceId) }
    var selectedWelfare by remember { mutableStateOf(host.welfareId) }
    // Holds the positions of the open groups: 0 is salary, 1 is education, 2 is experience and 3
    // is welfare.
    var expandedGroupIndexes by remember { mutableStateOf(emptySet<Int>()) }

    val data = uiState.filterData

    // A Unit key runs the load once each time this enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        host.loadFilterData()
    }

    // The order here must match the order of the items below, because the expansion indexes rely
    // on it.
    val requirementSubTitles = listOf("薪资范围", "学历要求", "经验要求", "福利待遇")

    // Reset clears only the six local selections and leaves the open groups as they are; the host
    // sees nothing until confirm.
    HomeFilterSelectorScaffold(
        labels = requirementSubTitles,
        showHeader = isVisible,
        isLoading = uiState.isFilterLoading,
        hasData = data != null,
        emptyMessage = uiState.filterErrorMessage,
        onBack = onBack,
        onReset = {
            selectedSalary = null
            minWage = ""
            maxWage = ""
            selectedEducation = null
            selectedExperience = null
            selectedWelfare = null
        },
        onConfirm = {
            host.applyAdvancedFilter(
                wageId = selectedSalary,
                minWage = minWage,
                maxWage = maxWage,
                educationId = selectedEducation,
                experienceId = selectedExperience,
                welfareId = selectedWelfare
            )
            onConfirm()
        },
        content = {
            data?.let { filterData ->
                item {
                    // A preset salary and a custom range exclude each other. Picking a preset
                    // empties both wage fields. Typing keeps only digits, and clears the preset
                    // only if something is left. For example, "12a3" becomes "123" and clears the
                    // preset, while "abc" becomes "" and keeps it.
                    SeekerSalaryFilterGroup(
                        data = filterData,
                        selectedId = selectedSalary,
                        minWage = minWage,
                        maxWage = maxWage,
                        expanded = expandedGroupIndexes.contains(0),
                        onToggleExpanded = { expandedGroupIndexes = expandedGroupIndexes.toggleIndex(0) },
                        onSalarySelect = {
                            selectedSalary = it
                            minWage = ""
                            maxWage = ""
                        },
                        onMinWageChange = {
                            minWage = it.filter(Char::isDigit)
                            if (minWage.isNotBlank()) selectedSalary = null
                        },
                        onMaxWageChange = {
                            maxWage = it.filter(Char::isDigit)
                            if (maxWage.isNotBlank()) selectedSalary = null
                        }
                    )
                }
                item {
                    // Education uses a single selected id and expansion index 1.
                    SeekerFilterGroup(
                        title = "学历要求",
                        options = filterData.educationLevel,
                        selectedId = selectedEducation,
                        onSelect = { selectedEducation = it },
                        expanded = expandedGroupIndexes.contains(1),
                        onToggleExpanded = { expandedGroupIndexes = expandedGroupIndexes.toggleIndex(1) }
                    )
                }
                item {
                    // Experience uses expansion index 2.
                    SeekerFilterGroup(
                        title = "经验要求",
                        options = filterData.workExperience,
                        selectedId = selectedExperience,
                        onSelect = { selectedExperience = it },
                        expanded = expandedGroupIndexes.contains(2),
                        onToggleExpanded = { expandedGroupIndexes = expandedGroupIndexes.toggleIndex(2) }
                    )
                }
                item {
                    // Welfare holds one selected id, not a set, and uses expansion index 3.
                    SeekerFilterGroup(
                        title = "福利待遇",
                        options = filterData.welfareTag,
                        selectedId = selectedWelfare,
                        onSelect = { selectedWelfare = it },
                        expanded = expandedGroupIndexes.contains(3),
                        onToggleExpanded = { expandedGroupIndexes = expandedGroupIndexes.toggleIndex(3) }
                    )
                }
            }
        }
    )
}
