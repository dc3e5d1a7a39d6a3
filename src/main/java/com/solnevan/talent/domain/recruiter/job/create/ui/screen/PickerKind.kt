/*
 * Defines the job form's pickers, each pairing a title and option list with a reader of the
 * current id from CreateJobViewModel and a writer for the picked option.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel

sealed class PickerKind(
    val title: String,
    val options: List<PickerOption>,
    val selectedId: (CreateJobViewModel) -> Int,
    val apply: (CreateJobViewModel, PickerOption) -> Unit,
) {
    /**
     * Each object writes both the id and the name, so the stored label matches the stored id.
     */
    data object Education : PickerKind("学历要求", EDUCATIONS, { it.educationId }, { vm, o -> vm.educationId = o.id; vm.educationCn = o.name })
    data object WorkYears : PickerKind("经验要求", WORK_YEARS, { it.workYearsId }, { vm, o -> vm.workYearsId = o.id; vm.workYearsCn = o.name })
    data object Settlement : PickerKind("结算方式", SETTLEMENTS, { it.parttimeSettlementId }, { vm, o -> vm.parttimeSettlementId = o.id; vm.parttimeSettlementName = o.name })
}
