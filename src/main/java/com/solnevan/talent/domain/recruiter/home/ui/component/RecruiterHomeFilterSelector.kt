/*
 * Lets a recruiter choose talent filters from option lists supplied by a RecruiterFilterHost,
 * keeping every choice in local Compose state until the user confirms. The local selections are
 * seeded once from the host's current values, and the filter data is requested when the composable
 * first enters composition. Seven option groups are built from that data, and each group starts
 * with a null-id option. The salary group also accepts free min and max inputs, which exclude a
 * preset wage choice. Reset clears only the local state, while confirm passes every selection to
 * host.applyTalentFilter and then calls onConfirm.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.solnevan.talent.domain.common.filter.ui.component.FilterSalaryRangeInputs
import com.solnevan.talent.domain.common.filter.ui.component.HomeFilterSelectorScaffold
import com.solnevan.talent.domain.common.filter.ui.component.toggleIndex
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterFilterHost

@Composable
fun RecruiterHomeFilterSelector(
    host: RecruiterFilterHost,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    filterEnabled: Boolean = true,
) {
    // Any emission from the host state recomposes this composable; while filterData is null,
    // groups stays empty and the scaffold is told there is no data.
    val hostState by host.recruiterFilterHostState.collectAsState()
    val filterData = hostState.filterData
    // remember has no keys, so these values are read from the host once; later host changes do not
    // overwrite local picks while this stays in composition.
    var selectedWageId by remember { mutableStateOf(host.wageId) }
    var selectedMinWage by remember { mutableStateOf(host.minWage) }
    var selectedMaxWage by remember { mutableStateOf(host.maxWage) }
    var selectedEducationId by remember { mutableStateOf(host.educationId) }
    var selectedExperienceId by remember { mutableStateOf(host.experienceId) }
    var selectedPubtimeId by remember { mutableStateOf(host.pubtimeId) }
    var selectedAgeId by remember { mutableStateOf(host.ageId) }
    var selectedGenderId by remember { mutableStateOf(host.genderId) }
    var selectedCertificateId by remember { mutableStateOf(host.certificateId) }
    // Indexes of the groups that are currently expanded
    var expandedGroups by remember { mutableStateOf(setOf<Int>()) }

    // The Unit key runs the load once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { host.loadFilterData() }

    // The groups are rebuilt on each recomposition, so selectedId and noneSelected always reflect
    // the current local state.
    val groups = if (filterData != null) buildList {
        // Salary counts as unrestricted only when there is no preset id and both inputs are blank;
        // for example, a min of "5000" with a null id leaves it false. Picking a preset clears
        // both inputs.
        add(FilterGroupDef("薪资范围", listOf(RecruiterFilterOption(null, "不限")) + filterData.salaryRange.map { RecruiterFilterOption(it.id, it.itemName) }, selectedWageId, selectedWageId == null && selectedMinWage.isBlank() && selectedMaxWage.isBlank()) {
            selectedWageId = it
            selectedMinWage = ""
            selectedMaxWage = ""
        })
        // Choosing the leading option stores null, which the noneSelected check treats as no
        // restriction for that group.
        add(FilterGroupDef("学历要求", listOf(RecruiterFilterOption(null, "不限")) + filterData.educationLevel.map { RecruiterFilterOption(it.id, it.itemName) }, selectedEducationId, selectedEducationId == null) { selectedEducationId = it })
        add(FilterGroupDef("工作经验", listOf(RecruiterFilterOption(null, "不限")) + filterData.workExperience.map { RecruiterFilterOption(it.id, it.itemName) }, selectedExperienceId, selectedExperienceId == null) { selectedExperienceId = it })
        add(FilterGroupDef("发布时间", listOf(RecruiterFilterOption(null, "不限")) + filterData.publishTimeRange.map { RecruiterFilterOption(it.id, it.itemName) }, selectedPubtimeId, selectedPubtimeId == null) { selectedPubtimeId = it })
        add(FilterGroupDef("年龄", listOf(RecruiterFilterOption(null, "不限")) + filterData.ageRange.map { RecruiterFilterOption(it.id, it.itemName) }, selectedAgeId, selectedAgeId == null) { selectedAgeId = it })
        add(FilterGroupDef("性别", listOf(RecruiterFilterOption(null, "不限")) + filterData.gender.map { RecruiterFilterOption(it.id, it.itemName) }, selectedGenderId, selectedGenderId == null) { selectedGenderId = it })
        // Certificate options come from hostState.certificates rather than filterData, and use
        // certName as the label.
        add(FilterGroupDef("证书要求", listOf(RecruiterFilterOption(null, "不限")) + hostState.certificates.map { RecruiterFilterOption(it.id, it.certName) }, selectedCertificateId, selectedCertificateId == null) { selectedCertificateId = it })
    } else emptyList()

    // These labels go to the scaffold separately from the group titles.
    val disabledTitles = listOf("期望薪资", "学历", "工作经验", "发布时间", "年龄", "性别", "证书要求")

    // Until confirm, nothing is written back to the host, so backing out leaves the host's filter
    // unchanged. Blank wage strings are passed on as they are.
    HomeFilterSelectorScaffold(
        labels = disabledTitles,
        showHeader = filterEnabled,
        isLoading = hostState.isFilterLoading,
        hasData = filterData != null,
        emptyMessage = hostState.filterErrorMessage,
        onBack = onBack,
        onReset = {
            selectedWageId = null
            selectedMinWage = ""
            selectedMaxWage = ""
            selectedEducationId = null
            selectedExperienceId = null
            selectedPubtimeId = null
            selectedAgeId = null
            selectedGenderId = null
            selectedCertificateId = null
        },
        onConfirm = {
            host.applyTalentFilter(
                wageId = selectedWageId,
                minWage = selectedMinWage,
                maxWage = selectedMaxWage,
                educationId = selectedEducationId,
                experienceId = selectedExperienceId,
                pubtimeId = selectedPubtimeId,
                ageId = selectedAgeId,
                genderId = selectedGenderId,
                certificateId = selectedCertificateId,
            )
            onConfirm()
        },
    ) {
        // Titles act as lazy-list keys and must stay unique. expandedGroups stores positions, so
        // it depends on a fixed group order.
        items(
            groups.size,
            key = { groups[it].title },
        ) { index ->
            val group = groups[index]
            RecruiterFilterGroup(
                title = group.title,
                options = group.options,
                selectedId = group.selectedId,
                noneSelected = group.noneSelected,
                expanded = index in expandedGroups,
                onToggleExpanded = { expandedGroups = expandedGroups.toggleIndex(index) },
                onSelect = group.onSelect,
                headerExtra = {
                    // The salary group also offers free min/max wage inputs
                    if (index == 0) {
                        // Non-digits are stripped, so "12a3" becomes "123". A non-blank value
                        // clears the preset wage, but emptying an input does not restore it.
                        FilterSalaryRangeInputs(
                            minWage = selectedMinWage,
                            maxWage = selectedMaxWage,
                            onMinWageChange = { value ->
                                selectedMinWage = value.filter { it in '0'..'9' }
                                if (selectedMinWage.isNotBlank()) selectedWageId = null
                            },
                            onMaxWageChange = { value ->
                                selectedMaxWage = value.filter { it in '0'..'9' }
                                if (selectedMaxWage.isNotBlank()) selectedWageId = null
                            },
                        )
                    }
                },
            )
        }
    }
}
