/*
 * Shows a recruiter's preview of one job posting and drives its open, close, share, refresh and
 * purchase flows. RecruiterJobDetailScreen reads a single uiState from RecruiterJobDetailViewModel
 * and renders the job text and welfare tags once a detail is loaded. It turns one-shot state
 * fields (shareReady, toast, toastTimestamp) into local UI actions, then reports each
 * back to the ViewModel so it acts once. Confirmation and purchase dialogs appear only from
 * uiState flags. Two mappers turn CompanyJobDetail into the seeker-side JobDetail used for welfare
 * tags and into the ManagedJob handed to the share flow.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.WelfareTag
import com.solnevan.talent.domain.seeker.job.ui.screen.JobWelfareTagFlow
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * Navigation and feature callbacks have defaults, so a caller can omit any of them: edit, share
 * and purchase do nothing, and precise reach and promote show an AppToast. The ViewModel comes
 * from Hilt, scoped to the current navigation entry.
 */
@Composable
fun RecruiterJobDetailScreen(
    onBack: () -> Unit,
    onEditJob: (jobId: Int, companyId: Int) -> Unit = { _, _ -> },
    onJobStatusChanged: () -> Unit = {},
    onPreciseReach: (jobId: Int) -> Unit = { AppToast.show("精准触达功能正在开发中") },
    onPromote: (jobId: Int) -> Unit = { AppToast.show("推广功能正在开发中") },
    onShareClick: (jobId: Int, companyId: Int) -> Unit = { _, _ -> },
    onPurchaseClick: (scene: String, jobId: Int) -> Unit = { _: String, _: Int -> },
    viewModel: RecruiterJobDetailViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so state updates are not collected while the screen is below
    // the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val detail = uiState.detail
    // These flags use remember, not rememberSaveable, so an open sheet or pending toast is lost on
    // configuration change.
    var toastVisible by remember { mutableStateOf(false) }
    var toastMsg by remember { mutableStateOf("") }
    var showShareOption by remember { mutableStateOf(false) }
    var showRefreshSheet by remember { mutableStateOf(false) }
    // The effect is keyed on the Boolean, so it runs only when shareReady changes. Telling the
    // ViewModel it was consumed lets the next true value fire it again instead of leaving the key
    // stuck at true.
    LaunchedEffect(uiState.shareReady) { if (uiState.shareReady) { showShareOption = true; viewModel.consumeShareReady() } }
    // A new message restarts the effect, which cancels any running 1500 ms delay so the newer text
    // gets its full time. clearToast is only reached after the delay completes.
    LaunchedEffect(uiState.toast) { uiState.toast?.let { toastMsg = it; toastVisible = true; delay(1500); toastVisible = false; viewModel.clearToast() } }
    // A value of 0 means no pending change. Any non-zero value notifies the caller once, for
    // example so a job list can reload, and is then cleared so the same event is not delivered
    // twice.
    LaunchedEffect(uiState.toastTimestamp) { if (uiState.toastTimestamp != 0L) { onJobStatusChanged(); viewModel.clearStatusChangeSignal() } }

    AppScreenScaffold(
        title = "职位预览",
        onBack = onBack,
        bottomBar = {
            if (detail != null) {
                // The primary button's label and action come from uiState.status, while sharing
                // branches on detail.status. A job that is neither active nor pending cannot be
                // shared and gets a toast instead.
                RecruiterJobDetailBottomBar(
                    isActive = uiState.status == "active",
                    // Active jobs reload for sharing; pending jobs are opened first and shared afterwards.
                    onShare = {
                        when (detail.status) {
                            "active" -> viewModel.loadDetail(true)
                            "pending" -> viewModel.requestOpenJob(thenShare = true)
                            else -> AppToast.show("请先开放后再分享")
                        }
                    },
                    onEdit = { onEditJob(uiState.jobId, uiState.companyId) },
                    onOpen = { viewModel.requestOpenJob() },
                    onClose = { viewModel.requestCloseJob() },
                )
            }
        },
    ) { contentPadding ->
        if (detail != null) {
            // Keyed on detail, so the merge of welfare tags in toJobDetail runs again only when a
            // different detail value arrives, not on every recomposition.
            val jobDetail = remember(detail) { detail.toJobDetail() }
            Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.bgCard)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = detail.jobName.orEmpty(),
                        color = AppColor.contentStrongText,
                        fontSize = 20.sp,
                        fontWeight = AppTypography.weightBold,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Precise reach and promote are delegated to the caller with the current
                    // jobId. Refresh only opens the local sheet; the actual refresh happens from
                    // the sheet's callbacks.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        JobPreviewAction("精准触达") { onPreciseReach(uiState.jobId) }
                        JobPreviewAction("推广") { onPromote(uiState.jobId) }
                        JobPreviewAction("刷新") { showRefreshSheet = true }
                    }
                    // The tag names here are already non-blank and de-duplicated by toJobDetail.
                    // mapNotNull only guards the nullable name type.
                    RecruiterJobWelfareSection(list = jobDetail.welfareTags.orEmpty().mapNotNull { it.tagName })
                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = "岗位描述",
                        color = AppColor.contentStrongText,
                        fontSize = AppTypography.size18,
                        fontWeight = AppTypography.weightBold,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = detail.jobDescription.orEmpty(), color = AppColor.textSub, fontSize = AppTypography.size15)
                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = "岗位要求",
                        color = AppColor.contentStrongText,
                        fontSize = AppTypography.size18,
                        fontWeight = AppTypography.weightBold,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = detail.jobRequirements.orEmpty(), color = AppColor.textSub, fontSize = AppTypography.size15)
                }
                // Drawn after the Column inside the same Box, so it overlays the scrolling content
                // at the center. Because it sits inside the detail != null branch, a toast raised
                // before the detail loads still runs its timer but is never visible.
                if (toastVisible) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.Black.copy(alpha = 0.7f))
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                    ) {
                        Text(text = toastMsg, color = Color.White, fontSize = AppTypography.size15)
                    }
                }
            }
        }
    }

    // Share and refresh flows are composed outside the scaffold whenever a detail exists and stay
    // hidden until their show flags turn true. Each refresh action closes the sheet before calling
    // the ViewModel.
    detail?.let {
        JobShareFlow(
            job = it.toManagedJobForShare(),
            index = uiState.companyId,
            visible = showShareOption,
            onDismiss = { showShareOption = false },
            onGeneratePoster = { index, jobId -> onShareClick(jobId, index) },
        )
        JobRefreshMethodSheet(
            visible = showRefreshSheet,
            hasAutoRefresh = it.hasAutoRefresh,
            onDismiss = { showRefreshSheet = false },
            onRefreshNow = { showRefreshSheet = false; viewModel.refreshJobNow() },
            onAutoRefresh = { showRefreshSheet = false; viewModel.toggleAutoRefresh() },
        )
    }

    // The confirm label depends on shareAfterOpen, so opening from the share button tells the user
    // sharing will follow. Dismissing clears the confirmation through dismissConfirm.
    if (uiState.showOpenConfirm) {
        AppCenterDialog(true, "温馨提示", { viewModel.dismissConfirm() }, confirmText = if (uiState.shareAfterOpen) "开放后分享" else "开放", onConfirm = { viewModel.confirmOpenJob() }) { RecruiterJobDetailOnlineDialogContent(viewModel, rememberUpdatedState(uiState)) }
    }
    if (uiState.showCloseConfirm) {
        AppCenterDialog(true, "温馨提示", { viewModel.dismissConfirm() }, confirmText = "关闭", onConfirm = { viewModel.confirmCloseJob() }) { Text(text = viewModel.offlineNotice(), color = AppColor.textSub, fontSize = AppTypography.size15) }
    }
    // Confirming clears the prompt before navigating, so the dialog is not still shown when the
    // user returns. "job_publish" names the purchase scene for the caller.
    uiState.upgradePrompt?.let { message ->
        AppCenterDialog(true, "职位槽位不足", { viewModel.clearUpgradePrompt() }, confirmText = "去购买", onConfirm = { viewModel.clearUpgradePrompt(); onPurchaseClick("job_publish", uiState.jobId) }) { Text(text = message, color = AppColor.textSub, fontSize = AppTypography.size15) }
    }
    // Same pattern as the upgrade prompt, using the "job_refresh_auto" scene.
    uiState.smartRefreshPurchasePrompt?.let { message ->
        AppCenterDialog(true, "智能刷新余量不足", { viewModel.clearSmartRefreshPurchasePrompt() }, confirmText = "去购买", onConfirm = { viewModel.clearSmartRefreshPurchasePrompt(); onPurchaseClick("job_refresh_auto", uiState.jobId) }) { Text(text = message, color = AppColor.textSub, fontSize = AppTypography.size15) }
    }
}

/**
 * A 32 dp pill with fully rounded ends. clickable is applied before padding, so the whole pill,
 * padding included, is the tap target.
 */
@Composable
internal fun JobPreviewAction(
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(AppColor.primarySoft)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = AppColor.primary, fontSize = AppTypography.size12)
    }
}

/**
 * A tappable image 64 dp tall whose width follows the image. The image is drawn at 62 dp height.
 */
@Composable
private fun RecruiterJobTopIcon(
    icon: Int,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.height(64.dp).wrapContentWidth().clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.height(62.dp),
        )
    }
}

/**
 * A fixed 44 dp tap target around a 22 dp icon, which keeps the touch area larger than the drawn
 * icon.
 */
@Composable
private fun RecruiterJobTopShareIcon(
    icon: Int,
    contentDescription: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.size(44.dp).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(22.dp),
        )
    }
}

/**
 * The share column has a fixed 44 dp width. Edit and the primary button split the remaining width
 * by weights 1 and 1.5: with 300 dp left, edit gets 120 dp and the primary button 180 dp. The
 * primary button closes an active job and opens any other.
 */
@Composable
private fun RecruiterJobDetailBottomBar(
    isActive: Boolean,
    onShare: () -> Unit,
    onEdit: () -> Unit,
    onOpen: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.width(44.dp).clickable(onClick = onShare),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painterResource(R.drawable.legacy_share1), "分享", modifier = Modifier.size(22.dp))
            Text(
                text = "分享",
                color = AppColor.textMain,
                fontSize = AppTypography.size12,
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .clip(RoundedCornerShape(7.dp))
                .border(1.dp, AppColor.primary.copy(alpha = 0.3f), RoundedCornerShape(7.dp))
                .background(AppColor.bgCard)
                .clickable(onClick = onEdit),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "编辑",
                color = AppColor.primary,
                fontSize = 16.sp,
                fontWeight = AppTypography.weightBold,
            )
        }
        Box(
            modifier = Modifier
                .weight(1.5f)
                .height(44.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(AppColor.primary)
                .clickable(onClick = if (isActive) onClose else onOpen),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isActive) "关闭职位" else "开放职位",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = AppTypography.weightBold,
            )
        }
    }
}

@Composable
internal fun RecruiterJobWelfareSection(list: List<String>) {
    // With no tags the section emits nothing, not even its heading or its 18 dp top padding.
    if (list.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = "员工福利", color = AppColor.contentStrongText, fontSize = AppTypography.size18, fontWeight = AppTypography.weightBold)
        Spacer(modifier = Modifier.height(10.dp))
        JobWelfareTagFlow(list)
    }
}

/**
 * Fills the seeker-side JobDetail from a company job. An id that is null or not numeric gives
 * jobId 0 and id 0. JobDetail has no city, district or certification codes to fill.
 * Welfare tags merge three sources in order (the job's tag names, tagArr, then the company's
 * tags), drop blanks and keep the first occurrence of each. For example, [A, " "], [A, B] and [C]
 * give A, B, C. Each tag gets id 0. In this screen only welfareTags of the result is read.
 */
internal fun CompanyJobDetail.toJobDetail(): JobDetail {
    return JobDetail(
        jobId = id?.toIntOrNull() ?: 0,
        id = id?.toIntOrNull() ?: 0,
        jobName = jobName,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isNegotiable = isNegotiable,
        cityName = cityName,
        districtName = districtName,
        companyId = companyId?.toIntOrNull(),
        companyName = company?.companyName,
        companyLogo = company?.logo,
        educationCn = educationCn,
        workYearsCn = workYearsCn,
        welfareTags = (welfareTags?.mapNotNull { it.tagName }.orEmpty() + tagArr.orEmpty() + company?.welfareTags.orEmpty())
            .filter(String::isNotBlank)
            .distinct()
            .map { WelfareTag(0, it) },
        scaleCn = company?.companyScaleCn,
        jobDescription = jobDescription,
        jobRequirements = jobRequirements,
        addressDetail = addressDetail,
        salaryMonths = salaryMonths,
        payDay = payDay,
        socialSecurityTypeCn = socialSecurityTypeCn,
        commissionTypeCn = commissionTypeCn,
        bonusTypesCn = bonusTypesCn,
        tradeCn = company?.industryName,
        amount = recruitNum,
        jobType = jobType,
        jobTypeCn = jobTypeCn,
        contactUserId = contactUserId,
        shareData = shareData,
        contactName = contactName,
        contactAvatar = contactAvatar,
        contactMobile = contactMobile,
        jobTitle = jobTitle,
        responseRateCn = responseRateCn,
        hrActiveData = hrActiveData,
        longitude = longitude,
        latitude = latitude,
        status = status,
        auditStatus = auditStatus,
        auditReason = auditReason,
        statusCard = statusCard,
    )
}

/**
 * Builds the ManagedJob passed to JobShareFlow, with both id and jobId taken from the same parsed
 * id (0 when null or not numeric). Tags come only from the job's welfareTags, not tagArr or
 * company tags. They are joined with commas, and a null tagName leaves an empty slot, so [A, null,
 * B] gives "A,,B". A null welfareTags list gives null tags.
 */
fun CompanyJobDetail.toManagedJobForShare(): ManagedJob {
    return ManagedJob(
        id = id?.toIntOrNull() ?: 0,
        jobId = id?.toIntOrNull() ?: 0,
        jobName = jobName,
        jobDescription = jobDescription,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isNegotiable = isNegotiable,
        cityName = cityName,
        educationCn = educationCn,
        workYearsCn = workYearsCn,
        welfareTagsRaw = welfareTags?.joinToString(",") { it.tagName.orEmpty() },
        companyName = company?.companyName,
        companyLogo = company?.logo,
        shareData = shareData,
    )
}
