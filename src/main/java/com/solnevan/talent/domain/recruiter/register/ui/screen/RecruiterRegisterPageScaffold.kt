/*
 * Wraps one step of the recruiter registration flow in a shared frame: a toolbar, an optional
 * fixed bottom button, a loading overlay, an error toast and an exit-actions sheet, all around the
 * step's own content. Step routing goes through the view model. The shown step is reported to it,
 * and any pending route step it sets is consumed and passed to onStepChange. System back and
 * toolbar back use the same order of checks, and a done flag in the flow triggers onDone.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppPromptToast

@Composable
fun RecruiterRegisterPageScaffold(
    step: RegisterStep,
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onClose: () -> Unit = {},
    onDone: () -> Unit = {},
    onExit: () -> Unit = {},
    onSaveExit: () -> Unit = {},
    onSwitchIdentity: () -> Unit = {},
    onMore: (() -> Unit)? = null,
    onBackOverride: (() -> Unit)? = null,
    backEnabled: Boolean = true,
    bottomButtonText: String? = null,
    bottomButtonEnabled: Boolean = true,
    onBottomButtonClick: () -> Unit = {},
    content: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit
) {
    // Held in local state rather than in the view model. It is opened by back when the view model
    // asks for it, by the toolbar's more button when onMore is null, or by content through the
    // callback it receives. Every sheet action closes it again.
    var showExitActions by remember { mutableStateOf(false) }

    // Runs again each time step changes, so the view model always knows which route is on screen.
    LaunchedEffect(step) {
        viewModel.enterRouteStep(step)
    }

    // The pending step is consumed before navigating so it is not acted on twice. A pending
    // COMPANY_BASIC while already on COMPANY_BASIC is cleared and dropped without calling
    // onStepChange.
    LaunchedEffect(viewModel.flow.pendingRouteStep) {
        val target = viewModel.flow.pendingRouteStep ?: return@LaunchedEffect
        viewModel.consumePendingRouteStep()
        if (target == step) return@LaunchedEffect
        onStepChange(target)
    }

    // Runs on first composition and on each change of isDone, calling onDone only while it is
    // true.
    LaunchedEffect(viewModel.flow.isDone) {
        if (viewModel.flow.isDone) onDone()
    }

    // A disabled back is still intercepted, so it does nothing. An override takes priority over
    // the view model's choice between the sheet and goBack.
    BackHandler {
        if (!backEnabled) return@BackHandler
        if (onBackOverride != null) {
            onBackOverride()
            return@BackHandler
        }
        if (viewModel.shouldShowExitActionsOnBack(step)) {
            showExitActions = true
        } else {
            viewModel.goBack(onExit)
        }
    }

    Scaffold(
        containerColor = regBg,
        topBar = {
            if (step != RegisterStep.VERIFY_RESULT) {
                // The toolbar is left out on VERIFY_RESULT. Its onBack repeats the BackHandler
                // checks, so both must change together.
                RecruiterRegisterToolbar(
                    step = step,
                    onBack = {
                        if (!backEnabled) return@RecruiterRegisterToolbar
                        if (onBackOverride != null) {
                            onBackOverride()
                        } else if (viewModel.shouldShowExitActionsOnBack(step)) {
                            showExitActions = true
                        } else {
                            viewModel.goBack(onExit)
                        }
                    },
                    onMore = onMore ?: { showExitActions = true }
                )
            }
        },
        bottomBar = {
            bottomButtonText?.let {
                // The bottom bar exists only when bottomButtonText is non-null.
                FixedSubmit(
                    text = it,
                    loading = viewModel.flow.isLoading,
                    enabled = bottomButtonEnabled,
                    onClick = onBottomButtonClick
                )
            }
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            content(viewModel) { showExitActions = true }
            // Drawn after content so it covers it and blocks touches while loading.
            if (viewModel.flow.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.18f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = regRed)
                }
            }
        }
    }

    // Shows the flow's error message, and dismissing it clears the message in the view model.
    AppPromptToast(
        text = viewModel.flow.errorMsg,
        onDismiss = viewModel::clearError
    )

    // Switching company is not offered on COMPANY_BASIC.
    RecruiterRegisterExitSheet(
        visible = showExitActions,
        showSwitchCompany = step != RegisterStep.COMPANY_BASIC,
        onDismiss = { showExitActions = false },
        onSwitchCompany = {
            showExitActions = false
            viewModel.openCompanyManageFromCurrentStep()
        },
        onSwitchIdentity = {
            showExitActions = false
            onSwitchIdentity()
        },
        onExit = {
            showExitActions = false
            onExit()
        }
    )
}
