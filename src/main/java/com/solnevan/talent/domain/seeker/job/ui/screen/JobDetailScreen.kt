/*
 * Renders the detail page for a single job, driven by the state and one-off effects of
 * JobDetailViewModel. The screen collects uiState for rendering and an effects stream for
 * navigation and dialing, forwarding user taps on the top bar, bottom bar and body back to
 * view-model methods. Local Compose state holds the share-sheet flag, the first-resume marker and
 * the toast text. Once a detail is loaded, it is also converted into a ManagedJob so the
 * recruiter-side share flow can reuse it.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.JobShareFlow
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailDialogType
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailEffect
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailViewModel
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppActionProgressDialog
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * Every callback except onBack has a no-op default, so callers only wire the routes they support.
 */
@Composable
fun JobDetailScreen(onBack: () -> Unit, onOpenChat: (ChatRouteArgs) -> Unit = {}, onOpenResumeRegister: () -> Unit = {}, onOpenBlockedCompanies: (Int) -> Unit = {}, onRequireLogin: () -> Unit = {}, onReport: (jobId: Int) -> Unit = {}, onCompanyClick: (companyId: Int, companyName: String, companyLogo: String) -> Unit = { _, _, _ -> }, onShare: (jobId: Int, companyId: Int) -> Unit = { _, _ -> }, onResumeTopClick: (SemanticAction) -> Unit = {}, viewModel: JobDetailViewModel = hiltViewModel()) {
    var showOption by remember { mutableStateOf(false) }
    val uiState by viewModel.uiState.collectAsState()
    val scrollState = rememberScrollState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Title opacity follows scroll distance over the first 200 px: a scroll of 100 gives 0.5, and
    // 200 or more stays at 1.
    val titleAlpha by animateFloatAsState(targetValue = (scrollState.value / 200f).coerceIn(0f, 1f), label = "titleAlpha")
    // Separates the first ON_RESUME, when the screen opens, from later returns to this page.
    var hasResumed by remember { mutableStateOf(false) }
    var toastVisible by remember { mutableStateOf(false) }
    var toastText by remember { mutableStateOf("") }
    val detail = uiState.detail
    val context = LocalContext.current
    // Keyed on viewModel, so effects keep being collected across recompositions. Dialing is
    // wrapped in runCatching because startActivity can throw, and the outcome is reported back to
    // the view model in either case. OpenResumeTop is dropped when its action is null.
    LaunchedEffect(viewModel) { viewModel.effects.collect { effect -> when (effect) { is JobDetailEffect.OpenChat -> onOpenChat(effect.args); JobDetailEffect.OpenResumeRegister -> onOpenResumeRegister(); is JobDetailEffect.OpenBlockedCompanies -> onOpenBlockedCompanies(effect.companyId); JobDetailEffect.RequireLogin -> onRequireLogin(); is JobDetailEffect.OpenResumeTop -> effect.action?.let(onResumeTopClick); is JobDetailEffect.Dial -> { runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${effect.phoneNumber}"))) }.onSuccess { viewModel.onDialStarted() }.onFailure { viewModel.onDialFailed() } } } } }
    // The first resume only sets the flag; each later resume calls onReturnToPage. The observer is
    // removed on dispose so it does not outlive this owner.
    DisposableEffect(lifecycleOwner) { val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) { if (hasResumed) viewModel.onReturnToPage() else hasResumed = true } }; lifecycleOwner.lifecycle.addObserver(observer); onDispose { lifecycleOwner.lifecycle.removeObserver(observer) } }
    // Restarts whenever toastMessage changes and exits at once on null. A new message during the
    // 2-second delay cancels the running effect, so clearToast runs only after the latest message
    // has shown for its full time.
    LaunchedEffect(uiState.toastMessage) { val message = uiState.toastMessage ?: return@LaunchedEffect; toastText = message; toastVisible = true; delay(2_000); toastVisible = false; viewModel.clearToast() }
    // A private-call confirmation swaps its title for an icon; every other dialog type shows its
    // title and no icon.
    uiState.dialog?.let { dialog -> val privateCall = dialog.type == JobDetailDialogType.PRIVATE_CALL_CONFIRM; AppActionConfirmDialog(title = if (privateCall) null else dialog.title, message = dialog.message, confirmText = dialog.confirmText, dismissText = dialog.dismissText, onConfirm = viewModel::confirmDialog, onDismiss = viewModel::dismissDialog, iconRes = if (privateCall) R.drawable.resume_call_dialog else null, isConfirming = dialog.isConfirming) }
    // The progress overlay is suppressed while a confirm dialog is up, so the two never stack.
    AppActionProgressDialog(visible = uiState.dialog == null && (uiState.isApplying || uiState.isChatCreating || uiState.isCalling))
    // The title falls back to a fixed string until detail loads. Reporting from the top bar passes
    // 0 when there is no detail yet.
    Scaffold(topBar = { JobDetailTopBar(title = detail?.jobName ?: "职位详情", alpha = titleAlpha, isFavorite = detail?.isFavorited == true, onBack = onBack, onFavorite = { viewModel.toggleFavorite() }, onReport = { onReport(uiState.detail?.jobId ?: 0) }, onShare = { showOption = true }) }, bottomBar = { JobBottomActionBar(deliveryAction = detail?.resumeDeliveryAction, chatAction = detail?.chatAction, isApplyLoading = uiState.isApplying, isChatLoading = uiState.isChatCreating, isApplied = detail?.isApplied == true, onApply = { viewModel.applyJob() }, onChat = { viewModel.createChat() }, phoneAction = detail?.phoneAction, isPhoneLoading = uiState.isCalling, onPhone = { viewModel.callPhone() }) }) { innerPadding -> Box(Modifier.padding(innerPadding).fillMaxSize().background(AppColor.bgPage)) {
        // Branch order matters: loading wins over an error, and an error wins over stale detail.
        // If none of these holds, the body stays empty.
        when { uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = AppColor.primary); uiState.errorMessage != null -> AppPageErrorState(onRetry = { viewModel.loadDetail() }); detail != null -> JobDetailContentBody(detail = detail, scrollState = scrollState, onReport = onReport, onCompanyClick = onCompanyClick, onResumeTopClick = { viewModel.openResumeTop() }) }
        // Drawn last inside the Box so it sits above the content, pinned near the bottom edge.
        if (toastVisible) Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp).clip(RoundedCornerShape(8.dp)).background(Color.Black.copy(alpha = 0.75f)).padding(horizontal = 20.dp, vertical = 10.dp)) { Text(toastText, color = Color.White, fontSize = AppTypography.size13) }
    } }
    // Composed only once detail exists; its dismiss callback resets showOption so the share sheet
    // can be opened again. A missing companyId is passed as 0.
    if (detail != null) { val shareJob = detail.toManagedJobForShare(); JobShareFlow(shareJob, detail.companyId ?: 0, showOption, { showOption = false }, onShare) }
}
/**
 * jobIdResolved fills both jobId and id. Welfare tags are flattened to a comma-joined string, for
 * example tags A and B become "A,B", and null tags stay null.
 */
private fun JobDetail.toManagedJobForShare(): ManagedJob = ManagedJob(jobId = jobIdResolved, id = jobIdResolved, jobName = jobName, jobDescription = jobDescription, cityName = cityName, salaryMin = salaryMin, salaryMax = salaryMax, salaryUnit = salaryUnit, isNegotiable = isNegotiable, workYearsCn = workYearsCn, educationCn = educationCn, welfareTagsRaw = welfareTags?.joinToString(",") { it.tagName }, companyName = companyName, companyLogo = companyLogo, shareData = shareData)
