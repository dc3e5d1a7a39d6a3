/*
 * Lets the user upload a company authorization certificate and a business license, then submit
 * both through CompanyManagerCertificationViewModel. Picked URIs go to uploadAuthCertificate or
 * uploadLicense. The certificate comes from the camera or a document picker, chosen in a bottom
 * sheet, and the license comes from a single-image picker. One-shot effects turn errorMessage,
 * submitted and the loaded audit status into toasts or navigation callbacks, and consumeError and
 * consumeSubmitted acknowledge those events. When uiState.approved is true, the submit bar is
 * hidden and both upload boxes ignore taps.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyManagerCertificationViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.EmploymentUploadTypeSheet
import com.solnevan.talent.domain.recruiter.register.ui.screen.RegisterAuthImageUploadBox
import com.solnevan.talent.domain.recruiter.register.ui.screen.RegisterAuthTips
import com.solnevan.talent.domain.recruiter.register.ui.screen.RegisterPrimaryAction
import com.solnevan.talent.domain.recruiter.register.ui.screen.EmploymentCertMimeTypes
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onPendingReview defaults to onBack, so a caller that passes nothing leaves the screen when the
 * loaded record has audit status 1.
 */
@Composable
fun CompanyAdminAuthEditScreen(
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
    onPendingReview: () -> Unit = onBack,
    model: CompanyManagerCertificationViewModel = hiltViewModel()
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Drives EmploymentUploadTypeSheet at the end of this function; both sheet actions reset it to
    // false before starting a picker.
    var showCertTypeSheet by remember { mutableStateOf(false) }
    // Album results keep only the first URI, matching maxSelectable of 1, and camera results
    // arrive as one URI; the type sheet below calls takePhoto on this launcher.
    val imagePicker = rememberCommonMediaLauncher(MatisseMediaType.Image, maxSelectable = { 1 }, true, onAlbumResult = { uris -> uris.firstOrNull()?.let { model.uploadAuthCertificate(it, context) } }, onPhotoResult = { model.uploadAuthCertificate(it, context) })
    // OpenDocument yields null when the user cancels, so the let skips the upload; it is launched
    // with EmploymentCertMimeTypes as the allowed types.
    val filePicker =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let { model.uploadAuthCertificate(it, context) }
        }
    
    // 营业执照图片选择器（单张）
    val licenseImagePicker = rememberMatissePicker(MatisseMediaType.Image, maxSelectable = { 1 }) { uris ->
        uris.firstOrNull()?.let { model.uploadLicense(it, context) }
    }

    // The effect reruns only when the message text changes, and a blank message shows nothing;
    // consumeError follows the toast, because a message left unchanged would not retrigger this
    // effect.
    LaunchedEffect(uiState.errorMessage) {
        if (uiState.errorMessage.isNotBlank()) {
            AppToast.show(uiState.errorMessage)
            model.consumeError()
        }
    }

    LaunchedEffect(uiState.submitted) {
        if (uiState.submitted) {
            // The submitted flag is acknowledged in the view model before the caller's onSubmitted
            // navigation runs.
            model.consumeSubmitted()
            onSubmitted()
        }
    }

    // Remembered flag so the status toast and redirect run at most once while this screen stays
    // composed, even if isLoading toggles again on a later reload.
    var statusHandled by remember { mutableStateOf(false) }
    LaunchedEffect(uiState.isLoading) {
        // Waits for loading to end and for a stored record with id above 0; otherwise nothing is
        // shown and statusHandled stays false, so a later load can still trigger it.
        if (!uiState.isLoading && !statusHandled && uiState.info.id > 0) {
            statusHandled = true
            // Status 1 toasts statusCn or fallback text and calls onPendingReview; status 2 toasts
            // statusCn only if it is non-blank; status 3 is handled below; any other value does
            // nothing.
            when (uiState.info.auditStatus) {
                1 -> {
                    AppToast.show(uiState.info.statusCn.ifBlank { "待审核" })
                    onPendingReview()
                }

                2 -> {
                    if (uiState.info.statusCn.isNotBlank()) {
                        AppToast.show(uiState.info.statusCn)
                    }
                }

                // Falls back in order: auditReason, then statusCn, then fixed text; for example, a
                // blank auditReason and a statusCn of "X" show "X".
                3 -> AppToast.show(uiState.info.auditReason.ifBlank { uiState.info.statusCn.ifBlank { "认证未通过，请重新提交" } })
            }
        }
    }

    AppScreenScaffold(
        title = "营业执照",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            if (!uiState.approved) {
                // navigationBarsPadding keeps the submit button clear of the system navigation
                // bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgCard)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    // Enabled state comes from canSubmit and the spinner from isSubmitting; the
                    // click goes straight to the view model's submit.
                    RegisterPrimaryAction(
                        text = "提交",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                        loading = uiState.isSubmitting,
                        enabled = uiState.canSubmit,
                        onClick = model::submit
                    )
                }
            }
        },
        content = { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.bgCard)
                    .padding(padding)
            ) {
                // Both upload sections scroll together, and the 96dp bottom padding adds empty
                // space after the last tips.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 96.dp)
                ) {
                    UploadTitle("企业授权书")

                    // The query string is stripped before the extension check, so "a.PDF?sig=1"
                    // becomes "a.PDF", which matches ".pdf" ignoring case and counts as a PDF.
                    val certPreviewIsPdf = uiState.authCertificatePreview
                        .substringBefore('?')
                        .endsWith(".pdf", ignoreCase = true)
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), contentAlignment = Alignment.Center) {
                        // A PDF preview is replaced by the placeholder drawable. The secondary
                        // action starts downloadTemplate unless one is running. A tap opens the
                        // type sheet only while no certificate upload runs and the record is not
                        // approved.
                        RegisterAuthImageUploadBox(
                            imageUrl = if (certPreviewIsPdf) R.drawable.legacy_ic_power_of_attorney else uiState.authCertificatePreview,
                            placeholderImage = R.drawable.legacy_ic_power_of_attorney,
                            buttonText = when {
                                // Precedence: an upload in progress wins, then an existing
                                // preview, then the default label.
                                uiState.isUploadingCertificate -> "上传中"
                                uiState.authCertificatePreview.isNotBlank() -> "重新上传"
                                else -> "上传照片"
                            },
                            secondaryText = if (uiState.isDownloadingTemplate) "生成中" else "下载模版",
                            onSecondaryClick = { if (!uiState.isDownloadingTemplate) model.downloadTemplate() },
                            onClick = { if (!uiState.isUploadingCertificate && !uiState.approved) showCertTypeSheet = true }
                        )
                    }
                    // Because a PDF shows the placeholder image, this line of text is the visible
                    // sign that a certificate was uploaded.
                    if (certPreviewIsPdf && uiState.authCertificatePreview.isNotBlank()) {
                        Text(
                            text = "PDF 文件已上传",
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                            color = Color(0xFF71C66B),
                            fontSize = AppTypography.size13,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Each highlight phrase is a substring of one of the items above.
                    RegisterAuthTips(
                        items = listOf(
                            "请使用平台提供的申请书模板，打印后手写相关信息，填写完整后拍照上传",
                            "请不要上传电子文档版/扫描版/截屏版申请书",
                            "申请书需要加盖公司公章或人事章，落款日期在7日以内",
                            "不支持帮别人代申请"
                        ),
                        highlights = listOf("手写", "7日以内")
                    )

                    Spacer(Modifier.height(24.dp))

                    UploadTitle("营业执照")
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), contentAlignment = Alignment.Center) {
                        // This box has no secondary action, and a tap opens licenseImagePicker
                        // directly, guarded by isUploadingLicense and approved.
                        RegisterAuthImageUploadBox(
                            imageUrl = uiState.licensePreview,
                            placeholderImage = R.drawable.legacy_ic_business_license_2,
                            buttonText = when {
                                uiState.isUploadingLicense -> "上传中"
                                uiState.licensePreview.isNotBlank() -> "重新上传"
                                else -> "上传营业执照"
                            },
                            onClick = { if (!uiState.isUploadingLicense && !uiState.approved) licenseImagePicker() }
                        )
                    }
                    RegisterAuthTips(
                        items = listOf(
                            "拍摄与所填公司全称一致的营业执照并上传",
                            "使用最新下发的营业执照",
                            "营业执照信息清晰可辨"
                        ),
                        highlights = listOf("全称一致", "清晰可辨")
                    )
                }

                // The spinner overlays the centre of the Box while loading, and the form stays
                // composed beneath it.
                if (uiState.isLoading) {
                    CircularProgressIndicator(color = AppColor.primary, modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    )

    // Placed after the scaffold. Either option hides the sheet first, then opens the camera
    // through imagePicker or the document picker with EmploymentCertMimeTypes.
    EmploymentUploadTypeSheet(
        visible = showCertTypeSheet,
        onDismiss = { showCertTypeSheet = false },
        onTakePhoto = {
            showCertTypeSheet = false
            imagePicker.takePhoto()
        },
        onPickFile = {
            showCertTypeSheet = false
            filePicker.launch(EmploymentCertMimeTypes)
        }
    )
}

/**
 * Section heading used by both upload sections, with 12dp of top padding.
 */
@Composable
private fun UploadTitle(text: String) {
    Text(text = text, modifier = Modifier.padding(top = 12.dp), color = AppColor.textMain, fontSize = AppTypography.size18)
}
