/*
 * Renders the job seeker's resume home page as layers: a page background, a gradient band, a
 * transparent scaffold holding the top bar and resume content list, floating actions pinned
 * bottom-right, and overlay sheets for sharing, privacy editing and job status. State comes from
 * the view model's flow, collected with lifecycle awareness, and feeds both the content and the
 * overlays, while taps are forwarded to navigation callbacks the caller supplies. Two local flags
 * decide whether the share and job status sheets are visible, and each sheet clears its own flag
 * on dismiss. The home is loaded on first composition and again on every resume, and media is
 * loaded only once a positive basic id exists.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.domain.seeker.status.ui.JobStatusBottomSheet
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun ResumeHomeScreen(
    onBack: () -> Unit,
    onEditBasic: () -> Unit = {},
    onIntentionEdit: (ResumeIntentionTab?) -> Unit = {},
    onWorkEdit: (ResumeWork?) -> Unit = {},
    onEducationEdit: (ResumeEducation?) -> Unit = {},
    onTrainingEdit: (ResumeTraining?) -> Unit = {},
    onEditResume: () -> Unit = {},
    onEditProfile: () -> Unit = {},
    onSettings: () -> Unit = {},
    onTopAction: (SemanticAction?) -> Unit = {},
    onRefreshAction: (SemanticAction?) -> Unit = {},
    onCopyText: (String) -> Unit = {},
    onAddClick: () -> Unit = {},
    onResumeId: (Int) -> Unit = {},
    onPrivacy: () -> Unit = {},
    model: ResumeViewModel = hiltViewModel(),
) {
    // The State holder itself, not its value, is handed to ResumeHomeContent, so the content reads
    // the value on its own; uiState below is the delegated value used in this function.
    val uiStateHolder = model.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    // These flags survive recomposition only, since remember is used rather than rememberSaveable;
    // jobStatus is also passed into the content so it can open the status sheet.
    val share = remember { mutableStateOf<Boolean>(false) }
    val jobStatus = remember { mutableStateOf<Boolean>(false) }

    LaunchedEffect(Unit) {
        model.loadHome()
    }

    // Keyed on the basic id, so media reloads whenever the id changes, for example from null to 42
    // after the first home load; a null or zero id maps to 0 and skips the call.
    LaunchedEffect(uiState.home?.basic?.id) {
        if ((uiState.home?.basic?.id ?: 0) > 0) {
            model.loadMediaList()
        }
    }

    // Each message is toasted once and then cleared, which resets the key to null so a later
    // message, even an identical one, fires again.
    LaunchedEffect(uiState.jobStatusMessage) {
        uiState.jobStatusMessage?.let {
            AppToast.show(it)
            model.clearJobStatusMessage()
        }
    }

    // Reload the resume whenever the screen comes back to the foreground.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so the observer is re-registered if it changes; onDispose removes it so a
    // departed screen stops calling the model.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                model.loadHome()
                // Reading the delegated uiState here fetches the state's value at event time, not
                // at composition time.
                if ((uiState.home?.basic?.id ?: 0) > 0) {
                    model.loadMediaList()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val listState = rememberLazyListState()

    // Children draw in order, so the 238dp gradient band sits behind the transparent scaffold and
    // the floating actions sit above everything.
    Box(modifier = Modifier.fillMaxSize().background(ResumePage)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(238.dp)
                .background(AppColor.pageGradient),
        )
        Scaffold(
            topBar = {
                ResumeHomeTopBar(
                    onBack = onBack,
                    onShare = {
                        if (uiState.home?.shareData?.toWebPageOrNull() != null) {
                            share.value = true
                        } else {
                            AppToast.show("暂无可分享链接")
                        }
                    },
                    onPrivacy = onPrivacy,
                )
            },
            containerColor = Color.Transparent,
        ) { paddingValues ->
            ResumeHomeContent(
                padding = paddingValues,
                listState = listState,
                uiState = uiStateHolder,
                onRegisterClick = onSettings,
                onProfileClick = onEditBasic,
                onIntentionClick = onIntentionEdit,
                onWorkClick = onWorkEdit,
                onEducationClick = onEducationEdit,
                onTrainingClick = onTrainingEdit,
                onSpecialtyClick = onEditResume,
                onCertificateClick = onEditProfile,
                viewModel = model,
                onToolkitItemClick = onCopyText,
                showJobStatusDialog = jobStatus,
            )
        }
        // Fills the screen with bottom-end alignment, padded clear of the system navigation bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(
                    horizontal = 20.dp,
                    vertical = 12.dp,
                ),
            contentAlignment = Alignment.BottomEnd,
        ) {
            ResumeFloatingActions(
                modifier = Modifier.fillMaxWidth(),
                onRefreshClick = { onRefreshAction(uiState.resumeActions?.refresh) },
                onTopResumeClick = { onTopAction(uiState.resumeActions?.top) },
                onGenerateResumeClick = onAddClick,
                onPreviewResumeClick = { onResumeId(uiState.home?.basic?.id ?: 0) },
            )
        }
    }
    // The share sheet is composed only when convertible share data exists; its visibility then
    // follows the share flag.
    uiState.home?.shareData?.toWebPageOrNull()?.let { content ->
        ShareBottomSheet(
            visible = share.value,
            content = content,
            onDismiss = { share.value = false },
            platforms = listOf(
                SharePlatform.WECHAT_FRIEND,
                SharePlatform.WECHAT_MOMENTS,
                SharePlatform.QQ_FRIEND,
                SharePlatform.QQ_ZONE,
                SharePlatform.WEIBO
            ),
        )
    }
    // The privacy dialog is driven by the model's editingSection rather than by local state.
    if (model.editingSection == ResumeSection.PRIVACY) {
        PrivacyEditDialog(viewModel = model)
    }
    JobStatusBottomSheet(
        visible = jobStatus.value,
        currentStatus = SeekerJobStatus.fromId(uiState.home?.basic?.jobStatus) ?: SeekerJobStatus.AVAILABLE,
        onStatusSelected = model::saveJobStatus,
        onDismiss = { jobStatus.value = false },
    )
}
