/*
 * Renders a gig shift's detail page from the UI state of GigDetailViewModel. The page shows a
 * loading, error-with-retry or missing state, or else the detail panels. Outside management mode
 * it adds a footer that gigDetailFooter builds and GigDetailFooterBar draws. One-shot effects from
 * the view model handle navigation, certification routes and check-in; check-in first needs
 * location permission, and a pending flag replays it once permission is granted. Each confirmation
 * dialog appears while its prompt field in state is set, and its confirm and dismiss callbacks go
 * back to the view model. A timed effect tells the view model when the accept deadline passes for
 * a shift the user has not accepted.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.domain.common.gig.model.GigAcceptStatus
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftStatus
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel
import com.solnevan.talent.domain.common.location.ui.locateCurrentPosition
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Penalty notice for the cancel dialog; the cancel prompt below puts it after the seeker's name
 * when a non-blank name is known, and otherwise shows it alone.
 */
private const val CANCEL_ACCEPT_MESSAGE =
    "取消后将按规则扣除违约金：未到店约扣该名额店家实付的5%，到店后约50%，余款退回店家。确认取消吗？"

/**
 * onBack serves both the top bar and the NavigateBack effect, while the two certification
 * callbacks are only invoked from view model effects.
 */
@Composable
fun GigDetailScreen(
    onBack: () -> Unit,
    /** 为 true 时：展示接单管理区（完工/取消），不显示底部操作栏。 */
    isManaging: Boolean = false,
    onOpenPersonalCertify: () -> Unit = {},
    onOpenUserQualification: (String) -> Unit = {},
    viewModel: GigDetailViewModel = hiltViewModel(),
) {
    // State is collected with lifecycle awareness, and every field below is read again on each
    // recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val detail = state.detail
    // The footer exists only for a loaded detail with no loading, no error and isManaging false;
    // when it is null, bottomBar draws nothing.
    val footer = if (detail != null && !state.isLoading && state.errorMessage == null && !isManaging) {
        gigDetailFooter(detail, state.deadlineTick)
    } else {
        null
    }

    // Records that a check-in was asked for while permission was missing; the effect collector
    // sets it, and the effect below clears it before locating, so one grant leads to one
    // submission.
    val pendingCheckIn = remember { mutableStateOf(false) }
    // Fine and coarse location are requested together, and the requester's isGranted is a key of
    // the check-in effect below.
    val permissionRequester = rememberMultiplePermissionRequest(
        permissionConfigs(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    )

    // 权限已授予且有待处理的打卡请求时，获取定位并提交打卡
    LaunchedEffect(permissionRequester.isGranted, pendingCheckIn.value) {
        if (permissionRequester.isGranted && pendingCheckIn.value) {
            // Cleared before locating: the key change restarts the effect, but the condition is
            // then false, so the check-in is not submitted twice.
            pendingCheckIn.value = false
            // The callback passes longitude first and latitude second, the order submitCheckIn
            // takes them.
            locateCurrentPosition(context, null) { location ->
                viewModel.submitCheckIn(location.longitude, location.latitude)
            }
        }
    }

    permissionRequester.Render()

    // Keyed on the message text: after clearToast sets it back to null, the same message arriving
    // later changes the key again and is shown again.
    LaunchedEffect(state.toastMessage) {
        val message = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.clearToast()
    }

    // 接单截止：autoCloseAt > 0 用 autoCloseAt，否则用 startAt（秒）；到期后通知 ViewModel
    LaunchedEffect(
        detail?.shiftId,
        detail?.autoCloseAt,
        detail?.startAt,
        detail?.myAccept?.acceptId,
        detail?.acceptAvailable,
        isManaging
    ) {
        // Management mode and shifts the user already accepted need no deadline watch.
        if (isManaging) return@LaunchedEffect
        val d = detail ?: return@LaunchedEffect
        if (d.myAccept != null) return@LaunchedEffect
        // Example: autoCloseAt 0 and startAt 5000 give closeAt 5000, so the shift start serves as
        // the deadline.
        val closeAt = if (d.autoCloseAt > 0) d.autoCloseAt else d.startAt
        if (closeAt <= 0) return@LaunchedEffect
        // closeAt is in seconds and is scaled to milliseconds. If any key changes, for example
        // when myAccept gains an acceptId, the pending delay is cancelled and the effect restarts.
        val remainMs = closeAt * 1000L - System.currentTimeMillis()
        if (remainMs <= 0) {
            // 已过截止时间：仅当当前不是明确不可接单时才通知
            if (d.acceptAvailable != false) viewModel.onAcceptDeadlinePassed()
        } else {
            // 等待时长封顶
            delay(min(remainMs + 100L, 2_147_000_000L))
            // The wait adds 100 ms past the deadline; for example, remainMs 5000 waits 5100 ms
            // before notifying.
            viewModel.onAcceptDeadlinePassed()
        }
    }

    // Keyed on Unit, so a single collector runs for as long as the screen stays in composition and
    // is never restarted.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is GigDetailEffect.OpenPersonalCertify -> onOpenPersonalCertify()
                is GigDetailEffect.OpenUserQualification -> onOpenUserQualification(effect.scene)
                is GigDetailEffect.RequestCheckInLocation -> {
                    // With permission already held, it locates and submits at once, skipping the
                    // pending flag.
                    if (permissionRequester.isGranted) {
                        locateCurrentPosition(context, null) { location ->
                            viewModel.submitCheckIn(location.longitude, location.latitude)
                        }
                    } else {
                        // The flag is set before the request so that the permission effect above
                        // finishes the check-in when the grant arrives.
                        pendingCheckIn.value = true
                        permissionRequester.request()
                    }
                }
                is GigDetailEffect.NavigateBack -> onBack()
            }
        }
    }

    // Each prompt dialog shows while its state field is non-null; dismissing it calls the matching
    // clear method, which removes it.
    state.certRequiredPrompt?.let { message ->
        AppActionConfirmDialog(
            title = "需要实名认证",
            message = message,
            confirmText = "去认证",
            onConfirm = viewModel::confirmOpenPersonalCertify,
            onDismiss = viewModel::clearCertRequiredPrompt
        )
    }

    state.qualificationPrompt?.let { message ->
        AppActionConfirmDialog(
            title = "需要用户资质认证",
            message = message,
            confirmText = "去认证",
            onConfirm = viewModel::confirmOpenUserQualification,
            onDismiss = viewModel::clearQualificationPrompt
        )
    }

    state.completePromptName?.let { userName ->
        AppActionConfirmDialog(
            title = "确认完工",
            message = "确认「$userName」已完工？确认后将结算入账其日结报酬。",
            confirmText = "确认完工",
            onConfirm = viewModel::confirmComplete,
            onDismiss = viewModel::clearCompletePrompt
        )
    }

    // The cancel prompt is active when cancelPromptAcceptId is positive, not when a field is
    // non-null; the name is used only for the message.
    if (state.cancelPromptAcceptId > 0) {
        val message = state.cancelPromptName
            ?.takeIf { it.isNotBlank() }
            ?.let { "确认取消「$it」的接单？$CANCEL_ACCEPT_MESSAGE" }
            ?: CANCEL_ACCEPT_MESSAGE
        AppActionConfirmDialog(
            title = "取消接单",
            message = message,
            confirmText = "确认取消",
            onConfirm = viewModel::confirmCancelAccept,
            onDismiss = viewModel::clearCancelPrompt
        )
    }

    AppScreenScaffold(
        title = "班次详情",
        onBack = onBack,
        bottomBar = {
            footer?.let {
                // remember(viewModel) keeps these method references stable across recompositions,
                // so the footer bar does not get new callbacks on each state change.
                val onConfirmClick = remember(viewModel) { viewModel::accept }
                val onCheckInClick = remember(viewModel) { viewModel::requestCheckIn }
                val onCancelClick = remember(viewModel) { viewModel::requestCancelMyAccept }
                GigDetailFooterBar(
                    footer = it,
                    enabled = !state.isBusy,
                    onConfirmClick = onConfirmClick,
                    onCheckInClick = onCheckInClick,
                    onCancelClick = onCancelClick
                )
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppColor.bgPage)
        ) {
            // Branch order matters: loading hides any error or old detail, and an error hides a
            // detail that is already loaded.
            when {
                state.isLoading -> Text(
                    text = "加载中...",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.placeholder
                )

                state.errorMessage != null -> Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // orEmpty gives the non-null String that Text needs, because the null check
                    // above does not smart-cast a property read through state.
                    Text(
                        text = state.errorMessage.orEmpty(),
                        color = AppColor.placeholder,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(12.dp))
                    // Retry calls refresh; the loading branch then takes over while the view model
                    // reloads.
                    Text(
                        text = "重试",
                        modifier = Modifier.clickable { viewModel.refresh() },
                        color = AppColor.primary
                    )
                }

                detail == null -> Text(
                    text = "班次不存在",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.placeholder
                )

                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Take-home pay falls back to the raw amount when its text is blank, the
                    // address falls back to a generic in-store label, and a null or blank
                    // description shows "-".
                    GigDetailPanel(
                        title = "到店${detail.tradeName}",
                        lines = listOf(
                            "状态：${GigShiftStatus.label(detail.status)}",
                            "${detail.storeName} · ${detail.workDate}",
                            "报酬：${detail.takeHomeAmountText.ifBlank { detail.takeHomeAmount.toString() }}元",
                            "地点：${detail.addressText.ifBlank { "到店" }}",
                            "名额：${detail.acceptedCount}/${detail.peopleCount}",
                            "说明：${detail.description?.takeIf { it.isNotBlank() } ?: "-"}"
                        )
                    )
                    // Fixed explanatory panel that does not depend on the shift data.
                    GigDetailPanel(
                        title = "和招聘兼职的区别",
                        lines = listOf(
                            "招聘兼职：投递、开聊、面试。日结班次：接了就去，打卡后结算。"
                        )
                    )
                    // 经营管理区：仅 isManaging=true 时展示
                    if (isManaging) {
                        // busyAcceptId goes to the panel as pendingAcceptId, so the panel can mark
                        // which row has an action in progress.
                        val busyId = state.busyAcceptId
                        // A blank seekerName falls back to a label built from the acceptId;
                        // acceptId 12 gives "接单人12" in the confirmation dialog.
                        GigManageAcceptsPanel(
                            detail = detail,
                            pendingAcceptId = busyId,
                            onComplete = { a ->
                                viewModel.requestComplete(
                                    a.acceptId,
                                    a.seekerName.ifBlank { "接单人${a.acceptId}" }
                                )
                            },
                            onCancel = { a ->
                                viewModel.requestCancelAccept(
                                    a.acceptId,
                                    a.seekerName.ifBlank { "接单人${a.acceptId}" }
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * With no acceptance of its own, the user gets either an accept action or a closed notice,
 * depending on isAcceptAvailable. Otherwise myAccept.status picks the footer, and unknown statuses
 * use GigAcceptStatus.label.
 */
private fun gigDetailFooter(detail: GigShiftCard, deadlineTick: Int): GigDetailFooter {
    val myAccept = detail.myAccept
    if (myAccept == null) {
        return if (detail.isAcceptAvailable()) {
            GigDetailFooter(actionText = "确认接单")
        } else {
            GigDetailFooter(statusText = "班次已截止，无法接单")
        }
    }
    return when (myAccept.status) {
        // Status 1 is the only case with an action. Its text "到店打卡" is also the dispatch key in
        // GigDetailFooterBar, so changing one string without the other sends taps to accept
        // instead of check-in.
        1 -> GigDetailFooter(actionText = "到店打卡", showCancel = true)
        // Statuses 1 and 2 are the only ones that offer cancellation.
        2 -> GigDetailFooter(statusText = "已到店，等待店家确认完工", showCancel = true)
        3 -> GigDetailFooter(statusText = "已完工")
        4 -> GigDetailFooter(statusText = "已取消")
        else -> GigDetailFooter(statusText = GigAcceptStatus.label(myAccept.status))
    }
}

/**
 * Rounded card with a title in the main text colour, then one placeholder-coloured Text per line,
 * spaced 8 dp apart.
 */
@Composable
private fun GigDetailPanel(title: String, lines: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightMedium
        )
        lines.forEach { line ->
            Text(
                text = line,
                color = AppColor.placeholder,
                fontSize = AppTypography.size14
            )
        }
    }
}

/**
 * The action button takes precedence over the status text, and the cancel link is drawn on its own
 * whenever showCancel is true. When enabled is false, both become unclickable and the button turns
 * the disabled colour.
 */
@Composable
private fun GigDetailFooterBar(
    footer: GigDetailFooter,
    enabled: Boolean,
    onConfirmClick: () -> Unit,
    onCheckInClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgPage)
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (footer.actionText != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (enabled) AppColor.primary else AppColor.disabled)
                    .clickable(enabled = enabled) {
                        // The tap is routed by the button's text: only the check-in label calls
                        // onCheckInClick, and any other action text calls onConfirmClick.
                        when (footer.actionText) {
                            "到店打卡" -> onCheckInClick()
                            else -> onConfirmClick()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = footer.actionText,
                    color = AppColor.onPrimary,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightMedium
                )
            }
        } else if (footer.statusText != null) {
            Text(
                text = footer.statusText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center
            )
        }

        // The 10 dp spacer separates the cancel link from whatever is drawn above it, whether the
        // button or the status text.
        if (footer.showCancel) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = "取消接单",
                modifier = Modifier
                    .clickable(enabled = enabled, onClick = onCancelClick)
                    .padding(vertical = 4.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )
        }
    }
}
