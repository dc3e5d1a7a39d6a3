/*
 * Edits an existing work-experience entry of a resume or creates a new one. The record to edit is
 * looked up by id in the loaded resume home data, with the route snapshot as a fallback, and it
 * seeds local field state. Results from the company, city and description screens are merged in
 * from ResumeWorkRouteViewModel, which also holds the category, job name and skills. Dates stay as
 * "yyyy-MM" strings until the save body converts them to seconds for ResumeViewModel.saveWork.
 * When savedSuccessfully is set, the flag is cleared and the screen navigates back.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeWorkRouteSnapshot
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

val workEditPrimary = Color(0xFFFF5147)
val workEditLine: Color
  @Composable get() = AppColor.line
val workEditLabel: Color
  @Composable get() = AppColor.textSub
val workEditPlaceholder: Color
  @Composable get() = AppColor.placeholder
val workEditText: Color
  @Composable get() = AppColor.textMain

/**
 * Null, zero or negative timestamps become "", so an unset date shows its placeholder instead of
 * being formatted.
 */
private fun Long?.toYM(): String = when {
  this == null || this <= 0L -> ""
  else -> DateFormatter.formatSeconds("yyyy-MM", this)
}

/**
 * Reverses toYM: blank text, a null parse result or a thrown exception all give 0, and 0 is what
 * the save body sends for an unset date.
 */
private fun String.ymToTs(): Long {
  if (isBlank()) return 0L
  return try {
    DateFormatter.parseSeconds("yyyy-MM", this) ?: 0L
  } catch (e: Exception) {
    0L
  }
}

/**
 * Zero-padding matters because dates are compared as plain strings when a start date is picked:
 * ym(2023, 7) gives "2023-07". A non-positive year or month gives "".
 */
fun ym(year: Int, month: Int): String =
  if (year > 0 && month > 0) "%04d-%02d".format(year, month) else ""

/**
 * Each missing or non-numeric part falls back to 0: "2023-07" gives (2023, 7), "2023" gives (2023,
 * 0) and "" gives (0, 0).
 */
fun String.toYmPair(): Pair<Int, Int> {
  val parts = split("-")
  val y = parts.getOrNull(0)?.toIntOrNull() ?: 0
  val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
  return y to m
}

/**
 * Arguments are positional, so their order must match the order of ResumeWork's constructor
 * parameters.
 */
private fun ResumeWorkRouteSnapshot.toResumeWork(): ResumeWork = ResumeWork(
  id,
  companyId,
  companyName,
  jobName,
  categoryId,
  categoryName,
  skills,
  industryName,
  cityId,
  cityName,
  startDate,
  endDate,
  isCurrent,
  jobDescription,
  isShield,
  sortOrder,
)

/**
 * The callbacks only open other screens. Their results come back through routeViewModel fields
 * that the LaunchedEffects below watch.
 */
@Composable
fun ResumeWorkEditContent(
  onJobTypeSelected: (Int) -> Unit = {},
  onCityClick: (Int) -> Unit = {},
  onCompanySearchClick: () -> Unit = {},
  onSkillClick: (Int, List<JobRelationSkill>) -> Unit = { _, _ -> },
  onDescriptionClick: (String) -> Unit = {},
  onBack: () -> Unit,
  viewModel: ResumeViewModel = hiltViewModel(),
  routeViewModel: ResumeWorkRouteViewModel = hiltViewModel(),
) {
  val uiState by viewModel.state.collectAsState()
  val workId = routeViewModel.workId
  // A positive workId means edit mode. Otherwise the form starts empty and the save body carries
  // no id.
  val isEdit = workId > 0
  val workFromHome = if (isEdit) {
    uiState.home?.workExperiences?.firstOrNull { it.id != null && it.id!! == workId }
  } else {
    null
  }
  // The route snapshot covers the time before home data has loaded or when the entry is not found
  // in it.
  val workFromRoute = if (isEdit && routeViewModel.initialWork != null) {
    routeViewModel.initialWork!!.toResumeWork()
  } else {
    null
  }
  // Home data takes priority. When it arrives, workToEdit changes, and every remember(workToEdit)
  // key below reseeds its field from the new record.
  val workToEdit = workFromHome ?: workFromRoute

  var company by remember(workToEdit) { mutableStateOf(workToEdit?.companyName ?: "") }
  var companyId by remember(workToEdit) { mutableIntStateOf(workToEdit?.companyId ?: 0) }
  val typeName = routeViewModel.categoryName
  val categoryIdFromPicker = routeViewModel.categoryId
  var cityName by remember(workToEdit) { mutableStateOf(workToEdit?.cityName ?: "") }
  var cityId by remember(workToEdit) { mutableIntStateOf(workToEdit?.cityId ?: 0) }
  // The dates and the current flag use rememberSaveable, so they survive configuration changes.
  // The other fields use plain remember.
  var startDate by rememberSaveable(workToEdit) { mutableStateOf(workToEdit?.startDate.toYM()) }
  var endDate by rememberSaveable(workToEdit) { mutableStateOf(workToEdit?.endDate.toYM()) }
  var isCurrent by rememberSaveable(workToEdit) { mutableStateOf((workToEdit?.isCurrent ?: 0) == 1) }
  var jobDescription by remember(workToEdit) { mutableStateOf(workToEdit?.jobDescription ?: "") }
  val skills = routeViewModel.skills

  // Wait for the existing record before seeding skills when editing
  LaunchedEffect(workToEdit) {
    // In edit mode, skills are seeded only once a record exists. In create mode they are seeded
    // right away with category 0, an empty job name and "[]".
    if (workId <= 0 || workToEdit != null) {
      routeViewModel.initializeSkills(
        workToEdit?.categoryId ?: 0,
        workToEdit?.jobName ?: "",
        workToEdit?.skills ?: "[]",
      )
    }
  }

  var showJobTypePicker by remember { mutableStateOf(false) }
  var showStartDatePicker by remember { mutableStateOf(false) }
  var showEndDatePicker by remember { mutableStateOf(false) }

  LaunchedEffect(Unit) {
    // uiState is read once at launch, so home is fetched only if it was absent when the screen
    // opened.
    if (uiState.home == null) {
      viewModel.loadHome()
    }
  }

  // 接收描述编辑页的返回结果
  LaunchedEffect(routeViewModel.descriptionResult) {
    val result = routeViewModel.descriptionResult ?: return@LaunchedEffect
    // A blank result is ignored, so returning empty text never clears an existing description.
    if (result.text.isNotBlank()) {
      jobDescription = result.text
    }
  }

  // 接收工作城市编辑页的返回结果
  LaunchedEffect(routeViewModel.cityResult) {
    val result = routeViewModel.cityResult ?: return@LaunchedEffect
    // A city is applied only when it has both a positive id and a non-blank name.
    if (result.cityId > 0 && result.cityName.isNotBlank()) {
      cityId = result.cityId
      cityName = result.cityName
    }
  }

  // 接收公司名称编辑页的返回结果
  LaunchedEffect(routeViewModel.companyResult) {
    val result = routeViewModel.companyResult ?: return@LaunchedEffect
    // The company id is copied as returned, even 0, whenever the name is non-blank.
    if (result.name.isNotBlank()) {
      company = result.name
      companyId = result.companyId
    }
  }

  LaunchedEffect(uiState.savedSuccessfully) {
    // Clearing the flag before onBack keeps the same success from triggering the effect a second
    // time.
    if (!uiState.savedSuccessfully) return@LaunchedEffect
    viewModel.clearSaved()
    onBack()
  }

  // job_name and category_name both take the picker's typeName. Unset dates are sent as 0 through
  // ymToTs.
  val onSave: () -> Unit = {
    val body = mutableMapOf(
      "company_name" to company,
      "company_id" to companyId,
      "job_name" to typeName,
      "category_id" to categoryIdFromPicker,
      "category_name" to typeName,
      "skills" to skills.map { mapOf("skill_id" to it.skillId, "skill_name" to it.skillName) },
      "city_name" to cityName,
      "city_id" to cityId,
      "is_current" to (if (isCurrent) 1 else 0),
      "start_date" to startDate.ymToTs(),
      "job_description" to jobDescription,
    )
    if (!isCurrent) {
      // end_date is left out entirely while the job is current.
      body["end_date"] = endDate.ymToTs()
    }
    if (workId > 0) {
      body["id"] = workId
    }
    viewModel.saveWork(body)
  }

  // Save is blocked while a save or a category change is in progress.
  AppScreenScaffold(
    title = "工作经验",
    onBack = onBack,
    containerColor = AppColor.bgCard,
    actions = {
      Text(
        text = "保存",
        color = workEditPrimary,
        fontSize = AppTypography.size13,
        modifier = Modifier.clickable(enabled = !uiState.isSaving && !routeViewModel.changingCategory) { onSave() },
      )
    },
    bottomBar = { ResumeWorkEditBottomBar(workId, viewModel, onBack, routeViewModel, onSave, viewModel.state.collectAsState())() },
  ) { innerPadding ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 20.dp)
        .padding(top = 20.dp, bottom = 24.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      WorkPickerRow(
        label = "公司名称",
        value = company,
        placeholder = "请填写公司名称",
        onClick = onCompanySearchClick,
      )
      WorkPickerRow(
        label = "工作地点",
        value = cityName,
        placeholder = "请选择工作地点",
        onClick = { onCityClick(cityId) },
      )

      WorkPickerRow(
        label = "职位名称",
        value = typeName,
        placeholder = "请选择职位名称",
        onClick = {
          if (!routeViewModel.changingCategory && !uiState.isSaving) {
            // The job-type picker opens only when neither a category change nor a save is running.
            showJobTypePicker = true
          }
        },
      )
      // 开始-结束日期
      WorkDateRow(
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        onStartClick = { showStartDatePicker = true },
        onEndClick = { showEndDatePicker = true },
      )
      WorkPickerRow(
        label = "工作描述",
        value = jobDescription,
        placeholder = "请填写工作描述",
        onClick = { onDescriptionClick(jobDescription) },
        multiLine = true,
      )
      // Skill names are joined with a full-width comma for display only. The save body sends id
      // and name pairs.
      WorkPickerRow(
        label = "拥有技能",
        value = skills.joinToString("，") { it.skillName },
        placeholder = "请选择拥有技能",
        onClick = {
          if (!routeViewModel.changingCategory && !uiState.isSaving && routeViewModel.skillsError == null) {
            // The skill screen also stays closed while skillsError is set.
            onSkillClick(categoryIdFromPicker, skills)
          }
        },
      )

      // The indicator appears only while a save is in flight.
      if (uiState.isSaving) {
        LinearProgressIndicator(
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
          color = workEditPrimary,
        )
      }

      // Error messages from saving come from the shared resume state.
      uiState.errorMessage?.let { message ->
        Text(
          text = message,
          color = AppColor.primary,
          fontSize = AppTypography.size13,
          modifier = Modifier.padding(top = 10.dp),
        )
      }

      (routeViewModel.skillsError ?: routeViewModel.categoryError)?.let { error ->
        Text(
          text = error,
          color = AppColor.primary,
          fontSize = AppTypography.size13,
        )
      }
    }
  }

  // Arguments are positional, so their order must match ResumeEditDialogHost's parameter order.
  ResumeEditDialogHost(
    showJobTypePicker,
    showStartDatePicker,
    showEndDatePicker,
    startDate,
    endDate,
    isCurrent,
    { showJobTypePicker = false },
    { selectedId: Int ->
      showJobTypePicker = false
      // Only the chosen id is passed up. The category name and id shown here come back through
      // routeViewModel.
      onJobTypeSelected(selectedId)
    },
    { showStartDatePicker = false },
    { start: String ->
      startDate = start
      // Keep the end date from falling before the new start date
      if (!isCurrent && endDate.isNotBlank() && endDate < startDate) {
        // startDate already holds the new value. Zero-padded strings compare like dates, so start
        // "2024-03" with end "2023-11" moves the end to "2024-03".
        endDate = startDate
      }
      showStartDatePicker = false
    },
    { showEndDatePicker = false },
    { end: String, current: Boolean ->
      endDate = end
      // The end picker returns the end date and the current flag together, so picking "current" is
      // done in this dialog.
      isCurrent = current
      showEndDatePicker = false
    },
  )
}
