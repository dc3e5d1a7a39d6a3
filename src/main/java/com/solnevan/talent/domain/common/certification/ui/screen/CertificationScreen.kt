/*
 * Renders a personal or company certification form whose data and status come from
 * CertificationViewModel. A company save calls submitCompany directly. A personal save first sets
 * a pending flag and asks for camera and microphone access. Once access is granted, an effect
 * submits the form with face meta info. The view model then exposes a pending certify id, which a
 * second effect consumes to launch face verification, and the result or launch failure goes back
 * to the view model. A successful submit clears the success flag and navigates back. The forms are
 * editable only while the status is 0 or 3, and a missing status counts as 0.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import android.Manifest
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.PermissionRequestState
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.domain.common.certification.ui.viewmodel.CertificationViewModel
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.register.ui.screen.findActivity
import com.solnevan.talent.domain.recruiter.register.ui.screen.readAliyunFaceMetaInfo
import com.solnevan.talent.domain.recruiter.register.ui.screen.startAliyunFaceVerify
import com.solnevan.talent.ui.components.AppBottomActionBar
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 个人/企业认证页。
 * [certType] 为 "company" 显示企业认证表单，否则显示个人认证表单。
 * 个人认证在人脸识别前先申请摄像机/麦克风权限。
 */
@Composable
fun CertificationScreen(
    certType: String = "personal",
    onBack: () -> Unit,
    viewModel: CertificationViewModel = hiltViewModel(),
) {
    // Each new uiState emission triggers recomposition, so every branch below reads the latest
    // loading, submitting, error and status values.
    val uiState by viewModel.uiState.collectAsState()
    // Any value other than "company" shows the personal form, including the default "personal".
    val isCompany = certType == "company"

    // 图片选择（企业营业执照 / 个人证件照，均单张）
    var companyLicenseImage by remember { mutableStateOf<Uri?>(null) }
    // Both pickers allow one image; firstOrNull turns an empty result into null, which replaces
    // any earlier choice.
    var personalCertImage by remember { mutableStateOf<Uri?>(null) }
    val pickCompanyImage = rememberMatissePicker(MatisseMediaType.Image, maxSelectable = { 1 }) {
        companyLicenseImage = it.firstOrNull()
    }
    val pickPersonalImage = rememberMatissePicker(MatisseMediaType.Image, maxSelectable = { 1 }) {
        personalCertImage = it.firstOrNull()
    }

    // 提交成功 → 返回
    LaunchedEffect(uiState.submitSuccess) {
        // Clearing the flag before leaving stops the effect from navigating back again if the same
        // state is observed once more.
        if (uiState.submitSuccess) { viewModel.clearSuccess(); onBack() }
    }

    val context = LocalContext.current
    // The activity may be null, so the meta-info read falls back to the context and the face
    // launch below reports a failure instead.
    val activity = context.findActivity()
    // This flag carries the save click across the asynchronous permission result.
    var pendingSubmitAfterPermission by remember { mutableStateOf(false) }
    val permissionRequest = rememberMultiplePermissionRequest(
        configs = permissionConfigs(
            listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )
        ),
    )
    // Keying on both values means the effect runs when the grant arrives, and also right after the
    // click if access was already granted.
    LaunchedEffect(permissionRequest.state, pendingSubmitAfterPermission) {
        if (pendingSubmitAfterPermission && permissionRequest.state is PermissionRequestState.Granted) {
            // Resetting the flag first ensures one click leads to at most one submitPersonal call,
            // even if the permission state emits again.
            pendingSubmitAfterPermission = false
            viewModel.submitPersonal(readAliyunFaceMetaInfo(activity ?: context))
        }
    }

    // 个人认证：拿到 certifyId 后拉起人脸识别
    LaunchedEffect(viewModel.pendingFaceCertifyId) {
        // A null id becomes empty, so the blank check covers both null and empty.
        val certifyId = viewModel.pendingFaceCertifyId.orEmpty()
        if (certifyId.isNotBlank()) {
            // The id is consumed before launching so that a recomposition cannot start a second
            // verification for the same id.
            viewModel.consumePendingFace()
            if (activity == null) {
                viewModel.reportFaceStartFailed(certifyId)
            } else {
                // The completion callback passes the original certifyId along with the certId
                // returned by the verifier.
                startAliyunFaceVerify(
                    activity,
                    certifyId = certifyId,
                    onLaunchFailed = { viewModel.reportFaceStartFailed(certifyId) },
                ) { passed, certId -> viewModel.completeFaceVerify(certifyId, passed, certId) }
            }
        }
    }

    // 错误弹窗
    uiState.errorMessage?.let { err ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = viewModel::clearError,
            confirmText = "好的",
        ) {
            // The dialog stays visible while errorMessage is non-null; dismissing calls
            // clearError, which hides it.
            Text(err, color = AppColor.textSub, fontSize = AppTypography.size15)
        }
    }

    val certStatus = uiState.certStatus
    // 状态为 0 或 3 时可编辑并提交。
    val certState = certStatus?.status ?: 0
    // Example: a null status gives 0, which is editable; a status of 1 hides the save bar and
    // forms and leaves only the banner and tips.
    val canEdit = certState == 0 || certState == 3
    val title = if (isCompany) "企业认证" else "个人认证"

    AppScreenScaffold(
        title = title,
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            if (canEdit) {
                // The button is disabled while a submit is in progress, which blocks repeat taps,
                // and its label changes to show progress.
                AppBottomActionBar(
                    text = if (uiState.isSubmitting) "保存中" else "保存",
                    onClick = {
                        if (isCompany) {
                            viewModel.submitCompany()
                        } else {
                            // The flag is set before the request so the permission effect already
                            // sees it when the grant arrives.
                            pendingSubmitAfterPermission = true
                            permissionRequest.request()
                        }
                    },
                    enabled = !uiState.isSubmitting,
                )
            }
        },
    ) { scaffoldPadding ->
        if (uiState.isLoading) {
            // While loading, a centered spinner replaces the whole content, including the banner
            // and tips.
            Box(modifier = Modifier.fillMaxSize().padding(scaffoldPadding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding)
                    .background(AppColor.bgCard)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The banner appears whenever a status exists, whether or not the form can be
                // edited.
                certStatus?.let { StatusBanner(it) }

                if (canEdit) {
                    if (isCompany) {
                        CompanyCertForm(
                            companyName = viewModel.companyName,
                            licenseNumber = viewModel.licenseNumber,
                            onCompanyNameChange = { viewModel.companyName = it },
                            onLicenseNumberChange = { viewModel.licenseNumber = it },
                            licenseImage = companyLicenseImage,
                            onUploadClick = pickCompanyImage,
                        )
                    } else {
                        // 左右外边距 15dp。
                        Column(modifier = Modifier.padding(start = 15.dp, end = 15.dp)) {
                            PersonalCertForm(
                                realName = viewModel.realName,
                                idCard = viewModel.idCard,
                                onRealNameChange = { viewModel.realName = it },
                                onIdCardChange = { viewModel.idCard = it },
                                uploadedImage = personalCertImage,
                                onUploadClick = pickPersonalImage,
                            )
                        }
                    }
                }

                Column(modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 96.dp)) {
                    // The tips are shown in every non-loading state, and their content depends on
                    // whether this is the company screen.
                    CertTips(businessLicense = isCompany)
                }
                // The permission request UI is drawn inside the scrolling column, so it appears
                // only when the screen is not loading.
                permissionRequest.Render()
            }
        }
    }
}
