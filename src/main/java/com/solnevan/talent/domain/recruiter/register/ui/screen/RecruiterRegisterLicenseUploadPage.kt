package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the business license upload page.
 * Receives the shared ViewModel and the callback that shows the exit actions.
 */
val LicenseUploadPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, onShowExitActions ->
        LicenseUploadStep(
            vm = registerVm,
            onShowExitActions = onShowExitActions
        )
    }

/*
 * Shows the licence-upload step of recruiter registration and keeps its draft current. The draft
 * is reloaded once when the page enters composition and again on every lifecycle resume. The
 * upload content is then drawn inside the shared registration scaffold.
 */
@Composable
fun RecruiterRegisterLicenseUploadPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    // Keyed on Unit, so this runs once on entering composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.refreshLicenseUploadDraft() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Refresh the draft again whenever the screen is resumed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshLicenseUploadDraft()
            }
        }
        // An observer added to an already-resumed lifecycle is sent ON_RESUME at once, so the
        // first showing can refresh twice.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removal on dispose, or when the owner changes, stops refreshes after the page
            // leaves.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Auto-expansion is enabled only when the flow is not loading at composition time.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.LICENSE_UPLOAD,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { registerVm, onShowExitActions ->
        LicenseUploadStep(vm = registerVm, onShowExitActions = onShowExitActions)
    }
}
