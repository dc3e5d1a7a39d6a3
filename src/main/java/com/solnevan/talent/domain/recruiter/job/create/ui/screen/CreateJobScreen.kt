/*
 * Drives a two-step job form for creating or editing a posting, with CreateJobViewModel holding
 * the form data and flags and this composable holding only which sheet or dialog is open. Step one
 * and step two are separate forms; step two opens option sheets, text dialogs and the salary sheet
 * through local state, and each writes its result back into the view model. Effects watch the view
 * model's success, delete, error and step fields and turn them into toasts, dialogs and navigation
 * callbacks. After a new posting is submitted, the publish result decides whether to report the
 * opened job id or to show a dialog offering a purchase.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.salary.ui.component.CommonJobSalarySheet
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Never navigates on its own: every screen change goes out through the callbacks, and
 * onPublishOpened and onGoPurchase receive a job id, which is 0 when the publish result has none.
 */
@Composable
fun CreateJobScreen(
    onBack: () -> Unit,
    onCreated: () -> Unit = {},
    /** 发布并开放成功后以职位 id 回调。 */
    onPublishOpened: (Int) -> Unit = {},
    onGoPurchase: (Int) -> Unit = {},
    onPickWorkAddress: () -> Unit = {},
    onPickCategory: () -> Unit = {},
    onEditDescription: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onPickPreference: () -> Unit = {},
    onPickParttimeTime: () -> Unit = {},
    viewModel: CreateJobViewModel = hiltViewModel(),
) {
    // A non-null picker or editTarget means its sheet or dialog is shown; each is set back to null
    // on dismiss or after its value is applied. These are plain remember values, so they are lost
    // if the composition is recreated.
    var picker by remember { mutableStateOf<PickerKind?>(null) }
    var editTarget by remember { mutableStateOf<EditTarget?>(null) }
    var showSalaryPanel by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }
    var showBlockedDialog by remember { mutableStateOf(false) }
    // Filled only when a new posting is saved but not opened, just before the blocked dialog is
    // shown.
    var blockedMessage by remember { mutableStateOf("") }

    // Restarts whenever any of the three keys changes. A delete success wins over everything else
    // and leaves the screen at once.
    LaunchedEffect(viewModel.successEvent, viewModel.deleteSuccessEvent, viewModel.publishResult) {
        if (viewModel.deleteSuccessEvent) {
            onCreated()
            onBack()
            return@LaunchedEffect
        }
        // Also reached when this effect resets successEvent itself, because that change restarts
        // the effect with the flag false.
        if (!viewModel.successEvent) return@LaunchedEffect
        // Editing an existing job ignores the publish result and simply refreshes and leaves.
        if (viewModel.isEditMode) {
            viewModel.successEvent = false
            onCreated()
            onBack()
            return@LaunchedEffect
        }
        // With no result, jobId becomes 0 and opened false, so the else branch runs; a result with
        // jobId 5 and opened true leads to onPublishOpened(5).
        val publishResult = viewModel.publishResult
        val jobId = publishResult?.jobId ?: 0
        val opened = publishResult?.opened == true
        // Cleared before branching so the restart this causes returns early instead of repeating
        // the toast or dialog.
        viewModel.successEvent = false
        when {
            opened && jobId > 0 -> {
                AppToast.show("职位已发布并开放")
                onCreated()
                onPublishOpened(jobId)
            }
            else -> {
                // Uses the server's blocked reason when present, otherwise a fixed text about
                // having no open slot.
                blockedMessage = publishResult?.openBlocked?.message
                    ?: "当前没有可开放的职位槽位，请开通或升级招聘套餐后再开放。"
                showBlockedDialog = true
                // Called in the blocked case too, since the job has still been saved.
                onCreated()
            }
        }
    }

    // Shows each error as a toast of at most 160 characters; clearError then lets a later error
    // with the same text trigger again.
    LaunchedEffect(viewModel.errorMessage) {
        val error = viewModel.errorMessage ?: return@LaunchedEffect
        AppToast.show(error.take(160))
        viewModel.clearError()
    }

    // Loads preferences on entering step 2 with a chosen category, and again if the category
    // changes while on step 2.
    LaunchedEffect(viewModel.step, viewModel.categoryId) {
        if (viewModel.step == 2 && viewModel.categoryId > 0) {
            viewModel.loadJobPreferenceList()
        }
    }

    // The bottom bar only forwards to view model methods, except delete, which first asks for
    // confirmation here.
    AppScreenScaffold(
        title = if (viewModel.isEditMode) "编辑职位" else "发布职位",
        onBack = onBack,
        bottomBar = {
            CreateJobBottomBar(
                step = viewModel.step,
                isCurrentStepValid = viewModel.canGoNext,
                isEdit = viewModel.isEditMode,
                isSubmitting = viewModel.isSubmitting,
                isDeleting = viewModel.isDeleting,
                onPrevious = viewModel::previousStep,
                onNext = viewModel::nextStep,
                onSubmit = viewModel::submit,
                onDelete = { showDeleteConfirm = true },
            )
        },
        containerColor = AppColor.bgCard,
    ) { contentPadding ->
        val scroll = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .verticalScroll(scroll)
                .background(AppColor.bgCard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The forms are hidden until the existing job's details have loaded.
            if (viewModel.isLoadingDetail) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(220.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            } else {
                // On step 2 the heading is the same for every job type; otherwise jobType 2 picks
                // the part-time heading and any other value the full-time one.
                Text(
                    text = when {
                        viewModel.step == 2 -> "继续填写"
                        viewModel.jobType == 2 -> "发布兼职"
                        else -> "发布全职"
                    },
                    modifier = Modifier.padding(start = 16.dp, top = 6.dp, bottom = 20.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size24,
                    fontWeight = AppTypography.weightBold,
                )
                StepBar(viewModel.step)
                Spacer(
                    modifier = Modifier.height(
                        if (viewModel.step == 1) 20.dp else 12.dp,
                    ),
                )
                // Any step other than 1 renders the second form.
                if (viewModel.step == 1) {
                    StepOneForm(
                        viewModel = viewModel,
                        onPickCategory = onPickCategory,
                        onEditDescription = onEditDescription,
                    )
                } else {
                    // The picker, salary and edit callbacks only set local state; the sheets below
                    // read that state and do the actual editing.
                    StepTwoForm(
                        viewModel = viewModel,
                        onPick = { picker = it },
                        onPickSalary = { showSalaryPanel = true },
                        onPickWorkAddress = onPickWorkAddress,
                        onPickPreference = onPickPreference,
                        onPickParttimeTime = onPickParttimeTime,
                        onEdit = { editTarget = it },
                    )
                }
            }
            Spacer(modifier = Modifier.height(18.dp))
        }
    }

    // The chosen PickerKind supplies the sheet's options and current selection, and also writes
    // the picked option into the view model.
    picker?.let { kind ->
        OptionSheet(
            title = kind.title,
            options = kind.options,
            selectedId = kind.selectedId(viewModel),
            onDismiss = { picker = null },
            onSelect = { option ->
                kind.apply(viewModel, option)
                picker = null
            },
        )
    }

    // The EditTarget supplies the dialog's starting text and input settings, and also stores the
    // confirmed text.
    editTarget?.let { target ->
        TextEditDialog(
            title = target.title,
            value = target.value(viewModel),
            minLines = target.minLines,
            keyboardType = target.keyboardType,
            onDismiss = { editTarget = null },
            onConfirm = { text ->
                target.apply(viewModel, text)
                editTarget = null
            },
        )
    }

    // jobType 1 reads and writes the full-time salary fields, while any other type uses the
    // part-time range and wage unit. salaryMonth is passed in every case but saved only for
    // full-time.
    if (showSalaryPanel) {
        CommonJobSalarySheet(
            jobType = viewModel.jobType,
            initialMin = if (viewModel.jobType == 1) viewModel.salaryMin else viewModel.parttimeSalaryMin,
            initialMax = if (viewModel.jobType == 1) viewModel.salaryMax else viewModel.parttimeSalaryMax,
            initialMonth = viewModel.salaryMonth,
            initialUnitId = viewModel.parttimeWageUnitId,
            onDismiss = { showSalaryPanel = false },
            onConfirm = { min, max, salaryMonth, wageUnitId, wageUnitName ->
                if (viewModel.jobType == 1) {
                    viewModel.salaryMin = min
                    viewModel.salaryMax = max
                    viewModel.salaryMonth = salaryMonth
                } else {
                    viewModel.parttimeSalaryMin = min
                    viewModel.parttimeSalaryMax = max
                    viewModel.parttimeWageUnitId = wageUnitId
                    viewModel.parttimeWageUnitName = wageUnitName
                }
                showSalaryPanel = false
            },
        )
    }

    // The dialog closes before deleteJob starts; the first effect then reacts to
    // deleteSuccessEvent.
    if (showDeleteConfirm) {
        AppCenterDialog(
            visible = true,
            title = "确定要删除该职位吗？",
            confirmText = "删除",
            onConfirm = {
                showDeleteConfirm = false
                viewModel.deleteJob()
            },
            dismissText = "取消",
            onDismiss = { showDeleteConfirm = false },
            content = {},
        )
    }

    // The view model owns this flag, and its confirm and dismiss methods decide whether the submit
    // goes ahead.
    if (viewModel.pendingOpenConfirm) {
        AppCenterDialog(
            visible = true,
            title = "确认发布并开放",
            confirmText = "确认",
            onConfirm = viewModel::confirmOpenAndSubmit,
            dismissText = "取消",
            onDismiss = viewModel::dismissOpenConfirm,
            content = {},
        )
    }

    // jobId is read before clearPublishResult runs, so onGoPurchase gets the id from the result as
    // it stood. Both buttons close the dialog, clear the result and call onBack.
    if (showBlockedDialog) {
        AppCenterDialog(
            visible = true,
            title = "职位已保存",
            content = {
                Text(
                    text = "求职者还看不到该职位。" + blockedMessage,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                )
            },
            confirmText = "去购买",
            onConfirm = {
                val jobId = viewModel.publishResult?.jobId ?: 0
                showBlockedDialog = false
                viewModel.clearPublishResult()
                onBack()
                onGoPurchase(jobId)
            },
            dismissText = "回职位管理",
            onDismiss = {
                showBlockedDialog = false
                viewModel.clearPublishResult()
                onBack()
            },
        )
    }
}
