/*
 * Renders an add-or-edit form for one resume training entry. Field state is seeded from the
 * matching record in the loaded home data, or from the route snapshot if that record is absent.
 * Text fields take their values from separate picker pages through routeViewModel results. Start
 * and end year-months come from WorkTimePickerDialog. handleSave validates the fields, turns
 * year-months into second timestamps and passes a parameter map to ResumeViewModel.saveTraining.
 * The screen goes back once state.savedSuccessfully becomes true. The private helpers convert
 * between "yyyy-MM" strings and timestamps, with 0 meaning unset.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.WorkTimeMode
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.WorkTimePickerDialog
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppCard
import com.solnevan.talent.ui.components.AppDangerButton
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSelectField
import com.solnevan.talent.ui.components.StateMessageCard
import com.solnevan.talent.ui.theme.AppColor

/**
 * 培训经历编辑内容。
 *
 * 表单用内部 [Column] 承载，保存/删除按钮放到 [AppScreenScaffold] footer。
 *
 * @param id          培训经历 ID；大于 0 表示编辑现有，否则新增
 * @param snapshot    编辑页入口快照
 */
@Composable
internal fun ResumeTrainingEditContent(
    id: Int = -1,
    snapshot: ResumeTrainingRouteSnapshot? = null,
    onBack: () -> Unit,
    onOpenOrganization: (String) -> Unit,
    onOpenCourse: (String) -> Unit,
    onOpenCertificate: (String) -> Unit,
    onOpenDescription: (String) -> Unit,
    viewModel: ResumeViewModel = hiltViewModel(),
    routeViewModel: ResumeTrainingRouteViewModel = hiltViewModel()
) {
    // Each new state value recomposes the screen. When home data arrives, editing may therefore
    // switch from the snapshot record to the home record.
    val state by viewModel.state.collectAsState()

    // 优先取首页数据中的记录，找不到时退回到入口快照。
    val editing = if (id > 0) {
        // If id > 0 but neither source has a matching record, editing is null. The form then
        // starts empty, while handleSave still sends the id.
        state.home?.trainings?.firstOrNull { it.id == id } ?: snapshot?.toResumeTraining()
    } else null
    // Keyed on editing. If editing becomes a value that compares unequal to the previous one,
    // these text fields are re-created from it and local edits are dropped.
    var organization by remember(editing) { mutableStateOf(editing?.trainingOrganization ?: "") }
    var course by remember(editing) { mutableStateOf(editing?.trainingCourse ?: "") }
    var certificate by remember(editing) { mutableStateOf(editing?.certificate ?: "") }
    var description by remember(editing) { mutableStateOf(editing?.description ?: "") }
    // Unlike the text fields above, the date fields use rememberSaveable. They keep their values
    // across configuration changes as long as the editing key stays equal.
    var startYm by rememberSaveable(editing) { mutableStateOf(toYm(editing?.startDate)) }
    var endYm by rememberSaveable(editing) { mutableStateOf(toYm(editing?.endDate)) }
    // A value of 1 means the training is ongoing. Every check below tests for != 1, so any other
    // value counts as finished.
    var isCurrent by rememberSaveable(editing) { mutableIntStateOf(editing?.isCurrent ?: 0) }
    // Only handleSave sets this message. It stays visible until the next save attempt replaces or
    // clears it.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var showStartPicker by remember { mutableStateOf(false) }
    var showEndPicker by remember { mutableStateOf(false) }

    // The checks run in order and the first failure wins. For example, with a start of 2023-05, an
    // end of 2023-03 and isCurrent 0, the end timestamp is smaller than the start timestamp, so
    // the "end earlier than start" message is shown. When isCurrent is 1, the end is not checked
    // at all.
    fun handleSave() {
        errorMessage = when {
            organization.trim().isEmpty() -> "请填写培训机构"
            course.trim().isEmpty() -> "请填写培训课程"
            startYm.isBlank() -> "请选择开始时间"
            isCurrent != 1 && endYm.isBlank() -> "请选择结束时间"
            isCurrent != 1 && ymToTs(endYm) < ymToTs(startYm) -> "结束时间不能早于开始时间"
            else -> null
        }
        // Nothing is sent while any validation message is set.
        if (errorMessage != null) return
        // Dates are sent as second timestamps. An ongoing entry sends end_date 0 in place of a
        // real end, and all text values are trimmed first.
        val params = mutableMapOf<String, Any>(
            "training_organization" to organization.trim(),
            "training_course" to course.trim(),
            "certificate" to certificate.trim(),
            "description" to description.trim(),
            "start_date" to ymToTs(startYm),
            "end_date" to if (isCurrent == 1) 0L else ymToTs(endYm),
            "is_current" to isCurrent
        )
        // The id is included only for an existing entry, so a map without it stands for a new
        // record.
        if (id > 0) params["id"] = id
        viewModel.saveTraining(params)
    }

    // Keyed on Unit, so this runs once on entry and fetches home data only if it has not been
    // loaded yet.
    LaunchedEffect(Unit) { if (state.home == null) viewModel.loadHome() }

    // 接收选择页结果。
    LaunchedEffect(routeViewModel.organizationResult) {
        // Each effect reruns when its result object changes, copying the value chosen on the
        // picker page into the matching local field.
        routeViewModel.organizationResult?.let { organization = it.value }
    }
    LaunchedEffect(routeViewModel.courseResult) {
        routeViewModel.courseResult?.let { course = it.value }
    }
    LaunchedEffect(routeViewModel.certificateResult) {
        routeViewModel.certificateResult?.let { certificate = it.value }
    }
    LaunchedEffect(routeViewModel.descriptionResult) {
        routeViewModel.descriptionResult?.let { description = it.value }
    }
    // 保存成功后回退。
    LaunchedEffect(state.savedSuccessfully) {
        if (state.savedSuccessfully) {
            viewModel.clearSaved()
            onBack()
        }
    }

    AppScreenScaffold(
        title = if (id > 0) "编辑培训经历" else "添加培训经历",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // Copying the delegated var into a local val lets the null check smart-cast it.
                val msg = errorMessage
                if (msg != null) { StateMessageCard(message = msg, modifier = Modifier.fillMaxWidth()) }
                // Disabled while a save is in progress, so repeated taps cannot submit twice.
                AppPrimaryButton(
                    text = if (state.isSaving) "保存中..." else "保存",
                    onClick = { handleSave() },
                    enabled = !state.isSaving,
                    modifier = Modifier.fillMaxWidth().height(48.dp)
                )
                // The delete button appears only for an existing entry, since a new one has no id
                // to delete.
                if (id > 0) {
                    AppDangerButton(
                        text = "删除",
                        onClick = { viewModel.deleteTraining(id) },
                        enabled = !state.isSaving,
                        modifier = Modifier.fillMaxWidth().height(48.dp)
                    )
                }
            }
        }
    ) { padding ->
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
        ) {
            AppCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    AppSelectField("培训机构 *", organization, "请选择", onClick = { onOpenOrganization(organization) }, modifier = Modifier.fillMaxWidth())
                    AppSelectField("培训课程 *", course, "请选择", onClick = { onOpenCourse(course) }, modifier = Modifier.fillMaxWidth())
                    // 开始时间：单个选择入口。
                    AppSelectField("开始时间 *", startYm, "请选择", onClick = { showStartPicker = true }, modifier = Modifier.fillMaxWidth())
                    // For an ongoing entry, a fixed "up to now" label is shown, because endYm is
                    // blank in that case.
                    AppSelectField(
                        "结束时间 *",
                        if (isCurrent == 1) "至今（在读）" else endYm,
                        "请选择",
                        onClick = { showEndPicker = true },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            AppCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    AppSelectField("获得证书", certificate, "请选择", onClick = { onOpenCertificate(certificate) }, modifier = Modifier.fillMaxWidth())
                    AppSelectField("培训描述", description, "请选择", onClick = { onOpenDescription(description) }, modifier = Modifier.fillMaxWidth())
                }
            }

        }
    }

    // 时间选择弹窗挂在 Scaffold 外。
    if (showStartPicker) {
        // After a new start is chosen, an earlier end is moved up to match it. For example, an end
        // of 2023-03 becomes 2023-06 when the start is set to 2023-06.
        WorkTimePickerDialog(
            mode = WorkTimeMode.START,
            initialYm = startYm,
            title = "开始时间",
            onDismiss = { showStartPicker = false },
            onConfirm = { ym, _ ->
                startYm = ym
                // 结束时间早于新的开始时间时，对齐到开始时间。
                if (isCurrent != 1 && endYm.isNotBlank() && ymToTs(endYm) < ymToTs(startYm)) {
                    endYm = startYm
                    isCurrent = 0
                }
                showStartPicker = false
            }
        )
    }
    if (showEndPicker) {
        // The dialog opens with a blank month for an ongoing entry. Confirming with isWorking true
        // sets isCurrent to 1 and clears endYm; otherwise the chosen month becomes the end.
        WorkTimePickerDialog(
            mode = WorkTimeMode.END,
            initialYm = if (isCurrent == 1) "" else endYm,
            startYm = startYm,
            isCurrent = isCurrent == 1,
            title = "结束时间",
            onDismiss = { showEndPicker = false },
            onConfirm = { ym, isWorking ->
                isCurrent = if (isWorking) 1 else 0
                endYm = if (isWorking) "" else ym
                showEndPicker = false
            }
        )
    }
}

/**
 * A null or non-positive timestamp gives an empty string, which the form treats as "not selected".
 */
private fun toYm(ts: Long?): String {
    return if (ts != null && ts > 0L) DateFormatter.formatSeconds("yyyy-MM", ts) else ""
}

/**
 * A blank string or a failed parse gives 0. An end that fails to parse therefore compares as
 * earlier than any start and triggers the order error.
 */
private fun ymToTs(ym: String): Long = if (ym.isBlank()) 0L else (DateFormatter.parseSeconds("yyyy-MM", ym) ?: 0L)

/**
 * Copies the snapshot fields one for one into a ResumeTraining, so the snapshot can seed the form
 * just like a record from the home data.
 */
private fun ResumeTrainingRouteSnapshot.toResumeTraining(): ResumeTraining {
    return ResumeTraining(
        id = id,
        trainingOrganization = trainingOrganization,
        trainingCourse = trainingCourse,
        certificate = certificate,
        description = description,
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        sortOrder = sortOrder
    )
}
