/*
 * Hosts the form for adding or editing one resume education entry, plus helpers that convert
 * between "yyyy-MM" strings, year/month pairs and second-based timestamps. When id is positive,
 * the fields are seeded from the matching entry in the loaded home data, or from the route
 * snapshot until that entry appears. School and major come back from search screens through the
 * route ViewModel, and level and dates come from dialogs. Save validates the fields, sends a
 * parameter map to ResumeViewModel.saveEducation, and navigates back once the ViewModel reports
 * success.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeEducationRouteSnapshot
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

val eduPrimary = Color(0xFFFF5147)

val eduLine: Color
    @Composable get() = AppColor.line
val eduLabel: Color
    @Composable get() = AppColor.textMain
val eduPlaceholder: Color
    @Composable get() = AppColor.placeholder
val eduText: Color
    @Composable get() = AppColor.textMain

/**
 * Null, zero or negative values mean no date was set and become "", which the form treats as
 * unfilled.
 */
private fun Long?.toEduYM(): String {
    if (this == null || this <= 0L) return ""
    return DateFormatter.formatSeconds("yyyy-MM", this)
}

/**
 * Blank input, a null parse result and a thrown parse error all map to 0. Validation therefore
 * compares 0 against a real timestamp rather than failing.
 */
fun String.eduYmToTs(): Long {
    if (this.isBlank()) return 0
    return try {
        DateFormatter.parseSeconds("yyyy-MM", this) ?: 0L
    } catch (e: Exception) {
        0L
    }
}

/**
 * For example, (2023, 9) gives "2023-09". A zero or negative year or month gives "", meaning
 * unset.
 */
fun eduYm(year: Int, month: Int): String =
    if (year > 0 && month > 0) String.format("%04d-%02d", year, month) else ""

/**
 * Reverses eduYm: "2023-09" gives (2023, 9). Any missing or non-numeric part becomes 0, so "abc"
 * gives (0, 0).
 */
fun String.eduYmPair(): Pair<Int, Int> {
    val p = split("-")
    return (p.getOrNull(0)?.toIntOrNull() ?: 0) to (p.getOrNull(1)?.toIntOrNull() ?: 0)
}

private fun ResumeEducationRouteSnapshot.toResumeEducation(): ResumeEducation =
    ResumeEducation(
        id = id,
        schoolName = schoolName,
        schoolLogo = schoolLogo,
        educationId = educationId,
        educationCn = educationCn,
        major = major,
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        sortOrder = sortOrder
    )

@Composable
fun ResumeEducationEditContent(
    id: Int = -1,
    snapshot: ResumeEducationRouteSnapshot? = null,
    onBack: () -> Unit,
    onOpenSchoolSearch: () -> Unit,
    onOpenMajorSearch: () -> Unit,
    viewModel: ResumeViewModel = hiltViewModel(),
    pickerViewModel: ResumeEducationPickerViewModel = hiltViewModel(),
    routeViewModel: ResumeEducationRouteViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val pickerState by pickerViewModel.state.collectAsState()
    // A non-positive id means a new entry, so source is null and every field starts empty. The
    // loaded entry wins over the snapshot once the home data contains it.
    val source = if (id > 0) {
        state.home?.educations?.firstOrNull { it.id == id } ?: snapshot?.toResumeEducation()
    } else null

    // Keyed on source, so every field is re-seeded when source changes (e.g. snapshot replaced by
    // the loaded entry), dropping local edits.
    // The holders themselves go to the bottom bar, whose save reads them at click time.
    val schoolNameState = remember(source) { mutableStateOf(source?.schoolName.orEmpty()) }
    var schoolName by schoolNameState
    val schoolIdState = remember(source) { mutableIntStateOf(source?.schoolId ?: 0) }
    var schoolId by schoolIdState
    val majorState = remember(source) { mutableStateOf(source?.major.orEmpty()) }
    var major by majorState
    val educationIdState = remember(source) { mutableIntStateOf(source?.educationId ?: 0) }
    var educationId by educationIdState
    val educationCnState = remember(source) { mutableStateOf(source?.educationCn.orEmpty()) }
    var educationCn by educationCnState
    val startDateState = remember(source) { mutableStateOf(source?.startDate.toEduYM()) }
    var startDate by startDateState
    val endDateState = remember(source) { mutableStateOf(source?.endDate.toEduYM()) }
    var endDate by endDateState
    // "" is no message, as the bottom bar's save writes it.
    val errorState = remember { mutableStateOf("") }
    var error by errorState
    var showStartPicker by remember { mutableStateOf(false) }
    var showEndPicker by remember { mutableStateOf(false) }
    var showLevelPicker by remember { mutableStateOf(false) }

    // Runs once when the screen enters composition. state.home is read at launch, so the home data
    // is only requested if it has not been loaded yet.
    LaunchedEffect(Unit) {
        if (state.home == null) viewModel.loadHome()
        pickerViewModel.loadEducationLevels()
    }
    // Re-runs whenever a new result object arrives. A blank value is ignored, so an empty search
    // result never clears a chosen school.
    LaunchedEffect(routeViewModel.schoolResult) {
        val result = routeViewModel.schoolResult ?: return@LaunchedEffect
        if (result.value.isNotBlank()) {
            schoolName = result.value
            schoolId = result.itemId
        }
    }
    LaunchedEffect(routeViewModel.majorResult) {
        val result = routeViewModel.majorResult ?: return@LaunchedEffect
        if (result.value.isNotBlank()) major = result.value
    }

    // Resolve the education level id from its name when only the name is known
    LaunchedEffect(source, pickerState.educationLevels) {
        // Only fills a missing id. For example, with educationId 0 and educationCn equal to a
        // level's itemName, that level's id is copied in. With no match, the id stays 0 and save
        // reports the level as missing.
        if (educationId <= 0 && educationCn.isNotBlank()) {
            pickerState.educationLevels.firstOrNull { it.itemName == educationCn }?.let {
                educationId = it.id
            }
        }
    }

    LaunchedEffect(state.savedSuccessfully) {
        // clearSaved runs before onBack so the success flag does not stay set and trigger another
        // pop.
        if (state.savedSuccessfully) {
            viewModel.clearSaved()
            onBack()
        }
    }

    // Checks run in order and only the first failure is shown. For example, start "2023-09" and
    // end "2023-06" pass the blank checks but fail the timestamp comparison.
    fun handleSave() {
        error = when {
            schoolName.trim().isEmpty() -> "请填写学校名称"
            major.trim().isEmpty() -> "请填写专业名称"
            educationId <= 0 -> "请选择学历"
            startDate.isBlank() -> "请选择入学时间"
            endDate.isBlank() -> "请选择毕业时间"
            endDate.eduYmToTs() < startDate.eduYmToTs() -> "毕业时间不能早于入学时间"
            else -> ""
        }
        if (error.isNotEmpty()) return
        // Dates are sent as timestamps from eduYmToTs, not as strings. school_id is sent even when
        // it is 0.
        val params = mutableMapOf<String, Any>(
            "school_name" to schoolName.trim(),
            "school_id" to schoolId,
            "major" to major.trim(),
            "education_id" to educationId,
            "education_cn" to educationCn,
            "start_date" to startDate.eduYmToTs(),
            "end_date" to endDate.eduYmToTs()
        )
        // The id key is present only when editing, so its absence marks the save as a new entry.
        if (id > 0) params["id"] = id
        viewModel.saveEducation(params)
    }

    // The save tap is ignored while a save is in flight. The gesture is keyed on state.saving and
    // source so the handler sees the current value and field holders.
    AppScreenScaffold(
        title = if (id > 0) "编辑教育经历" else "添加教育经历",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Box(Modifier.pointerInput(state.isSaving, source) { detectTapGestures { if (!state.isSaving) handleSave() } }) {
                // The label switches while a save is in flight, matching the tap guard.
                Text(
                    if (state.isSaving) "保存中" else "保存",
                    color = eduPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        bottomBar = {
            ResumeEducationEditBottomBar(id, viewModel, onBack, schoolNameState, majorState, educationIdState, startDateState, endDateState,
                schoolIdState, educationCnState, viewModel.state.collectAsState(), errorState)
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // weight(1f) gives the scrolling field list all height left inside the scaffold
            // padding.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                // The placeholder text is shown when the field is blank. The boolean is true only
                // when a real value is displayed.
                ChevronEdit("学校", schoolName.ifBlank { "请选择学校" }, !schoolName.isBlank(), onOpenSchoolSearch)
                ChevronEdit("专业", major.ifBlank { "请选择所学专业" }, !major.isBlank(), onOpenMajorSearch)
                ChevronEdit("学历", educationCn.ifBlank { "请选择最高学历" }, !educationCn.isBlank()) { showLevelPicker = true }
                ChevronEdit("入学时间", startDate.ifBlank { "请选择入学时间" }, !startDate.isBlank()) { showStartPicker = true }
                ChevronEdit("毕业时间", endDate.ifBlank { "请选择毕业时间" }, !endDate.isBlank()) { showEndPicker = true }
                // A local validation message takes precedence. When error is "", the ViewModel's
                // errorMessage is shown instead.
                ResumeErrorText(error.ifEmpty { state.errorMessage })
            }
        }
    }

    // degreeIndex is -1 when no level matches educationId. The degree picker is disabled while
    // levels are loading. Choosing a start date raises an earlier end date to match. For example,
    // start "2024-03" with end "2023-12" sets end to "2024-03". Zero-padded "yyyy-MM" strings
    // compare correctly as text. Choosing an end date does no such adjustment, so an end date
    // before the start date is caught later by the save validation.
    ResumeEditDialogHost(
        showStart = showStartPicker,
        showEnd = showEndPicker,
        showDegree = showLevelPicker,
        educationLevels = pickerState.educationLevels,
        degreeIndex = pickerState.educationLevels.indexOfFirst { it.id == educationId },
        degreeEnabled = !pickerState.isLoadingLevels,
        startDate = startDate,
        endDate = endDate,
        onConfirmStart = { startDate = it; if (endDate.isNotBlank() && endDate < startDate) endDate = startDate; showStartPicker = false },
        onConfirmEnd = { endDate = it; showEndPicker = false },
        onConfirmDegree = { educationId = it.id; educationCn = it.itemName; showLevelPicker = false },
        onDismissStart = { showStartPicker = false },
        onDismissEnd = { showEndPicker = false },
        onDismissDegree = { showLevelPicker = false }
    )
}
